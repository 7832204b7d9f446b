/*
 * Observer whose mode picks the fragment it drives. Any non-zero mode treats the target as a
 * SettingsFragment and refreshes its settings, ignoring the value. Mode 0 treats the target as a
 * HomeFragment and the value as a drawer-open flag. Unless the flag is true, the saved alignment
 * is reapplied. While home content is hidden, the hint's visibility follows the flag and the
 * hide-hint preference.
 */
package app.jalvera.listeners;

import android.view.View;

import app.jalvera.ui.HomeFragment;
import app.jalvera.ui.SettingsFragment;

import app.backup.PrefsStore;

import databinding.HomeBinding;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class LiveDataObserver implements Observer {
    public final int mode;
    public final Fragment target;

    public LiveDataObserver(int mode, Fragment fragment) {
        this.mode = mode;
        this.target = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Fragment fragment = this.target;
        if (this.mode != 0) {
            ((SettingsFragment) fragment).refreshSettings();
            return;
        }
        HomeFragment homeFragment = (HomeFragment) fragment;
        Boolean drawerOpen = (Boolean) value;
        if (!Intrinsics.areEqual(drawerOpen, Boolean.TRUE)) {
            PrefsStore prefs = homeFragment.prefs;
            if (prefs != null) {
                homeFragment.updateAlignment(prefs.getAlignment());
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
        }
        HomeBinding homeBinding = homeFragment.binding;
        Intrinsics.checkNotNull(homeBinding);
        // While home content is visible, the hint is left as it is.
        if (homeBinding.homeContent.getVisibility() != View.VISIBLE) {
            HomeBinding homeBinding2 = homeFragment.binding;
            Intrinsics.checkNotNull(homeBinding2);
            View hintView = homeBinding2.hintView;
            int visibility;
            // Drawer open gives GONE; drawer closed gives VISIBLE unless getHideHint() is true.
            if (!drawerOpen.booleanValue()) {
                PrefsStore prefs = homeFragment.prefs;
                if (prefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                if (!prefs.getHideHint()) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
            } else {
                visibility = View.GONE;
            }
            hintView.setVisibility(visibility);
        }
    }
}
