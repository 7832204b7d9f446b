package app.jalvera.listeners

import android.content.Context
import android.net.Uri
import app.accessibility.BackupWriteTask
import app.launcher.util.LauncherUtils
import app.jalvera.ui.BackupRestoreFragment
import com.pierspad.betterlauncher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun backupSaveCoroutine(
    context: Context?,
    fragment: BackupRestoreFragment,
    selectedUri: Uri,
    filename: String,
) {
    withContext(Dispatchers.IO, BackupWriteTask(context, selectedUri, filename, null))
    // The message appears only after the write returns without throwing.
    LauncherUtils.showSnackbar(0, context!!, fragment.getString(R.string.backup_saved))
}
