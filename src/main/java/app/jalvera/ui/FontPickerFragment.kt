/*
 * Lets the user choose the launcher's typeface from the system default, a fixed list of generic
 * families or an imported font file, drawing each option in its own typeface. selectedFont,
 * useSystemFont and customFontPath start from PrefsStore in onViewCreated. Tapping an option
 * changes them, and refreshUi rebuilds every row. A picked file goes to loadPickedFont in a
 * coroutine, and Apply hands the choice to importFontAndApply while isImporting blocks further
 * taps. The back key and the back button both go through leave, which asks before dropping an
 * unapplied choice.
 */
package app.jalvera.ui

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.backup.PrefsStore
import app.jalvera.MainActivity
import app.jalvera.listeners.DialogActionListener
import app.jalvera.listeners.FontOption
import app.jalvera.listeners.importFontAndApply
import app.jalvera.listeners.loadPickedFont
import com.pierspad.betterlauncher.R
import databinding.PickerBinding
import kotlinx.coroutines.launch
import java.io.File

/**
 * The font screen (destination fontPickerFragment): the system font, a few built-in families and
 * a font file imported from the phone. Apply saves the choice and restarts the screens with it.
 */
class FontPickerFragment : Fragment() {
    lateinit var prefs: PrefsStore

    @JvmField
    var binding: PickerBinding? = null

    /**
     * apply sets this to block a second apply; refreshUi keeps the root disabled while it is true.
     */
    @JvmField
    var isImporting = false

    /** The imported font, copied to filesDir/temp_custom_font until applied. */
    var customFontPath = ""

    /** The family chosen: "" for the system font, "custom:<name>" for an imported one. */
    var selectedFont = ""

    /**
     * Kept apart from selectedFont; apply and leave send an empty family when it is true.
     */
    var useSystemFont = true

    /**
     * Registered as a field initializer because registration must happen before the fragment is
     * started. A cancelled pick yields a null uri and is ignored.
     */
    private val pickFont = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) lifecycleScope.launch { loadPickedFont(this@FontPickerFragment, requireContext(), uri) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = PickerBinding.inflate(inflater, container)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = binding!!
        prefs = PrefsStore(requireContext())
        selectedFont = prefs.fontFamily
        // A blank saved family means the system font.
        useSystemFont = selectedFont.isBlank()
        customFontPath = prefs.customFontPath
        binding.title.setText(R.string.font)
        binding.secondaryButton.setText(R.string.import_font)
        binding.primaryButton.setText(R.string.apply)
        // The wildcard lets any file be picked; resolveFontPath decides whether it holds a font.
        binding.secondaryButton.setOnClickListener { pickFont.launch(arrayOf("font/*", "application/octet-stream", "*/*")) }
        binding.primaryButton.setOnClickListener { apply() }
        // Enabled from the start and tied to the view's lifecycle, so back goes through leave
        // while this screen is shown.
        val back = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = leave()
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, back)
        binding.back.setOnClickListener { leave() }
        refreshUi()
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.onFragmentResume(true)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Lists the fonts, the chosen one marked, each in its own typeface. */
    fun refreshUi() {
        // Without a view, for example after onDestroyView, nothing is drawn.
        val binding = binding ?: return
        binding.options.removeAllViews()
        // The imported entry is added only when a custom family is chosen or saved, and the
        // unsaved choice wins. Example: with "custom:A" saved and "custom:B" picked, the entry is
        // B.
        val options = FONTS + listOfNotNull(
            if (selectedFont.startsWith("custom:") || prefs.fontFamily.startsWith("custom:")) {
                FontOption(if (selectedFont.startsWith("custom:")) selectedFont else prefs.fontFamily, R.string.font_imported)
            } else null
        )
        for (option in options) {
            // The system row follows useSystemFont; any other row needs useSystemFont to be false
            // and an exact family match.
            val chosen = if (option.family.isEmpty()) useSystemFont else !useSystemFont && option.family == selectedFont
            binding.addOption(getString(option.labelRes, option.family.removePrefix("custom:")), chosen) {
                useSystemFont = option.family.isEmpty()
                selectedFont = option.family
                refreshUi()
            }.typeface = typefaceOf(option.family)
        }
        binding.root.isEnabled = !isImporting
    }

    private fun typefaceOf(family: String): Typeface? = when {
        family.isEmpty() -> null
        // A custom family is read from customFontPath, whatever name follows the prefix. A failed
        // load leaves the row in the default typeface.
        family.startsWith("custom:") -> runCatching { Typeface.createFromFile(customFontPath) }.getOrNull()
        else -> Typeface.create(family, Typeface.NORMAL)
    }

    private fun apply() {
        if (isImporting) return
        isImporting = true
        binding?.root?.isEnabled = false
        // The system font is sent as an empty family.
        val font = if (useSystemFont) "" else selectedFont
        lifecycleScope.launch { importFontAndApply(requireContext(), this@FontPickerFragment, font, customFontPath, true) }
    }

    /** Leaves, asking first when the choice was changed but not applied. */
    private fun leave() {
        // Example: with the system font chosen and "" saved, the screen just closes.
        if ((if (useSystemFont) "" else selectedFont) == prefs.fontFamily) {
            findNavController().popBackStack()
            return
        }
        confirmDiscard(R.string.discard_font_message) { DialogActionListener(this, 4, it) }
    }

    companion object {
        private val FONTS = listOf(
            FontOption("", R.string.font_system),
            FontOption("sans-serif", R.string.font_family),
            FontOption("sans-serif-light", R.string.font_family),
            FontOption("sans-serif-condensed", R.string.font_family),
            FontOption("serif", R.string.font_family),
            FontOption("monospace", R.string.font_family),
            FontOption("casual", R.string.font_family),
            FontOption("cursive", R.string.font_family),
        )

        /**
         * Copies the picked file to filesDir/temp_custom_font and returns its path, or null when
         * it is no readable font.
         */
        @JvmStatic
        fun resolveFontPath(fragment: FontPickerFragment, context: Context, uri: Uri): String? {
            // The name is fixed, so each import overwrites the last one.
            val target = File(context.filesDir, "temp_custom_font")
            // When no stream can be opened, the result is null.
            context.contentResolver.openInputStream(uri)?.use { input -> target.outputStream().use { input.copyTo(it) } } ?: return null
            // A file that holds no font gives the default typeface rather than an error.
            val font = runCatching { Typeface.createFromFile(target) }.getOrNull()
            return if (font != null && font != Typeface.DEFAULT) target.path else null
        }
    }
}
