/*
 * Lets the user choose the app's language from a fixed list and keeps the pending choice in memory
 * until Apply saves it and sets AppCompat's app locales. onViewCreated loads the saved tag into
 * selected and wires Apply, the back arrow and the system back press. refreshUi then rebuilds the
 * rows from LANGUAGES, and a tapped row changes selected and rebuilds them. Leaving with a choice
 * that differs from the stored one goes through confirmDiscard. binding is null outside the view's
 * lifetime.
 */
package app.jalvera.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.backup.PrefsStore
import app.jalvera.MainActivity
import app.jalvera.listeners.DialogActionListener
import app.jalvera.listeners.LanguageOption
import com.pierspad.betterlauncher.R
import databinding.PickerBinding

/**
 * The language screen (destination languagePickerFragment): the system's language or one chosen
 * for the app. Apply stores the tag in APP_LANGUAGE and hands it to AppCompat's app locales.
 */
class LanguagePickerFragment : Fragment() {
    private lateinit var prefs: PrefsStore
    private var binding: PickerBinding? = null

    /** The tag chosen, "" for the system's language. */
    private var selected = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PickerBinding.inflate(inflater, container)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onCreateView has just set binding, so the assertion cannot fail here.
        val binding = binding!!
        prefs = PrefsStore(requireContext())
        // Starting from the stored tag means leave() only asks for confirmation after the user
        // really changes something.
        selected = prefs.appLanguage
        binding.title.setText(R.string.language)
        binding.secondaryButton.visibility = View.GONE
        binding.primaryButton.setText(R.string.apply)
        binding.primaryButton.setOnClickListener { apply() }
        binding.back.setOnClickListener { leave() }
        // The callback is tied to viewLifecycleOwner, so it goes away with the view; it is created
        // enabled, so while it is registered every back press goes to leave().
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = leave()
        })
        refreshUi()
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.onFragmentResume(true)
    }

    override fun onDestroyView() {
        // Dropping the binding once the view is destroyed is why refreshUi checks for null instead
        // of asserting.
        binding = null
        super.onDestroyView()
    }

    private fun refreshUi() {
        val binding = binding ?: return
        // Clearing the rows first matters because each tap calls refreshUi again; without it every
        // tap would append a full second set of rows.
        binding.options.removeAllViews()
        for (option in LANGUAGES) {
            // Only the system row has a string resource; the others build a label such as the
            // flag, two spaces, then "Italiano (Italian)".
            val text = if (option.nameRes != 0) getString(option.nameRes) else "${option.flag}  ${option.nativeName} (${option.englishName})"
            // The system row's empty code matches selected == "", so it is the checked row when no
            // language has been chosen.
            binding.addOption(text, option.code == selected) {
                selected = option.code
                refreshUi()
            }
        }
    }

    private fun apply() {
        prefs.appLanguage = selected
        // An empty locale list makes AppCompat follow the system language; any other tag, for
        // example "fr", becomes a one-entry list.
        val locales = if (selected.isEmpty()) LocaleListCompat.getEmptyLocaleList() else LocaleListCompat.forLanguageTags(selected)
        AppCompatDelegate.setApplicationLocales(locales)
        findNavController().popBackStack()
    }

    /** Leaves, asking first when the choice was changed but not applied. */
    private fun leave() {
        if (selected == prefs.appLanguage) {
            findNavController().popBackStack()
            return
        }
        // The Discard button's listener is built from the dialog, the number 5 and this fragment.
        confirmDiscard(R.string.discard_language_message) { DialogActionListener(it, 5, this) }
    }

    companion object {
        /**
         * The first entry's empty code stands for the system language and matches a stored
         * APP_LANGUAGE of "".
         */
        private val LANGUAGES = listOf(
            LanguageOption(R.string.language_system, "", "", "", ""),
            LanguageOption(0, "en", "\uD83C\uDDEC\uD83C\uDDE7", "English", "English"),
            LanguageOption(0, "it", "\uD83C\uDDEE\uD83C\uDDF9", "Italiano", "Italian"),
            LanguageOption(0, "es", "\uD83C\uDDEA\uD83C\uDDF8", "Español", "Spanish"),
            LanguageOption(0, "fr", "\uD83C\uDDEB\uD83C\uDDF7", "Français", "French"),
            LanguageOption(0, "de", "\uD83C\uDDE9\uD83C\uDDEA", "Deutsch", "German"),
        )
    }
}
