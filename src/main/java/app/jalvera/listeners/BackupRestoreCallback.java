package app.jalvera.listeners;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import app.jalvera.ui.BackupRestoreFragment;
import app.jalvera.ui.LineNumberEditText;

import com.pierspad.betterlauncher.R;

import databinding.BackupBinding;

import kotlin.jvm.internal.Intrinsics;

/**
 * Picker result callback. Mode 0 saves the editor text to the picked Uri and other modes restore
 * from it. A null Uri does nothing.
 */
public final class BackupRestoreCallback implements ActivityResultCallback {
    public final BackupRestoreFragment fragment;
    public final int mode;

    public BackupRestoreCallback(BackupRestoreFragment backupRestoreFragment, int i) {
        this.fragment = backupRestoreFragment;
        this.mode = i;
    }

    @Override
    public final void onActivityResult(Object obj) {
        Uri uri = (Uri) obj;
        if (this.mode != 0) {
            BackupRestoreFragment backupRestoreFragment = this.fragment;
            if (uri == null) {
                return;
            }
            // The result is dropped when the fragment's binding is null.
            if (backupRestoreFragment.binding != null) {
                backupRestoreFragment.runBackupAction(R.string.restore_failed, new BackupRestoreCoroutine(backupRestoreFragment, backupRestoreFragment.requireContext().getApplicationContext(), uri, null));
                return;
            }
            return;
        }
        BackupRestoreFragment backupRestoreFragment2 = this.fragment;
        if (uri != null) {
            if (backupRestoreFragment2.binding != null) {
                // The application context is passed so the save work is not tied to the fragment's
                // context.
                Context applicationContext = backupRestoreFragment2.requireContext().getApplicationContext();
                BackupBinding backupBinding = backupRestoreFragment2.binding;
                Intrinsics.checkNotNull(backupBinding);
                // The editor text is captured now, before the save coroutine starts.
                String text = String.valueOf(((LineNumberEditText) backupBinding.editor).getText());
                backupRestoreFragment2.runBackupAction(R.string.backup_failed, new BackupSaveCoroutine(applicationContext, backupRestoreFragment2, uri, text, null));
            }
        }
    }
}
