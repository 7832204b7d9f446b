/*
 * Runs one of two folder actions. Kind 0 opens the fragment's input dialog filled with the folder
 * name and hands the result to an ActionFunction. Any other kind builds a picker dialog with one
 * row per home slot, from 1 up to the stored slot count clamped to 1 through 8, each labelled with
 * that slot's stored app name and wired to a WidgetBindClickListener that gets the slot, the
 * folder and the dialog.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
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
 * Passed around as a Function0; invoke returns Unit.INSTANCE on both branches.
 */
public final class FolderDialogAction implements Function0 {
    // 0: rename the folder, otherwise: pick its home screen position
    public final int kind;
    public final AppDrawerFragment fragment;
    public final FolderInfo folder;

    public FolderDialogAction(AppDrawerFragment fragment, FolderInfo folder, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.folder = folder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                FolderInfo folderInfo = this.folder;
                String name = folderInfo.name;
                AppDrawerFragment appDrawerFragment = this.fragment;
                int titleRes = R.string.rename_folder;
                int buttonRes = R.string.rename;
                // The rename itself is left to the ActionFunction built from folderInfo, mode 1
                // and the fragment.
                appDrawerFragment.showInputDialog(titleRes, name, buttonRes, new ActionFunction(folderInfo, 1, appDrawerFragment));
                break;
            default:
                AppDrawerFragment drawer = this.fragment;
                // requireContext throws IllegalStateException if the fragment is not attached, so
                // this branch must run while it is.
                Context context = drawer.requireContext();
                PrefsStore prefsStore = drawer.prefs;
                if (prefsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // slot is both the loop counter and the 1-based number shown on each row and
                // handed to its listener.
                int slot = 1;
                // lastSlot is the last slot listed. The loop adds rows 1 through lastSlot, and adds
                // none if lastSlot is below 1.
                int lastSlot = Math.max(1, Math.min(8, prefsStore.getSlotCount()));
                // With a null parent, layout params on the root of dialog_list_picker are not
                // applied.
                View view = drawer.getLayoutInflater().inflate(R.layout.dialog_list_picker, null);
                TextView title = (TextView) view.findViewById(R.id.pickerTitle);
                LinearLayout list = (LinearLayout) view.findViewById(R.id.pickerList);
                title.setText(R.string.choose_home_position);
                title.setVisibility(View.VISIBLE);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(view);
                // The dialog is created before any row exists so each row's listener can hold it,
                // and it is shown only after all rows are added.
                AlertDialog dialog = builder.create();
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
                // Both paddings are converted from dp once and reused for every row.
                int verticalPadding = LauncherUtils.dpToPx(14);
                int horizontalPadding = LauncherUtils.dpToPx(10);
                TypedValue typedValue = new TypedValue();
                // resourceId is the drawable for the theme's selectableItemBackground; every row
                // shares it.
                context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                int rowBackground = typedValue.resourceId;
                if (1 <= lastSlot) {
                    while (true) {
                        PrefsStore slotPrefs = drawer.prefs;
                        if (slotPrefs == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        // An empty stored name falls back to the generic app string, so slot 3
                        // with nothing stored reads "3.  " followed by that string, and slot 2
                        // named Clock reads "2.  Clock".
                        String appName = slotPrefs.getSlotValue("APP_NAME", slot);
                        if (appName.length() == 0) {
                            appName = drawer.getString(R.string.app);
                            Intrinsics.checkNotNullExpressionValue(appName, "getString(...)");
                        }
                        TextView row = new TextView(context);
                        row.setText(slot + ".  " + appName);
                        row.setTextSize(18.0f);
                        row.setTextColor(LauncherUtils.getThemeAttrData(context, R.attr.primaryColor));
                        row.setGravity(Gravity.CENTER_VERTICAL);
                        row.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                        row.setBackgroundResource(rowBackground);
                        // Each listener gets its own slot value, so the row for slot 4 passes 4;
                        // all rows share the same dialog and folder.
                        row.setOnClickListener(new WidgetBindClickListener(drawer, slot, this.folder, dialog));
                        list.addView(row);
                        // The loop stops after adding the row for lastSlot, so lastSlot is inclusive.
                        if (slot == lastSlot) {
                            break;
                        }
                        slot++;
                    }
                }
                dialog.show();
                break;
        }
        return Unit.INSTANCE;
    }
}
