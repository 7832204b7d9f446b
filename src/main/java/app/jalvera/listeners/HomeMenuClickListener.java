/*
 * Handles a pick from a home slot's menu. The click first dismisses the menu, then position
 * chooses the action. Position 0 opens the app picker for this slot. Position 1 shows a
 * five-column grid of icons whose taps go to PrefSlotClickListener. Position 2 clears the slot,
 * restores its icon index from BackupParser.slotIndices and refreshes home. Any other position
 * only closes the menu.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.Intrinsics;

import app.jalvera.ui.HomeFragment;

import com.pierspad.betterlauncher.R;

import app.backup.BackupParser;
import app.backup.PrefsStore;

import app.launcher.util.LauncherUtils;

public final class HomeMenuClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int position;
    public final HomeFragment homeFragment;
    public final int slot;

    public HomeMenuClickListener(AlertDialog dialog, int position, HomeFragment homeFragment, int slot) {
        this.dialog = dialog;
        this.position = position;
        this.homeFragment = homeFragment;
        this.slot = slot;
    }

    @Override
    public void onClick(View view) {
        // The menu is dismissed before the switch, so it closes even for positions that do
        // nothing.
        this.dialog.dismiss();
        final int position = this.position;
        final HomeFragment fragment = this.homeFragment;
        final int slot = this.slot;
        switch (position) {
            case 0:
                // The picker code is the slot shifted by 31; e.g. slot 2 gives 33.
                fragment.openAppPicker(slot + 31, false, false);
                return;
            case 1:
                Context context = fragment.requireContext();
                // Icons are 48dp, grid padding is 16dp and spacing is 8dp, each converted to
                // pixels by LauncherUtils.dpToPx.
                int dpToPx = LauncherUtils.dpToPx(48);
                int dpToPx2 = LauncherUtils.dpToPx(16);
                GridView gridView = new GridView(context);
                gridView.setNumColumns(5);
                gridView.setPadding(dpToPx2, dpToPx2, dpToPx2, dpToPx2);
                gridView.setVerticalSpacing(LauncherUtils.dpToPx(8));
                gridView.setHorizontalSpacing(LauncherUtils.dpToPx(8));
                gridView.setVerticalScrollBarEnabled(false);
                gridView.setAdapter(new IconGridAdapter(context, dpToPx));
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.choose_icon);
                builder.setView(gridView);
                builder.setNegativeButton(R.string.close, null);
                AlertDialog iconDialog = builder.create();
                // The listener needs the built dialog instance, so it is attached only after create()
                // has created it.
                gridView.setOnItemClickListener(new PrefSlotClickListener(fragment, slot, iconDialog));
                iconDialog.show();
                return;
            case 2:
                PrefsStore prefsstore = fragment.prefs;
                // prefs must already be set on the fragment; otherwise the click throws
                // UninitializedPropertyAccessException before anything is cleared.
                if (prefsstore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                prefsstore.clearSlot(slot);
                PrefsStore prefsstore2 = fragment.prefs;
                if (prefsstore2 != null) {
                    // slot indexes BackupParser.slotIndices, so it must lie within that array; by
                    // this point clearSlot has already run for it.
                    prefsstore2.setIconIndex(slot, BackupParser.slotIndices[slot]);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // refresh(false) runs only after both preference writes have finished.
                fragment.refresh(false);
                return;
            default:
                return;
        }
    }
}
