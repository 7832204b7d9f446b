package app.jalvera.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LifecycleOwnerKt;

import com.pierspad.betterlauncher.R;

import app.backup.PrefsStore;
import app.launcher.util.LauncherUtils;
import app.jalvera.MainActivity;
import app.jalvera.listeners.BackupClickListener;
import app.jalvera.listeners.BackupRestoreCallback;
import app.jalvera.listeners.BackupRestoreCoroutine;
import app.jalvera.listeners.DialogActionListener;
import app.jalvera.listeners.DialogDismissListener;
import app.jalvera.listeners.SafeRestoreCoroutine;
import app.jalvera.listeners.SearchTextWatcher;

import b1.h0_2;
import b1.l0_2;
import b1.s_2;
import b1.z_2;

import b4.t_2;

import callbacks.FolderPickerClickListener;

import g.b_2;
import g.f_2;
import g.g_2;
import g.j_2;

import java.util.WeakHashMap;

import k1.e_2;

import o0.e0_2;
import o0.m0_2;

import r3.l_2;

import databinding.BackupBinding;

/**
 * Editor for the settings JSON. isBusy allows one action at a time, and hasUnsavedChanges controls
 * Apply and the discard prompt.
 */
public final class BackupRestoreFragment extends z_2 {
    public BackupBinding binding;
    public PrefsStore backupManager;
    public String savedJson = "";
    public boolean hasUnsavedChanges = false;
    public boolean isBusy = false;

    /**
     * Callback index 0 is paired with the import launcher and 1 with the export launcher; keep
     * them matched.
     */
    public final s_2 importFileLauncher = M(new l0_2(1), new BackupRestoreCallback(this, 0));
    public final s_2 exportFileLauncher = M(new l0_2(2), new BackupRestoreCallback(this, 1));

