/*
 * Click handler for a drawer settings row that flips one boolean preference and brings the row's
 * views up to date. Kind 0 flips the settings-tiles flag and every other kind flips the contacts
 * flag. Each branch writes the new value before refreshing the views and notifying the fragment.
 */
package app.jalvera.listeners;

import android.view.View;
import android.widget.TextView;

import app.backup.PrefsStore;

import app.jalvera.ui.AppDrawerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ToggleSettingClickListener implements View.OnClickListener {
    public final int kind;
    public final AppDrawerFragment fragment;
    public final View rowView;
    public final View container;
    public final TextView summaryView;

    public ToggleSettingClickListener(AppDrawerFragment fragment, View rowView, View container, TextView summaryView, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.rowView = rowView;
        this.container = container;
        this.summaryView = summaryView;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 selects the tiles branch; any other kind value toggles contacts.
        switch (this.kind) {
            case 0:
                AppDrawerFragment fragment = this.fragment;
                PrefsStore prefs = fragment.prefs;
                if (prefs != null) {
                    // The new value is the negation of the stored one, so repeated clicks
                    // alternate true, false, true.
                    boolean tilesOn = !prefs.isSettingsTilesOn();
                    prefs.setSettingsTilesOn(tilesOn);
                    AppDrawerFragment.updateToggleViews(this.rowView, fragment, this.container, this.summaryView);
                    fragment.onSettingsTilesToggled();
                    return;
                }
                // Reached only when prefs is still uninitialized; it throws, and throw null is
                // never reached.
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            default:
                AppDrawerFragment drawer = this.fragment;
                PrefsStore drawerPrefs = drawer.prefs;
                if (drawerPrefs != null) {
                    boolean contactsOn = !drawerPrefs.isContactsOn();
                    drawerPrefs.setContactsOn(contactsOn);
                    // The contacts branch uses the same order: save, refresh views, then notify.
                    AppDrawerFragment.updateToggleViews(this.rowView, drawer, this.container, this.summaryView);
                    drawer.onContactsToggled();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
        }
    }
}
