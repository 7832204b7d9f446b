/*
 * Handles the Uri that comes back as an activity result and starts the matching backup job on the
 * fragment. Mode 0 saves: it reads the editor text and hands a BackupSaveCoroutine to
 * runBackupAction with the backup-failed message. Any other mode restores through a
 * BackupRestoreCoroutine with the restore-failed message. Both paths do nothing when the Uri is
 * null or the fragment's binding is null.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import app.jalvera.ui.BackupRestoreFragment;
import app.jalvera.ui.LineNumberEditText;

import com.pierspad.betterlauncher.R;

import databinding.BackupBinding;

import kotlin.jvm.internal.Intrinsics;

public final class BackupRestoreCallback implements ActivityResultCallback {
    public final BackupRestoreFragment fragment;
    public final int mode;

    public BackupRestoreCallback(BackupRestoreFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onActivityResult(Object result) {
        Uri uri = (Uri) result;
        if (this.mode != 0) {
            BackupRestoreFragment fragment = this.fragment;
            if (uri == null) {
                return;
            }
            if (fragment.binding != null) {
                fragment.runBackupAction(R.string.restore_failed, new BackupRestoreCoroutine(fragment, fragment.requireContext().getApplicationContext(), uri, null));
                return;
            }
            return;
        }
        BackupRestoreFragment fragment = this.fragment;
        if (uri != null) {
            if (fragment.binding != null) {
                Context applicationContext = fragment.requireContext().getApplicationContext();
                BackupBinding backupBinding = fragment.binding;
                Intrinsics.checkNotNull(backupBinding);
                // The text is read when the result arrives, so the save writes whatever the editor
                // holds at that moment rather than when the launcher was started.
                String text = String.valueOf(backupBinding.editor.getText());
                fragment.runBackupAction(R.string.backup_failed, new BackupSaveCoroutine(applicationContext, fragment, uri, text, null));
            }
        }
    }
}
