package app.jalvera.listeners;

import android.view.View;
import android.widget.TextView;

import app.backup.PrefsStore;

import app.jalvera.ui.AppDrawerFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * A kind of 0 flips the primary toggle; any other value flips the secondary one.
 */
public final class ToggleSettingClickListener implements View.OnClickListener {
    public final int kind;
    public final AppDrawerFragment fragment;
    public final View rowView;
    public final View container;
    public final TextView summaryView;

    public ToggleSettingClickListener(AppDrawerFragment appDrawerFragment, View view, View view2, TextView textView, int i) {
        this.kind = i;
        this.fragment = appDrawerFragment;
        this.rowView = view;
        this.container = view2;
        this.summaryView = textView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AppDrawerFragment appDrawerFragment = this.fragment;
                PrefsStore prefs = appDrawerFragment.prefs;
                if (prefs != null) {
                    // The new value is the opposite of the stored one. It is saved before the
                    // views refresh and before the change callback runs.
                    boolean z = !prefs.isPrimaryToggleOn();
                    prefs.setPrimaryToggleOn(z);
                    AppDrawerFragment.updateToggleViews(this.rowView, appDrawerFragment, this.container, this.summaryView);
                    appDrawerFragment.onPrimaryToggleChanged();
                    return;
                }
                // If prefs is still null, the click fails here and nothing is written.
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            default:
                AppDrawerFragment appDrawerFragment2 = this.fragment;
                PrefsStore prefs2 = appDrawerFragment2.prefs;
                if (prefs2 != null) {
                    boolean z2 = !prefs2.isSecondaryToggleOn();
                    prefs2.setSecondaryToggleOn(z2);
                    // The secondary branch uses the same order: save, refresh views, then notify.
                    AppDrawerFragment.updateToggleViews(this.rowView, appDrawerFragment2, this.container, this.summaryView);
                    appDrawerFragment2.onSecondaryToggleChanged();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
        }
    }
}
