/*
 * Supplies two suspend helpers. One reads a picked font on the IO dispatcher and, given a result,
 * stores its path and a "custom:" name on the fragment and redraws it, else shows a failure
 * snackbar. The other rewrites a cooldown timer until the view model's end time passes, then shows
 * zero and a finished label.
 */
package app.jalvera.listeners

import android.content.Context
import android.net.Uri
import android.widget.TextView
import app.accessibility.readFontFromUri
import app.launcher.viewmodel.AppLimitState
import app.jalvera.MainActivity
import app.jalvera.ui.FontPickerFragment
import com.pierspad.betterlauncher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.launcher.util.LauncherUtils
import java.util.Locale
import databinding.CooldownBinding

internal suspend fun loadPickedFont(
    fragment: FontPickerFragment,
    context: Context,
    fontUri: Uri,
) {
    val importedFont =
        withContext(Dispatchers.IO) {
            readFontFromUri(fragment, context, fontUri)
        }
    // A null result means the read failed, and the fragment keeps its previous selection.
    if (importedFont != null) {
        fragment.customFontPath = importedFont.first
        // saveCustomFont checks for this "custom:" prefix before it copies the font file.
        fragment.selectedFont = "custom:${importedFont.second}"
        fragment.useSystemFont = false
        fragment.refreshUi()
    } else {
        LauncherUtils.showSnackbar(0, context, fragment.getString(R.string.font_import_failed))
    }
}

// Refreshes the cooldown countdown every half second until the limit has run out.
internal suspend fun runCooldownTimer(
    viewModel: AppLimitState,
    holder: CooldownBinding,
    activity: MainActivity,
) {
    val tvTimer = holder.timerText as TextView
    val tvLabel = holder.statusText as TextView
    while (true) {
        val remaining = viewModel.endTime - System.currentTimeMillis()
        if (remaining <= 0) {
            tvTimer.text = activity.getString(R.string.cooldown_timer_zero)
            tvLabel.text = activity.getString(R.string.app_limit_cooldown_over)
            break
        }
        // Round up to whole seconds
        val totalSeconds = (remaining + 999) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        tvTimer.text =
            if (hours > 0) {
                String.format(Locale.ROOT, "%02d:%02d:%02d", hours, minutes, seconds)
            } else {
                String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
            }
        // Cancelling the coroutine ends this loop at the delay.
        delay(500)
    }
}
