package app.jalvera.ui

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.backup.PrefsStore
import app.jalvera.MainActivity
import app.jalvera.listeners.DialogActionListener
import app.jalvera.listeners.DialogDismissListener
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

    @JvmField
    var isImporting = false

    /** The imported font, copied to filesDir/temp_custom_font until applied. */
    var customFontPath = ""

    /** The family chosen: "" for the system font, "custom:<name>" for an imported one. */
    var selectedFont = ""

    var useSystemFont = true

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
        useSystemFont = selectedFont.isBlank()
        customFontPath = prefs.customFontPath
        binding.title.setText(R.string.font)
        binding.secondaryButton.setText(R.string.import_font)
        binding.primaryButton.setText(R.string.apply)
        binding.secondaryButton.setOnClickListener { pickFont.launch(arrayOf("font/*", "application/octet-stream", "*/*")) }
        binding.primaryButton.setOnClickListener { apply() }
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
        val binding = binding ?: return
        binding.options.removeAllViews()
        val options = FONTS + listOfNotNull(
            if (selectedFont.startsWith("custom:") || prefs.fontFamily.startsWith("custom:")) {
                FontOption(if (selectedFont.startsWith("custom:")) selectedFont else prefs.fontFamily, R.string.font_imported)
            } else null
        )
        for (option in options) {
            val chosen = if (option.family.isEmpty()) useSystemFont else !useSystemFont && option.family == selectedFont
            binding.options.addView(TextView(requireContext()).apply {
                text = getString(option.labelRes, option.family.removePrefix("custom:"))
                textSize = 18f
                alpha = if (chosen) 1f else 0.6f
                setTextColor(currentTextColor)
                typeface = typefaceOf(option.family)
                setPadding(0, 24, 0, 24)
                setCompoundDrawablesRelativeWithIntrinsicBounds(if (chosen) R.drawable.ic_check else 0, 0, 0, 0)
                compoundDrawablePadding = 24
                setOnClickListener {
                    useSystemFont = option.family.isEmpty()
                    selectedFont = option.family
                    refreshUi()
                }
            })
        }
        binding.root.isEnabled = !isImporting
    }

    private fun typefaceOf(family: String): Typeface? = when {
        family.isEmpty() -> null
        family.startsWith("custom:") -> runCatching { Typeface.createFromFile(customFontPath) }.getOrNull()
        else -> Typeface.create(family, Typeface.NORMAL)
    }

    private fun apply() {
        if (isImporting) return
        isImporting = true
        binding?.root?.isEnabled = false
        val font = if (useSystemFont) "" else selectedFont
        lifecycleScope.launch { importFontAndApply(requireContext(), this@FontPickerFragment, font, customFontPath, true) }
    }

    /** Leaves, asking first when the choice was changed but not applied. */
    private fun leave() {
        if ((if (useSystemFont) "" else selectedFont) == prefs.fontFamily) {
            findNavController().popBackStack()
            return
        }
        val layout = layoutInflater.inflate(R.layout.dialog_message, null)
        val dialog = AlertDialog.Builder(requireContext()).setView(layout).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        layout.findViewById<TextView>(R.id.dialogTitle).setText(R.string.discard_changes_title)
        layout.findViewById<TextView>(R.id.dialogMessage).setText(R.string.discard_font_message)
        layout.findViewById<TextView>(R.id.dialogPositiveButton).apply {
            setText(R.string.discard)
            setOnClickListener(DialogActionListener(this@FontPickerFragment, 4, dialog))
        }
        layout.findViewById<TextView>(R.id.dialogNegativeButton).apply {
            visibility = View.VISIBLE
            setText(R.string.dialog_back)
            setOnClickListener(DialogDismissListener(dialog, 4))
        }
        dialog.show()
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
            val target = File(context.filesDir, "temp_custom_font")
            context.contentResolver.openInputStream(uri)?.use { input -> target.outputStream().use { input.copyTo(it) } } ?: return null
            return if (runCatching { Typeface.createFromFile(target) }.isSuccess) target.path else null
        }
    }
}
