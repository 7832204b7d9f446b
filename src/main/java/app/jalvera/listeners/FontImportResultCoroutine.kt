package app.jalvera.listeners

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.launcher.util.LauncherUtils
import app.jalvera.ui.FontPickerFragment
import com.pierspad.betterlauncher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

// Saves the font in the background, then applies it or reports the failure; the picker is re-enabled either way.
internal suspend fun importFontAndApply(
    context: Context,
    fragment: FontPickerFragment,
    fontName: String,
    fontPath: String,
    overwrite: Boolean,
) {
    // The finally block also runs on failure or cancellation, so the picker never stays locked.
    try {
        val success =
            withContext(Dispatchers.IO) {
                saveCustomFont(context, fragment, fontName, fontPath, overwrite)
            }
        if (success) {
            LauncherUtils.loadFontFromPrefs(context)
            AppCompatDelegate.setDefaultNightMode(fragment.prefs.appTheme)
            fragment.requireActivity().recreate()
        } else {
            LauncherUtils.showSnackbar(0, context, fragment.getString(R.string.font_import_failed))
        }
    } finally {
        fragment.isImporting = false
        val binding = fragment.binding
        // The binding can be null if the view was destroyed while the import ran; then only the
        // flag is reset.
        if (binding != null) {
            binding.root.isEnabled = true
            fragment.refreshUi()
        }
    }
}

// Stores the choice: an imported font is copied from its temporary file to filesDir/custom_font
// (replaced only with overwrite); the system and built-in families need no file.
internal fun saveCustomFont(
    context: Context,
    fragment: FontPickerFragment,
    fontName: String,
    fontPath: String,
    overwrite: Boolean,
): Boolean {
    var path = fragment.prefs.customFontPath
    if (fontName.startsWith("custom:")) {
        val source = File(fontPath)
        val target = File(context.filesDir, "custom_font")
        if (!source.isFile) return false
        if (source != target && (overwrite || !target.exists())) source.copyTo(target, true)
        path = target.path
    }
    fragment.prefs.fontFamily = fontName
    fragment.prefs.customFontPath = path
    return true
}
