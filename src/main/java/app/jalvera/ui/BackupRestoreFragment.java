/*
 * Shows an editable JSON text area alongside a PrefsStore, with back, copy, clear, file import,
 * file export and apply buttons, each handled by a BackupClickListener picked by an index.
 * Long-running work goes through runBackupAction, which sets isBusy, disables editing and launches
 * the work on the view lifecycle scope through SafeRestoreCoroutine. The apply button is active
 * only when hasUnsavedChanges is set and isBusy is not. Back presses ask before discarding edits,
 * or leave at once when there are none. The binding exists only between onCreateView and
 * onDestroyView.
 */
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

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.fragment.NavHostFragment;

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

import callbacks.FolderPickerClickListener;

import databinding.BackupBinding;
import java.util.WeakHashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class BackupRestoreFragment extends Fragment {
    /**
     * Assigned in onCreateView and set to null in onDestroyView, so any method that uses it must
     * run only while the view exists.
     */
    public BackupBinding binding;
    public PrefsStore backupManager;
    public String savedJson = "";
    /**
     * Only read in this class: by updateApplyButtonState and by confirmDiscardOrExit.
     */
    public boolean hasUnsavedChanges = false;
    /**
     * Set by runBackupAction; nothing in this class sets it back to false.
     */
    public boolean isBusy = false;

    /**
     * Both launchers are registered as field initialisers because registerForActivityResult must
     * be called before the fragment is created. CreateDocument takes the suggested file name as
     * its String input. The index given to BackupRestoreCallback selects which result handler
     * runs.
     */
    public final ActivityResultLauncher<String> importFileLauncher = registerForActivityResult(new ActivityResultContracts.CreateDocument("application/json"), new BackupRestoreCallback(this, 0));
    /**
     * OpenDocument takes an array of MIME types as its input.
     */
    public final ActivityResultLauncher<String[]> exportFileLauncher = registerForActivityResult(new ActivityResultContracts.OpenDocument(), new BackupRestoreCallback(this, 1));

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup group, final Bundle bundle) {
        final View inflate = inflater.inflate(R.layout.fragment_backup_restore, group, false);
        // n follows the id currently being looked up, so the exception below can name the first
        // view that is missing.
        int n = R.id.btnApplyChanges;
        final TextView textView = (TextView) inflate.findViewById( R.id.btnApplyChanges);
        if (textView != null) {
            n = R.id.btnBack;
            final ImageView imageView = (ImageView) inflate.findViewById( R.id.btnBack);
            if (imageView != null) {
                n = R.id.btnClear;
                final TextView textView2 = (TextView) inflate.findViewById( R.id.btnClear);
                if (textView2 != null) {
                    n = R.id.btnCopy;
                    final TextView textView3 = (TextView) inflate.findViewById( R.id.btnCopy);
                    if (textView3 != null) {
                        n = R.id.btnExportFile;
                        final TextView textView4 = (TextView) inflate.findViewById( R.id.btnExportFile);
                        if (textView4 != null) {
                            n = R.id.btnImportFile;
                            final TextView textView5 = (TextView) inflate.findViewById( R.id.btnImportFile);
                            if (textView5 != null) {
                                n = R.id.editorScrollView;
                                final NestedScrollView nestedScrollView = (NestedScrollView) inflate.findViewById( R.id.editorScrollView);
                                if (nestedScrollView != null) {
                                    n = R.id.etSettingsJson;
                                    final LineNumberEditText editText = (LineNumberEditText) inflate.findViewById( R.id.etSettingsJson);
                                    if (editText != null) {
                                        // The layout root is cast to LinearLayout, so the layout's
                                        // root element must be one. The scroll view is checked
                                        // above but is not kept in the binding.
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
        // Reached only when one of the eight lookups returns null. For example, if btnClear is
        // absent, n still holds R.id.btnClear and its resource name goes into the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(n)));
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        this.backupManager = new PrefsStore(this.requireContext());

        final LinearLayout root = this.binding.root;
        final FolderPickerClickListener folderPickerClickListener = new FolderPickerClickListener(1);
        ViewCompat.setOnApplyWindowInsetsListener((View)root, folderPickerClickListener);

        // The first busy action starts here with the saved-state bundle. Its failures are reported
        // with the backup_failed string id, and editing stays disabled until it ends.
        runBackupAction(R.string.backup_failed, new BackupRestoreCoroutine(this, bundle, null));

        // The integer picks the action. In order: 0 back, 1 copy, 2 clear, 3 export, 4 import, 5
        // apply.
        this.binding.btnBack.setOnClickListener(new BackupClickListener(this, 0));
        ((TextView)this.binding.btnCopy).setOnClickListener(new BackupClickListener(this, 1));
        this.binding.btnClear.setOnClickListener(new BackupClickListener(this, 2));
        ((TextView)this.binding.btnExportFile).setOnClickListener(new BackupClickListener(this, 3));
        ((TextView)this.binding.btnImportFile).setOnClickListener(new BackupClickListener(this, 4));
        this.binding.btnApplyChanges.setOnClickListener(new BackupClickListener(this, 5));

        this.binding.editor.addTextChangedListener(new SearchTextWatcher(0, this));

        // The callback is tied to the view lifecycle owner. It is removed when the view is
        // destroyed, so it never runs against a null binding.
        final OnBackPressedCallback backPressCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                confirmDiscardOrExit();
            }
        };
        this.requireActivity().getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), backPressCallback);

        // isBusy is true at this point because of the launch above, so the apply button starts
        // dimmed and not clickable.
        this.updateApplyButtonState();
    }

    @Override
    public final void onResume() {
        super.onResume();
        final android.app.Activity activity = this.getActivity();
        MainActivity mainActivity;
        // Only a MainActivity host is notified; with any other host the call is skipped.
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
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view on the back stack. Clearing the binding releases the
        // view tree, and any later use of binding throws.
        this.binding = null;
    }

    /**
     * A call made while isBusy is set is dropped, not queued. messageRes is a string resource id handed to
     * SafeRestoreCoroutine with the action.
     * The action is a suspend () -> Unit.
     */
    public final void runBackupAction(final int messageRes, final Object action) {
        // Testing the flag before setting it keeps two actions from running at once.
        if (this.isBusy) {
            return;
        }
        this.isBusy = true;
        // setEditorEnabled reads isBusy, so it must come after the flag is set.
        this.setEditorEnabled();
        // The job is cancelled with the view lifecycle. The action is cast to Function1, the
        // compiled form of a suspend lambda that takes its continuation.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SafeRestoreCoroutine((Function1) action, this, messageRes, null));
    }

    public final void updateApplyButtonState() {
        // For example, unsaved edits while an action runs give alpha 0.4 and no clicks. Only edits
        // with nothing running give full alpha.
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

    public final void setEditorEnabled() {
        // Back and copy stay usable while busy. The apply button is handled through
        // updateApplyButtonState.
        this.binding.editor.setEnabled(!this.isBusy);
        this.binding.btnImportFile.setEnabled(!this.isBusy);
        this.binding.btnExportFile.setEnabled(!this.isBusy);
        this.binding.btnClear.setEnabled(!this.isBusy);
        this.updateApplyButtonState();
    }

    public final void confirmDiscardOrExit() {
        if (this.hasUnsavedChanges) {
            // Inflated with a null parent because the AlertDialog supplies the container.
            final View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_message, (ViewGroup)null);
            final TextView title = (TextView)dialogView.findViewById(R.id.dialogTitle);
            final TextView message = (TextView)dialogView.findViewById(R.id.dialogMessage);
            final TextView discardButton = (TextView)dialogView.findViewById(R.id.dialogPositiveButton);
            final TextView backButton = (TextView)dialogView.findViewById(R.id.dialogNegativeButton);
            title.setText(R.string.discard_changes_title);
            message.setText(R.string.discard_changes_message);
            discardButton.setText(R.string.discard);
            backButton.setVisibility(View.VISIBLE);
            backButton.setText(R.string.dialog_back);
            Drawable closeIcon = this.requireContext().getDrawable(R.drawable.ic_close);
            if (closeIcon != null) {
                // Converts 16 dp to pixels, with truncation. For example, density 2.75 gives 44
                // px. Explicit bounds are required because setCompoundDrawablesRelative draws at
                // the drawable's current bounds.
                final int iconSize = (int)(16.0f * this.getResources().getDisplayMetrics().density);
                closeIcon.setBounds(0, 0, iconSize, iconSize);
                closeIcon.setTint(LauncherUtils.getThemeAttrData(this.requireContext(), R.attr.primaryColorTrans80));
            }
            else {
                closeIcon = null;
            }
            // A null closeIcon simply leaves the start drawable empty.
            backButton.setCompoundDrawablesRelative(closeIcon, (Drawable)null, (Drawable)null, (Drawable)null);
            // An 8 dp gap sits between the icon and the text.
            backButton.setCompoundDrawablePadding((int)(8.0f * this.getResources().getDisplayMetrics().density));
            Drawable deleteIcon = this.requireContext().getDrawable(R.drawable.ic_delete);
            if (deleteIcon != null) {
                final int deleteIconSize = (int)(16.0f * this.getResources().getDisplayMetrics().density);
                deleteIcon.setBounds(0, 0, deleteIconSize, deleteIconSize);
                // The delete icon is tinted with primaryColor, while the back icon uses the 80
                // percent variant.
                deleteIcon.setTint(LauncherUtils.getThemeAttrData(this.requireContext(), R.attr.primaryColor));
            }
            else {
                deleteIcon = null;
            }
            discardButton.setCompoundDrawablesRelative(deleteIcon, (Drawable)null, (Drawable)null, (Drawable)null);
            discardButton.setCompoundDrawablePadding((int)(8.0f * this.getResources().getDisplayMetrics().density));
            // The dialog is built from the custom view only, so it has no title or buttons of its
            // own. The transparent window lets the layout's own background show.
            final AlertDialog dialog = new AlertDialog.Builder(this.requireContext()).setView((View)dialogView).create();
            final Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            // Index 3 selects the discard action of DialogActionListener, which also receives the
            // dialog.
            discardButton.setOnClickListener(new DialogActionListener(this, 3, dialog));
            backButton.setOnClickListener(new DialogDismissListener(dialog, 2));
            dialog.show();
        }
        else {
            // With no unsaved edits, back pops this destination directly with no prompt.
            NavHostFragment.findNavController(this).popBackStack();
        }
    }
}
