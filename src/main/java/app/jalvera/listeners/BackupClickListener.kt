/*
 * Maps a button position to one action on BackupRestoreFragment, reading and writing the
 * fragment's editor, its two launchers and its unsaved-changes flag directly. Any position above 4
 * or below 0 means restore.
 */
package app.jalvera.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.launcher.util.LauncherUtils
import app.jalvera.ui.BackupRestoreFragment
import com.pierspad.betterlauncher.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BackupClickListener(
    private val fragment: BackupRestoreFragment,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = this.fragment
        when (position) {
            0 -> fragment.confirmDiscardOrExit()
            1 -> {
                // Copies the editor's current text, unsaved edits included, under the clip label
                // shown, then confirms with a snackbar.
                val text = fragment.binding.editor.text.toString()
                val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                clipboard.setPrimaryClip(ClipData.newPlainText("BetterLauncher Settings", text))
                LauncherUtils.showSnackbar(0, fragment.requireContext(), fragment.getString(R.string.copied))
            }
            // Clears only the editor text; nothing stored changes here.
            2 -> fragment.binding.editor.setText("")
            3 -> {
                // The yyyy-MM-dd stamp is formatted with the default locale and becomes part of
                // the file name passed to importFileLauncher.
                val stamp = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                fragment.importFileLauncher.launch("betterlauncher-backup-$stamp.json")
            }
            4 -> fragment.exportFileLauncher.launch(arrayOf("*/*"))
            else -> if (fragment.hasUnsavedChanges) {
                val text = fragment.binding.editor.text.toString()
                fragment.runBackupAction(R.string.restore_failed, RestoreBackupTask(fragment, text, null))
            }
        }
    }
}
