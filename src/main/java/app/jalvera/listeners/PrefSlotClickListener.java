/*
 * Click handler for a list dialog tied to one home slot. The tapped position is saved as that
 * slot's icon index, the home screen is refreshed, and the dialog closes.
 */
package app.jalvera.listeners;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import app.jalvera.ui.HomeFragment;
import app.backup.PrefsStore;

import kotlin.jvm.internal.Intrinsics;

public final class PrefSlotClickListener implements AdapterView.OnItemClickListener {
    public final HomeFragment home;

    public final int slot;
    public final AlertDialog dialog;

    public PrefSlotClickListener(HomeFragment homeFragment, int slot, AlertDialog alertDialog) {
        this.home = homeFragment;
        this.slot = slot;
        this.dialog = alertDialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, final View view, final int position, long j) {
        // prefs is a late-initialised property. If it is not yet set, the click throws
        // UninitializedPropertyAccessException and nothing is saved.
        PrefsStore prefsStore = this.home.prefs;
        if (prefsStore != null) {
            // The list position is stored directly as the index, so the order of the dialog's
            // entries defines the index values.
            prefsStore.setIconIndex(this.slot, position);
            this.home.refresh(false);
            this.dialog.dismiss();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("prefs");
        throw null;
    }
}
