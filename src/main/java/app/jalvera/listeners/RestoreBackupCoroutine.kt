/*
 * Restores the named backup on the IO dispatcher, then back on the caller's context either shows a
 * failure toast or applies the restored language and night mode, updates the fragment's backup
 * state and recreates the activity so the restored settings take effect.
 */
package app.jalvera.listeners

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import app.launcher.util.LauncherUtils
import app.jalvera.ui.BackupRestoreFragment
import com.pierspad.betterlauncher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun restoreBackupCoroutine(fragment: BackupRestoreFragment, backupName: String) {
    val success = withContext(Dispatchers.IO) {
        val result = fragment.restoreBackup(backupName)
        result
    }
    if (success) {
        val prefs = fragment.prefs
        val language = prefs.appLanguage
        // An empty stored language maps to an empty locale list, which makes the app follow the
        // system locale.
        val locales = if (language.isEmpty()) LocaleListCompat.getEmptyLocaleList() else LocaleListCompat.forLanguageTags(language)
        AppCompatDelegate.setApplicationLocales(locales)
        LauncherUtils.showToast(0, fragment.requireContext(), fragment.getString(R.string.restore_done))
        fragment.restorePending = false
        fragment.lastBackupName = backupName
        fragment.refreshBackupInfo()
        AppCompatDelegate.setDefaultNightMode(fragment.prefs.appTheme)
        fragment.requireActivity().recreate()
    } else {
        LauncherUtils.showToast(0, fragment.requireContext(), fragment.getString(R.string.restore_failed))
    }
}
