package app.accessibility

import android.util.Base64
import app.jalvera.ui.BackupRestoreFragment
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/**
 * The stored settings as backup JSON, in the form BackupParser reads: BACKUP_FORMAT_VERSION 1,
 * then each setting as {"t": type code, "v": value}, and an imported font file as
 * CUSTOM_FONT_BASE64. Kind 1, the editor's, is the only kind; the continuation is unused.
 */
class SettingsJsonTask(
    private val fragment: BackupRestoreFragment,
    completion: Continuation<*>?,
    kind: Int,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val prefs = fragment.backupManager
        val root = JSONObject().put("BACKUP_FORMAT_VERSION", entry("i", 1))
        for ((key, value) in prefs.sharedPrefs.all.toSortedMap()) {
            when (value) {
                is String -> root.put(key, entry("s", value))
                is Boolean -> root.put(key, entry("b", value))
                is Float -> root.put(key, entry("f", value))
                is Int -> root.put(key, entry("i", value))
                is Long -> root.put(key, entry("l", value))
                is Set<*> -> root.put(key, entry("set", JSONArray(value.map { it.toString() }.sorted())))
            }
        }
        val font = File(prefs.customFontPath)
        if (prefs.fontFamily.startsWith("custom:") && font.isFile) {
            root.put("CUSTOM_FONT_BASE64", entry("s", Base64.encodeToString(font.readBytes(), Base64.NO_WRAP)))
        }
        return root.toString(2)
    }

    private fun entry(type: String, value: Any) = JSONObject().put("t", type).put("v", value)
}
