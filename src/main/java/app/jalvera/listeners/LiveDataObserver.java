package app.jalvera.listeners;

import android.view.View;

import app.jalvera.ui.HomeFragment;
import app.jalvera.ui.SettingsFragment;

import app.backup.PrefsStore;

import databinding.HomeBinding;

/**
 * Mode 0 casts the target to HomeFragment and any other mode casts it to SettingsFragment. A
 * target of the wrong type fails the cast.
 */
public final class LiveDataObserver implements androidx.lifecycle.e0_2 {
    public final int mode;
    public final b1.z_2 target;

    public LiveDataObserver(int mode, b1.z_2 fragment) {
        this.mode = mode;
        this.target = fragment;
    }

    @Override
    public final void b(Object obj) {
        b1.z_2 fragment = this.target;
        if (this.mode != 0) {
            ((SettingsFragment) fragment).refreshSettings();
            return;
        }
        HomeFragment homeFragment = (HomeFragment) fragment;
        Boolean bool = (Boolean) obj;
        // Alignment is reapplied from prefs unless the value is exactly TRUE, which includes null.
        if (!s3.h.a(bool, Boolean.TRUE)) {
            PrefsStore prefsstore = homeFragment.prefs;
            if (prefsstore != null) {
                homeFragment.updateAlignment(prefsstore.getHomeAlignment());
            } else {
                s3.h.g("prefs");
                throw null;
            }
        }
        HomeBinding homeBinding = homeFragment.binding;
        s3.h.b(homeBinding);
        // The hint changes only while homeContent is not visible. It is hidden when the value is
        // true or the hideHint preference is set.
        if (homeBinding.homeContent.getVisibility() != 0) {
            HomeBinding homeBinding2 = homeFragment.binding;
            s3.h.b(homeBinding2);
            View hintView = homeBinding2.hintView;
            int visibility;
            if (!bool.booleanValue()) {
                PrefsStore prefsstore = homeFragment.prefs;
                if (prefsstore == null) {
                    s3.h.g("prefs");
                    throw null;
                }
                if (!((Boolean) prefsstore.hideHint.getValue(PrefsStore.properties[11])).booleanValue()) {
                    visibility = 0;
                } else {
                    visibility = 8;
                }
            } else {
                visibility = 8;
            }
            hintView.setVisibility(visibility);
        }
    }
}
