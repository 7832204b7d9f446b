package app.jalvera.listeners;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.accessibility.ActionFunction;
import app.backup.FolderInfo;
import app.backup.PrefsStore;
import app.launcher.util.LauncherUtils;
import app.jalvera.ui.AppDrawerFragment;

import com.pierspad.betterlauncher.R;

/**
 * Deferred action for a folder's menu. Kind 0 renames the folder; any other kind opens the home
 * position picker.
 */
public final class FolderDialogAction implements Function0 {
    // 0: rename the folder, otherwise: pick its home screen position
    public final int kind;
    public final AppDrawerFragment fragment;
    public final FolderInfo folder;

    public FolderDialogAction(AppDrawerFragment appDrawerFragment, FolderInfo folderInfo, int i) {
        this.kind = i;
        this.fragment = appDrawerFragment;
        this.folder = folderInfo;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                FolderInfo folderInfo = this.folder;
                String str = folderInfo.name;
                AppDrawerFragment appDrawerFragment = this.fragment;
                int i = R.string.rename_folder;
                int i2 = R.string.rename;
                appDrawerFragment.showInputDialog(i, str, i2, new ActionFunction(folderInfo, 1, appDrawerFragment));
                break;
            default:
                AppDrawerFragment appDrawerFragment3 = this.fragment;
                Context contextO = appDrawerFragment3.requireContext();
                PrefsStore prefsStore = appDrawerFragment3.prefs;
                if (prefsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                int i3 = 1;
                // iF is the last slot listed. The loop adds rows 1 through iF, and adds none if iF
                // is below 1.
                int iF = Math.max(1, Math.min(8, prefsStore.getSlotCount()));
                View viewInflate = appDrawerFragment3.getLayoutInflater().inflate(R.layout.dialog_list_picker, (ViewGroup) null);
                TextView textView = (TextView) viewInflate.findViewById(R.id.pickerTitle);
                LinearLayout linearLayout = (LinearLayout) viewInflate.findViewById(R.id.pickerList);
                textView.setText(R.string.choose_home_position);
                // 0 is View.VISIBLE.
                textView.setVisibility(0);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(contextO);
                alertDialogBuilder.setView(viewInflate);
                AlertDialog alertDialogA = alertDialogBuilder.create();
                Window window = alertDialogA.getWindow();
                if (window != null) {
                    // A transparent window lets the picker layout supply its own background.
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                // Row padding is 14dp top and bottom and 10dp left and right.
                int iDpToPx = LauncherUtils.dpToPx(14);
                int iDpToPx2 = LauncherUtils.dpToPx(10);
                TypedValue typedValue = new TypedValue();
                // Rows use the theme's selectableItemBackground, so taps show the standard touch
                // feedback.
                contextO.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                int i4 = typedValue.resourceId;
                if (1 <= iF) {
                    while (true) {
                        PrefsStore prefsStore2 = appDrawerFragment3.prefs;
                        if (prefsStore2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        // Slots are numbered from 1, and the same number is shown in the row
                        // label.
                        String strQ0 = prefsStore2.getSlotValue("APP_NAME", i3);
                        // An empty slot shows the generic app label instead of a blank row.
                        if (strQ0.length() == 0) {
                            strQ0 = appDrawerFragment3.getString(R.string.app);
                            Intrinsics.checkNotNullExpressionValue(strQ0, "getString(...)");
                        }
                        TextView textView2 = new TextView(contextO);
                        textView2.setText(i3 + ".  " + strQ0);
                        textView2.setTextSize(18.0f);
                        textView2.setTextColor(LauncherUtils.getThemeAttrData(contextO, R.attr.primaryColor));
                        // 16 is Gravity.CENTER_VERTICAL.
                        textView2.setGravity(16);
                        textView2.setPadding(iDpToPx2, iDpToPx, iDpToPx2, iDpToPx);
                        textView2.setBackgroundResource(i4);
                        // The row's listener receives its slot number, the folder and the dialog.
                        textView2.setOnClickListener(new WidgetBindClickListener(appDrawerFragment3, i3, this.folder, alertDialogA));
                        linearLayout.addView(textView2);
                        // The loop stops after adding the row for iF, so iF is inclusive.
                        if (i3 == iF) {
                            break;
                        }
                        i3++;
                    }
                }
                alertDialogA.show();
                break;
        }
        return Unit.INSTANCE;
    }
}
