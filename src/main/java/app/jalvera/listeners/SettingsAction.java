/*
 * Runs one settings-screen action chosen by kind and always returns Unit. Kinds 0 and 1 and any
 * value other than 0 to 3 each pass the fragment's context to a different LauncherUtils opener.
 * Kind 2 forgets a dialog that has stopped showing, and kind 3 erases every stored preference,
 * shows a confirmation snackbar, reapplies the night mode and recreates the activity.
 */
package app.jalvera.listeners;

import androidx.appcompat.app.AppCompatDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.app.Dialog;
import android.content.SharedPreferences;

import app.backup.PrefsStore;
import app.launcher.util.LauncherUtils;
import app.jalvera.ui.SettingsFragment;

import com.pierspad.betterlauncher.R;

public final class SettingsAction implements Function0 {
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsAction(SettingsFragment settingsFragment, int kind) {
        this.kind = kind;
        this.fragment = settingsFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                LauncherUtils.openAppSettings(this.fragment.requireContext());
                break;
            case 1:
                LauncherUtils.openAccessibilitySettings(this.fragment.requireContext());
                break;
            case 2:
                SettingsFragment settingsFragment = this.fragment;
                Dialog dialog = settingsFragment.activeDialog;
                // Only a dialog that exists and is no longer showing is dropped; a showing dialog
                // stays referenced.
                if (dialog != null && !dialog.isShowing()) {
                    settingsFragment.activeDialog = null;
                }
                break;
            case 3:
                SettingsFragment settingsFragment2 = this.fragment;
                PrefsStore prefsStore = settingsFragment2.prefs;
                if (prefsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                SharedPreferences.Editor edit = prefsStore.sharedPrefs.edit();
                // clear then apply removes every key in sharedPrefs; apply updates memory at once
                // and writes to disk in the background.
                edit.clear();
                edit.apply();
                LauncherUtils.showSnackbar(0, settingsFragment2.requireContext(), settingsFragment2.getString(R.string.reset_done));
                PrefsStore prefsStore2 = settingsFragment2.prefs;
                if (prefsStore2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                // The theme is read after the wipe, so getAppTheme sees the emptied store;
                // recreate rebuilds the activity under the new night mode.
                AppCompatDelegate.setDefaultNightMode(prefsStore2.getAppTheme());
                settingsFragment2.requireActivity().recreate();
                break;
            default:
                LauncherUtils.openNavigationSettings(this.fragment.requireContext());
                break;
        }
        return Unit.INSTANCE;
    }
}
