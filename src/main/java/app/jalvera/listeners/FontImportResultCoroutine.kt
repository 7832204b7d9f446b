package app.jalvera.listeners

import android.content.Context
import app.launcher.util.LauncherUtils
import app.jalvera.ui.FontPickerFragment
import com.pierspad.betterlauncher.R
import g.p_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
            p_2.q(fragment.prefs.themeMode)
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
