/*
 * Click handler for a match-mode dialog that applies one of two search match modes to the
 * AppDrawerFragment together with the dialog it belongs to. The mode chosen at construction
 * decides which match mode every click applies.
 */
package app.jalvera.listeners;

import android.view.View;

import app.accessibility.MatchMode;

import app.jalvera.ui.AppDrawerFragment;

import androidx.appcompat.app.AlertDialog;

public final class PrecisionClickListener implements View.OnClickListener {
    public final int mode;
    public final AppDrawerFragment fragment;
    public final AlertDialog item;

    public PrecisionClickListener(AppDrawerFragment appDrawerFragment, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.fragment = appDrawerFragment;
        this.item = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects PRECISE; every other value, including negatives, falls to LOOSE_FUZZY.
        switch (mode) {
            case 0:
                AppDrawerFragment.applyMatchMode(this.fragment, this.item, MatchMode.PRECISE);
                return;
            default:
                AppDrawerFragment.applyMatchMode(this.fragment, this.item, MatchMode.LOOSE_FUZZY);
                return;
        }
    }
}