    @Override
    public final View y(final LayoutInflater inflater, final ViewGroup group) {
        final View inflate = inflater.inflate(R.layout.fragment_backup_restore, group, false);
        // n holds the ID being looked up, so the exception names the first missing view.
        int n = R.id.btnApplyChanges;
        final TextView textView = (TextView) t1.j_2.j(inflate, R.id.btnApplyChanges);
        if (textView != null) {
            n = R.id.btnBack;
            final ImageView imageView = (ImageView) t1.j_2.j(inflate, R.id.btnBack);
            if (imageView != null) {
                n = R.id.btnClear;
                final TextView textView2 = (TextView) t1.j_2.j(inflate, R.id.btnClear);
                if (textView2 != null) {
                    n = R.id.btnCopy;
                    final TextView textView3 = (TextView) t1.j_2.j(inflate, R.id.btnCopy);
                    if (textView3 != null) {
                        n = R.id.btnExportFile;
                        final TextView textView4 = (TextView) t1.j_2.j(inflate, R.id.btnExportFile);
                        if (textView4 != null) {
                            n = R.id.btnImportFile;
                            final TextView textView5 = (TextView) t1.j_2.j(inflate, R.id.btnImportFile);
                            if (textView5 != null) {
                                n = R.id.editorScrollView;
                                final NestedScrollView nestedScrollView = (NestedScrollView) t1.j_2.j(inflate, R.id.editorScrollView);
                                if (nestedScrollView != null) {
                                    n = R.id.etSettingsJson;
                                    final LineNumberEditText editText = (LineNumberEditText) t1.j_2.j(inflate, R.id.etSettingsJson);
                                    if (editText != null) {
                                        this.binding = new BackupBinding((LinearLayout)inflate, textView, imageView, textView2, textView3, textView4, textView5, editText);
                                        final LinearLayout root = this.binding.root;
                                        return ((View)root);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any missing required view aborts inflation here instead of leaving a null in the
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(n)));
    }

    @Override
    public final void J(final View view, final Bundle bundle) {
        // Created before the initial action is launched, so backupManager is set before that work
        // starts.
        this.backupManager = new PrefsStore(this.O());

        final LinearLayout root = this.binding.root;
        final FolderPickerClickListener folderPickerClickListener = new FolderPickerClickListener(1);
        final WeakHashMap tags = m0_2.a;
        e0_2.j((View)root, folderPickerClickListener);

        // The initial load goes through runBackupAction, so isBusy is set and the editor and file
        // buttons start disabled. R.string.backup_failed is the message id passed along with it.
        runBackupAction(R.string.backup_failed, new BackupRestoreCoroutine(this, bundle, null));

        this.binding.btnBack.setOnClickListener((View.OnClickListener)new BackupClickListener(this, 0));
        ((TextView)this.binding.btnCopy).setOnClickListener((View.OnClickListener)new BackupClickListener(this, 1));
        this.binding.btnClear.setOnClickListener((View.OnClickListener)new BackupClickListener(this, 2));
        ((TextView)this.binding.btnExportFile).setOnClickListener((View.OnClickListener)new BackupClickListener(this, 3));
        ((TextView)this.binding.btnImportFile).setOnClickListener((View.OnClickListener)new BackupClickListener(this, 4));
        this.binding.btnApplyChanges.setOnClickListener((View.OnClickListener)new BackupClickListener(this, 5));

        ((LineNumberEditText)this.binding.etSettingsJson).addTextChangedListener(new SearchTextWatcher(0, this));

        final h0_2 backPressCallback = new h0_2(this, 1, false);
        this.N().j().a(this.o(), backPressCallback);

        // With no unsaved changes yet, this leaves Apply disabled at 0.4 alpha.
        this.updateApplyButtonState();
    }

    @Override
    public final void F() {
        this.I = true;
        final j_2 activity = this.g();
        MainActivity mainActivity;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        } else {
            mainActivity = null;
        }
        if (mainActivity != null) {
            mainActivity.onFragmentResume(true);
        }
    }

    @Override
    public final void A() {
        this.I = true;
        // After binding is cleared, updateApplyButtonState, setEditorEnabled and runBackupAction
        // would throw on it.
        this.binding = null;
    }

    /**
     * A call made while isBusy is set is dropped, not queued. n is a string resource id handed to
     * SafeRestoreCoroutine with the action.
     */
    public final void runBackupAction(final int n, final l_2 function1) {
        if (this.isBusy) {
            return;
        }
        // Set before setEditorEnabled so the inputs are disabled before the work is launched.
        this.isBusy = true;
        this.setEditorEnabled();
        t_2.i(LifecycleOwnerKt.getLifecycleScope(this.o()), null, new SafeRestoreCoroutine(function1, this, n, null), 3);
    }

    public final void updateApplyButtonState() {
        // Apply is live only with unsaved edits and no running action. Disabling it also clears
        // clickable and focusable, not just alpha.
        if (this.hasUnsavedChanges && !this.isBusy) {
            this.binding.btnApplyChanges.setClickable(true);
            this.binding.btnApplyChanges.setFocusable(true);
            this.binding.btnApplyChanges.setAlpha(1.0f);
        }
        else {
            this.binding.btnApplyChanges.setClickable(false);
            this.binding.btnApplyChanges.setFocusable(false);
            this.binding.btnApplyChanges.setAlpha(0.4f);
        }
    }

    /**
     * Sets the editor, import, export and clear to !isBusy; back and copy stay usable while busy.
     * It also refreshes Apply.
     */
    public final void setEditorEnabled() {
        ((LineNumberEditText)this.binding.etSettingsJson).setEnabled(!this.isBusy);
        ((TextView)this.binding.btnImportFile).setEnabled(!this.isBusy);
        ((TextView)this.binding.btnExportFile).setEnabled(!this.isBusy);
        this.binding.btnClear.setEnabled(!this.isBusy);
        this.updateApplyButtonState();
    }

    public final void confirmDiscardOrExit() {
        // With no unsaved changes this leaves at once; otherwise a dialog asks before discarding.
        if (this.hasUnsavedChanges) {
            final View inflate = this.j().inflate(R.layout.dialog_message, (ViewGroup)null);
            final TextView textView = (TextView)inflate.findViewById(R.id.dialogTitle);
            final TextView textView2 = (TextView)inflate.findViewById(R.id.dialogMessage);
            final TextView textView3 = (TextView)inflate.findViewById(R.id.dialogPositiveButton);
            final TextView textView4 = (TextView)inflate.findViewById(R.id.dialogNegativeButton);
            textView.setText(R.string.discard_changes_title);
            textView2.setText(R.string.discard_changes_message);
            textView3.setText(R.string.discard);
            textView4.setVisibility(View.VISIBLE);
            textView4.setText(R.string.dialog_back);
            Drawable drawable = this.O().getDrawable(R.drawable.ic_close);
            if (drawable != null) {
                // 16dp in pixels, truncated by the cast: at density 1.33 this gives 21.28, which
                // becomes 21 px.
                final int n = (int)(16.0f * this.m().getDisplayMetrics().density);
                // setCompoundDrawablesRelative uses the drawable's existing bounds, so they must
                // be set first.
                drawable.setBounds(0, 0, n, n);
                drawable.setTint(LauncherUtils.getThemeAttrData(this.O(), R.attr.primaryColorTrans80));
            }
            else {
                drawable = null;
            }
            textView4.setCompoundDrawablesRelative(drawable, (Drawable)null, (Drawable)null, (Drawable)null);
            // 8dp gap between icon and label, for example 16 px at density 2.
            textView4.setCompoundDrawablePadding((int)(8.0f * this.m().getDisplayMetrics().density));
            Drawable drawable2 = this.O().getDrawable(R.drawable.ic_delete);
            if (drawable2 != null) {
                final int n2 = (int)(16.0f * this.m().getDisplayMetrics().density);
                drawable2.setBounds(0, 0, n2, n2);
                drawable2.setTint(LauncherUtils.getThemeAttrData(this.O(), R.attr.primaryColor));
            }
            else {
                drawable2 = null;
            }
            textView3.setCompoundDrawablesRelative(drawable2, (Drawable)null, (Drawable)null, (Drawable)null);
            textView3.setCompoundDrawablePadding((int)(8.0f * this.m().getDisplayMetrics().density));
            final f_2 alertDialogBuilder = new f_2(this.O());
            ((b_2)alertDialogBuilder.g_3).l = (View)inflate;
            final g_2 create = alertDialogBuilder.a();
            final Window window = create.getWindow();
            if (window != null) {
                // A transparent window lets only the inflated layout's own background show.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            textView3.setOnClickListener((View.OnClickListener)new DialogActionListener(this, 3, create));
            // The back button only dismisses the dialog, so the edits and the screen stay.
            textView4.setOnClickListener((View.OnClickListener)new DialogDismissListener(create, 2));
            create.show();
        }
        else {
            e_2.q(this).c();
        }
    }
}
