package app.jalvera.listeners;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatEditText;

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
import search.SearchModeMapper;
import app.accessibility.MatchMode;
import app.launcher.util.LauncherUtils;

import java.io.File;

/**
 * One click handler whose kind selects the action. The types of first and payload differ by kind,
 * and a mismatch fails with a ClassCastException on click.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object payload;

    public DialogActionListener(Object obj, int kind, Object obj2) {
        this.kind = kind;
        this.first = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object payload = this.payload;
        Object first = this.first;
        switch (kind) {
            // Passes the folder id of the tapped header to the callback.
            case 0:
                ((r3.l_2) first).i(((FolderHeaderItem) payload).folderId);
                return;
            case 1:
                ListItem listItem = (ListItem) first;
                SearchBinding searchBinding = (SearchBinding) payload;
                String string = listItem.getAppLabel();
                // An app with an empty label is ignored, and the search field is left as it is.
                if (string.length() > 0) {
                    AppCompatEditText appCompatEditText = searchBinding.searchField;
                    Context context = appCompatEditText.getContext();
                    s3.h.d(context, "getContext(...)");
                    String string2 = listItem.getAppLabel();
                    appCompatEditText.setHint(HintFormatter.formatHint(context, listItem.getHintKey(), string2));
                    // Pre-fills the custom label and selects it all on focus, so typing replaces
                    // it.
                    appCompatEditText.setText(listItem.getCustomLabel());
                    appCompatEditText.setSelectAllOnFocus(true);
                    // 0 is VISIBLE and 8 is GONE: the clear button is shown and the search icon
                    // hidden.
                    searchBinding.clearButton.setVisibility(0);
                    searchBinding.searchIcon.setVisibility(8);
                    LauncherUtils.showKeyboard(appCompatEditText, true);
                    // 6 is IME_ACTION_DONE.
                    appCompatEditText.setImeOptions(6);
                    return;
                }
                return;
            case 2:
                PopupWindow popupWindow = (PopupWindow) first;
                AppDrawerFragment appDrawerFragment = (AppDrawerFragment) payload;
                // The popup is closed first, so it is gone even when no dialog follows.
                popupWindow.dismiss();
                if (appDrawerFragment.r()) {
                    View inflate = appDrawerFragment.j().inflate(R.layout.dialog_search_mode, null);
                    View findViewById = inflate.findViewById(R.id.checkSmart);
                    View findViewById2 = inflate.findViewById(R.id.checkLoose);
                    View findViewById3 = inflate.findViewById(R.id.btnCancel);
                    PrefsStore prefsStore = appDrawerFragment.prefs;
                    if (prefsStore == null) {
                        s3.h.g("prefs");
                        throw null;
                    }
                    MatchMode.Companion.getClass();
                    MatchMode matchMode = SearchModeMapper.fromValue(prefsStore.getMatchMode());
                    // 4 is INVISIBLE rather than GONE, so an unchecked mark still keeps its space
                    // in the row.
                    findViewById.setVisibility(matchMode == MatchMode.PRECISE ? 0 : 4);
                    findViewById2.setVisibility(matchMode == MatchMode.LOOSE_FUZZY ? 0 : 4);
                    g.f_2 builder = new g.f_2(appDrawerFragment.O());
                    ((g.b_2) builder.g_3).l = inflate;
                    g.g_2 dialog = builder.a();
                    Window window = dialog.getWindow();
                    if (window != null) {
                        // The window background is made transparent so only the inflated layout is
                        // drawn.
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                    }
                    inflate.findViewById(R.id.modeSmart).setOnClickListener(new PrecisionClickListener(appDrawerFragment, dialog, 0));
                    inflate.findViewById(R.id.modeLoose).setOnClickListener(new PrecisionClickListener(appDrawerFragment, dialog, 1));
                    findViewById3.setOnClickListener(new DialogDismissListener(dialog, 0));
                    dialog.show();
                    return;
                }
                return;
            case 3:
                BackupRestoreFragment backupRestoreFragment = (BackupRestoreFragment) first;
                g.g_2 alertDialog = (g.g_2) payload;
                // Cleared before dismissing and navigating back, so the pending changes are
                // treated as discarded.
                backupRestoreFragment.hasUnsavedChanges = false;
                alertDialog.dismiss();
                k1.e_2.q(backupRestoreFragment).c();
                return;
            case 4:
                FontPickerFragment fontPickerFragment = (FontPickerFragment) first;
                g.g_2 alertDialog2 = (g.g_2) payload;
                // Any temporary custom font file in the app's files directory is deleted before
                // leaving.
                File file = new File(fontPickerFragment.O().getFilesDir(), "temp_custom_font");
                if (file.exists()) {
                    file.delete();
                }
                alertDialog2.dismiss();
                k1.e_2.q(fontPickerFragment).c();
                return;
            case 5:
                g.g_2 alertDialog3 = (g.g_2) first;
                LanguagePickerFragment languagePickerFragment = (LanguagePickerFragment) payload;
                alertDialog3.dismiss();
                k1.e_2.q(languagePickerFragment).c();
                return;
            default:
                r3.a_2 function0 = (r3.a_2) first;
                MainActivity mainActivity = (MainActivity) payload;
                int flag = MainActivity.initFlag;
                // The callback runs before the activity is notified of the action.
                function0.b();
                mainActivity.onDialogAction();
                return;
        }
    }

    public DialogActionListener(ListItem listItem, SearchBinding searchBinding, HintFormatter hintFormatter) {
        this.kind = 1;
        this.first = listItem;
        this.payload = searchBinding;
    }
}
