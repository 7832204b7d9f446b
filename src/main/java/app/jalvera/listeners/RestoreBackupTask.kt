package app.jalvera.listeners

import android.util.Base64
import app.backup.BackupParser
import app.backup.PrefsStore
import app.jalvera.ui.BackupRestoreFragment
import app.launcher.util.LauncherUtils
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import s1.ActivityHelper

/**
 * Apply in the backup editor: when BackupParser accepts the JSON it replaces every stored
 * setting, and the screens restart with the restored theme, language and font. A refused backup
 * throws and leaves the settings as they were. The continuation argument is unused.
 */
class RestoreBackupTask(
    private val fragment: BackupRestoreFragment,
    private val json: String,
    completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val prefs = fragment.backupManager
        val context = fragment.requireContext().applicationContext
        withContext(Dispatchers.IO) {
            val backup = BackupParser.parseBackup(json, PrefsStore.backupTypes())
            val editor = prefs.sharedPrefs.edit().clear()
            for ((key, value) in backup.values) {
                when (value) {
                    is String -> editor.putString(key, value)
                    is Boolean -> editor.putBoolean(key, value)
                    is Float -> editor.putFloat(key, value)
                    is Int -> editor.putInt(key, value)
                    is Long -> editor.putLong(key, value)
                    is Set<*> -> editor.putStringSet(key, value.map { it.toString() }.toSet())
                }
            }
            if (backup.fontBase64.isNotEmpty()) {
                val font = File(context.filesDir, "custom_font")
                font.writeBytes(Base64.decode(backup.fontBase64, Base64.DEFAULT))
                editor.putString("CUSTOM_FONT_PATH", font.path)
            }
            editor.commit()
        }
        // The restarted screen keeps the editor's text: it shows the settings as now stored.
        fragment.loadSavedJson(null)
        LauncherUtils.loadFontFromPrefs(context)
        val activity = fragment.requireActivity()
        ActivityHelper.applyLocale(activity)
        ActivityHelper.applyTheme(activity)
        activity.recreate()
    }
}
