/*
 * Writes the editor text to a chosen Uri on Dispatchers.IO through BackupWriteTask, then confirms
 * with a snackbar. The class only forwards its fields to backupSaveCoroutine.
 */
package app.jalvera.listeners

import android.content.Context
import android.net.Uri
import app.accessibility.BackupWriteTask
import app.launcher.util.LauncherUtils
import app.jalvera.ui.BackupRestoreFragment
import com.pierspad.betterlauncher.R
import kotlin.coroutines.Continuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Export as one action for runBackupAction: the editor text written to the picked file. The continuation argument is unused. */
class BackupSaveCoroutine(
    private val context: Context?,
    private val fragment: BackupRestoreFragment,
    private val selectedUri: Uri,
    private val text: String,
    completion: Continuation<*>?,
) : suspend () -> Unit {
    override suspend fun invoke() = backupSaveCoroutine(context, fragment, selectedUri, text)
}

suspend fun backupSaveCoroutine(
    context: Context?,
    fragment: BackupRestoreFragment,
    selectedUri: Uri,
    text: String,
) {
    // If the write throws, the exception leaves here and the snackbar below is never shown.
    withContext(Dispatchers.IO, BackupWriteTask(context, selectedUri, text, null))
    // This runs back on the caller's dispatcher; a null context fails here with a
    // NullPointerException after the write has finished.
    LauncherUtils.showSnackbar(0, context!!, fragment.getString(R.string.backup_saved))
}
