/*
 * Opens the home screen shortcut in position `shortcutIndex` when it is tapped. A package saved
 * under that index is launched with its stored label, class and user. Without a saved package,
 * positions 0 to 5 fall back to a fixed default action, and any other position does nothing. Taps
 * are ignored while the fragment reports itself busy.
 */
package app.jalvera.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.jalvera.ui.HomeFragment;

import com.pierspad.betterlauncher.R;

import app.backup.PrefsStore;
import app.launcher.util.LauncherUtils;
import app.launcher.viewmodel.LauncherViewModel;

import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ShortcutClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    /**
     * Also the suffix of the preference keys, so index 2 reads `SHORTCUT_PKG_2`, `SHORTCUT_LBL_2`
     * and so on.
     */
    public final int shortcutIndex;

    public ShortcutClickListener(HomeFragment fragment, int shortcutIndex) {
        this.fragment = fragment;
        this.shortcutIndex = shortcutIndex;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = this.fragment;
        if (!fragment.isBusy) {
            PrefsStore prefs2 = fragment.prefs;
            if (prefs2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                throw null;
            }
            // A missing or null package value becomes the empty string, which selects the default
            // action below.
            String pkg = prefs2.sharedPrefs.getString("SHORTCUT_PKG_" + this.shortcutIndex, "");
            if (pkg == null) {
                pkg = "";
            }
            if (pkg.length() > 0) {
                PrefsStore prefs3 = fragment.prefs;
                if (prefs3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                String label = prefs3.sharedPrefs.getString("SHORTCUT_LBL_" + this.shortcutIndex, "");
                if (label == null) {
                    label = "";
                }
                // An empty stored label is replaced by the generic app string, so `launchApp`
                // always gets a non-empty name.
                String name = label.length() == 0 ? fragment.getString(R.string.app) : label;
                Intrinsics.checkNotNull(name);
                int index = this.shortcutIndex;
                PrefsStore prefs4 = fragment.prefs;
                if (prefs4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                String cls = prefs4.sharedPrefs.getString("SHORTCUT_CLS_" + index, "");
                if (cls == null) {
                    cls = "";
                }
                PrefsStore prefs5 = fragment.prefs;
                if (prefs5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                String user = prefs5.sharedPrefs.getString("SHORTCUT_USR_" + index, "");
                // A missing user value is passed on as the empty string.
                fragment.launchApp(name, pkg, cls, user != null ? user : "");
                return;
            }
            // No saved shortcut: fall back to the default action for this slot.
            if (this.shortcutIndex == 0) {
                // The category-based intent is passed to `startFirstActivity` before the plain
                // view intent, as a pair of alternatives.
                LauncherUtils.startFirstActivity(fragment.requireContext(), new Intent("android.intent.action.MAIN").addCategory("android.intent.category.APP_BROWSER"), new Intent("android.intent.action.VIEW", Uri.parse("https://")));
                return;
            }
            if (this.shortcutIndex == 1) {
                LauncherUtils.startFirstActivity(fragment.requireContext(), new Intent("android.intent.action.MAIN").addCategory("android.intent.category.APP_GALLERY"), new Intent("android.intent.action.VIEW").setType("image/*"));
                return;
            }
            if (this.shortcutIndex == 2) {
                // Index 2 has a single intent, for the still-image camera.
                LauncherUtils.startFirstActivity(fragment.requireContext(), new Intent("android.media.action.STILL_IMAGE_CAMERA"));
                return;
            }
            if (this.shortcutIndex == 3) {
                LauncherUtils.startFirstActivity(fragment.requireContext(), new Intent("android.intent.action.MAIN").addCategory("android.intent.category.APP_MESSAGING"), new Intent("android.intent.action.VIEW", Uri.parse("sms:")));
                return;
            }
            if (this.shortcutIndex == 4) {
                // Index 4 opens the dialer with no number.
                LauncherUtils.startFirstActivity(fragment.requireContext(), new Intent("android.intent.action.DIAL"));
                return;
            }
            if (this.shortcutIndex == 5) {
                try {
                    // Index 5 opens settings, and the drawer flag is set to false only after
                    // navigation returns.
                    NavHostFragment.findNavController(fragment).navigate(R.id.action_mainFragment_to_settingsFragment, null);
                    // If navigation throws, drawerShown is not reset. The failure is only printed and
                    // the tap has no other effect.
                    LauncherViewModel launcherViewModel = fragment.viewModel;
                    if (launcherViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    launcherViewModel.drawerShown.setValue(Boolean.FALSE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
