/*
 * Handles clicks for several dialogs and panels through one listener class. The `kind` value
 * chosen at construction picks the branch, and that branch casts `first` and `payload` to the
 * types it needs. The branches pass a folder id to a callback, open the rename editor in the
 * search panel, show the search match mode dialog, close the backup, font or language screen, or
 * run a callback and then notify the main activity. Kinds 3 to 5 dismiss their dialog before
 * popping the navigation back stack.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.navigation.fragment.NavHostFragment;

import app.jalvera.MainActivity;
import app.jalvera.ui.AppDrawerFragment;
import app.jalvera.ui.BackupRestoreFragment;
import app.jalvera.ui.FontPickerFragment;
import app.jalvera.ui.LanguagePickerFragment;

import com.pierspad.betterlauncher.R;

import app.backup.FolderHeaderItem;
import app.backup.ListItem;
import app.backup.PrefsStore;
import databinding.SearchBinding;
import app.accessibility.MatchMode;
import app.launcher.util.LauncherUtils;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DialogActionListener implements View.OnClickListener {
    /**
     * Values 0 to 5 each have a branch. Every other value, negatives included, falls to the
     * default branch, which expects a `Function0` in `first` and a `MainActivity` in `payload`.
     */
    public final int kind;
    /**
     * The type of `first` depends on `kind`. For example, kind 2 casts it to `PopupWindow` and
     * kind 3 to `BackupRestoreFragment`. A pair that does not match its kind fails with
     * `ClassCastException` on click, not at construction.
     */
    public final Object first;
    public final Object payload;

    public DialogActionListener(Object first, int kind, Object payload) {
        this.kind = kind;
        this.first = first;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        // The fields are copied into locals once, and each branch then works only on those locals.
        int kind = this.kind;
        Object payload = this.payload;
        Object first = this.first;
        switch (kind) {
            case 0:
                ((Function1) first).invoke(((FolderHeaderItem) payload).folderId);
                return;
            case 1:
                ListItem listItem = (ListItem) first;
                SearchBinding searchBinding = (SearchBinding) payload;
                String label = listItem.getAppLabel();
                // An item with an empty app label leaves the panel unchanged, so the click has no
                // effect.
                if (label.length() > 0) {
                    AppCompatEditText input = searchBinding.searchInput;
                    Context context = input.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    String appLabel = listItem.getAppLabel();
                    // The hint is built from the context, the item's hint key and its app label.
                    // The field text starts as the current custom label.
                    input.setHint(HintFormatter.formatHint(context, listItem.getHintKey(), appLabel));
                    input.setText(listItem.getCustomLabel());
                    // Select-all on focus lets the first keystroke replace the prefilled custom
                    // label.
                    input.setSelectAllOnFocus(true);
                    // The rename editor is shown and the action panel hidden.
                    searchBinding.editorContainer.setVisibility(View.VISIBLE);
                    searchBinding.primaryPanel.setVisibility(View.GONE);
                    // The keyboard is requested for the input only after the editor container is
                    // made visible.
                    LauncherUtils.showKeyboard(input, true);
                    input.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    return;
                }
                return;
            case 2:
                PopupWindow popupWindow = (PopupWindow) first;
                AppDrawerFragment appDrawerFragment = (AppDrawerFragment) payload;
                // The popup closes in every case. The dialog opens only while the fragment is
                // still added, because `requireContext` throws `IllegalStateException` for a
                // detached fragment.
                popupWindow.dismiss();
                if (appDrawerFragment.isAdded()) {
                    View dialogView = appDrawerFragment.getLayoutInflater().inflate(R.layout.dialog_search_mode, null);
                    View smartCheck = dialogView.findViewById(R.id.checkSmart);
                    View looseCheck = dialogView.findViewById(R.id.checkLoose);
                    View cancelButton = dialogView.findViewById(R.id.btnCancel);
                    PrefsStore prefsStore = appDrawerFragment.prefs;
                    // If `prefs` was never assigned, this throws
                    // `UninitializedPropertyAccessException` naming the property. The `throw null`
                    // after it is never reached.
                    if (prefsStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // The stored mode marks the current row. A mode other than `PRECISE` or
                    // `LOOSE_FUZZY` leaves both marks invisible.
                    MatchMode matchMode = MatchMode.fromValue(prefsStore.getMatchMode());
                    // INVISIBLE rather than GONE, so an unchecked mark still keeps its space in the
                    // row.
                    smartCheck.setVisibility(matchMode == MatchMode.PRECISE ? View.VISIBLE : View.INVISIBLE);
                    looseCheck.setVisibility(matchMode == MatchMode.LOOSE_FUZZY ? View.VISIBLE : View.INVISIBLE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(appDrawerFragment.requireContext());
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // A transparent window background lets only the inflated layout's own
                        // drawing show around the content.
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    // Each row gets the dialog and its own `PrecisionClickListener` kind: 0 for
                    // the smart row and 1 for the loose row.
                    dialogView.findViewById(R.id.modeSmart).setOnClickListener(new PrecisionClickListener(appDrawerFragment, dialog, 0));
                    dialogView.findViewById(R.id.modeLoose).setOnClickListener(new PrecisionClickListener(appDrawerFragment, dialog, 1));
                    // Cancel only dismisses the dialog and changes no setting.
                    cancelButton.setOnClickListener(new DialogDismissListener(dialog, 0));
                    dialog.show();
                    return;
                }
                return;
            case 3:
                BackupRestoreFragment backupRestoreFragment = (BackupRestoreFragment) first;
                AlertDialog backupDialog = (AlertDialog) payload;
                // The unsaved flag is cleared before the dialog is dismissed and the fragment
                // popped, so the changes are dropped, not kept as pending.
                backupRestoreFragment.hasUnsavedChanges = false;
                backupDialog.dismiss();
                NavHostFragment.findNavController(backupRestoreFragment).popBackStack();
                return;
            case 4:
                FontPickerFragment fontPickerFragment = (FontPickerFragment) first;
                AlertDialog fontDialog = (AlertDialog) payload;
                // Any partly imported font file in the app files directory is deleted before
                // leaving the picker. If the file is absent, the delete step is skipped.
                File file = new File(fontPickerFragment.requireContext().getFilesDir(), "temp_custom_font");
                if (file.exists()) {
                    file.delete();
                }
                fontDialog.dismiss();
                NavHostFragment.findNavController(fontPickerFragment).popBackStack();
                return;
            case 5:
                AlertDialog languageDialog = (AlertDialog) first;
                LanguagePickerFragment languagePickerFragment = (LanguagePickerFragment) payload;
                languageDialog.dismiss();
                NavHostFragment.findNavController(languagePickerFragment).popBackStack();
                return;
            default:
                Function0 action = (Function0) first;
                // The callback runs first, then the activity's `onDialogAction` is called, in that
                // fixed order.
                MainActivity mainActivity = (MainActivity) payload;
                action.invoke();
                mainActivity.onDialogAction();
                return;
        }
    }

    /**
     * Builds the kind 1 rename listener directly from the list item and the search binding.
     */
    public DialogActionListener(ListItem listItem, SearchBinding searchBinding, HintFormatter hintFormatter) {
        this.kind = 1;
        this.first = listItem;
        this.payload = searchBinding;
    }
}
