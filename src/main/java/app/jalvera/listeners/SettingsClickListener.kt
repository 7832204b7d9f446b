/*
 * Dispatches clicks on the settings screen by position. The actions are info dialogs, opening
 * system or vendor screens with an app-settings fallback, copying switch states into prefs, and
 * leaving the screen. The accessibility toggle and the navigation-settings shortcut are guarded by
 * a consent version and an enabled accessibility service. Each branch that changes a pref calls
 * refreshToggles so the switches match it.
 */
package app.jalvera.listeners

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.navigation.fragment.findNavController
import app.launcher.util.LauncherUtils
import app.jalvera.ui.SettingsFragment
import com.google.android.material.snackbar.Snackbar
import com.pierspad.betterlauncher.R

class SettingsClickListener(
    private val fragment: SettingsFragment,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = this.fragment
        when (position) {
            // This is a single-button info dialog: it has only a close label, with no second
            // button and no action.
            0 -> fragment.showInfoDialog(R.string.background_access_short, R.string.background_access_message, R.string.close, null, null)
            1 -> LauncherUtils.openAccessibilitySettings(fragment.requireContext())
            // This is a two-button dialog, and SettingsAction(fragment, 0) is handed over as its
            // action.
            2 -> fragment.showInfoDialog(R.string.restricted_settings, R.string.restricted_settings_message,
                R.string.app_info_settings, R.string.close, SettingsAction(fragment, 0))
            3 -> {
                // The pref is set before the launch attempt, so it stays true even when only app
                // settings open.
                fragment.prefs.powerKeeperPref = true
                val context = fragment.requireContext()
                val intent = Intent().apply {
                    // This is an explicit component with the app's package name and label as
                    // extras. It is tried only on devices that LauncherUtils.isXiaomiDevice
                    // accepts.
                    component = ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
                    putExtra("package_name", context.packageName)
                    putExtra("package_label", context.getString(R.string.app_name))
                }
                // Falls back to app settings when the device check fails or tryStartActivity
                // reports failure.
                if (!LauncherUtils.isXiaomiDevice() || !LauncherUtils.tryStartActivity(context, intent)) {
                    LauncherUtils.openAppSettings(context)
                }
            }
            // Positions 4 and 5 copy the switch's new checked state into its pref, then
            // refreshToggles redraws the switches.
            4 -> { fragment.prefs.backgroundPref = fragment.binding.backgroundOption.isChecked; fragment.refreshToggles() }
            5 -> { fragment.prefs.recentsLockPref = fragment.binding.recentsLockOption.isChecked; fragment.refreshToggles() }
            6 -> {
                fragment.prefs.autoStartPref = true
                val context = fragment.requireContext()
                // Unlike position 3, this component is tried on every device, with app settings as
                // the fallback.
                if (!LauncherUtils.tryStartActivity(context, Intent().apply {
                    component = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
                })) LauncherUtils.openAppSettings(context)
            }
            7 -> LauncherUtils.openAppSettings(fragment.requireContext())
            8 -> {
                // Hides the keyboard of searchInput before leaving, then pops back to mainFragment
                // while keeping mainFragment itself on the stack.
                val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(fragment.binding.searchInput.windowToken, 0)
                fragment.findNavController().popBackStack(R.id.mainFragment, false)
            }
            9 -> fragment.showInfoDialog(R.string.xiaomi_gestures, R.string.xiaomi_gestures_message, R.string.close, null, null)
            10 -> {
                // isChecked already holds the switch's new state, so true means the user is
                // turning it on.
                if (fragment.binding.accessibilityToggle.isChecked) {
                    val context = fragment.requireContext()
                    // Consent counts only at accepted_version 2; a missing key reads as 0.
                    val acceptedVersion = context.getSharedPreferences("accessibility_consent", Context.MODE_PRIVATE).getInt("accepted_version", 0)
                    if (acceptedVersion == 2 && LauncherUtils.isAccessibilityServiceEnabled(context)) {
                        fragment.prefs.accessibilityPref = true; fragment.refreshToggles()
                    } else {
                        // Without consent or an enabled service, the switch is flipped back off
                        // and a 2000 ms snackbar explains why.
                        fragment.binding.accessibilityToggle.isChecked = false
                        Snackbar.make(fragment.binding.root, fragment.binding.root.resources.getText(R.string.navigation_accessibility_required), 2000).show()
                    }
                } else {
                    val context = fragment.requireContext()
                    // Missing settings read as -1 and 0, so an unknown mode counts as gestures
                    // only when force_fsg_nav_bar is 1.
                    val navigationMode = Settings.Secure.getInt(context.contentResolver, "navigation_mode", -1)
                    val forceFsgNavBar = Settings.Global.getInt(context.contentResolver, "force_fsg_nav_bar", 0)
                    // Modes 0 and 1 use navigation buttons; gestures are mode 2 or the forced full-screen bar
                    if (navigationMode != 0 && navigationMode != 1 && (navigationMode == 2 || forceFsgNavBar == 1)) {
                        // Worked cases: mode 2 shows this dialog, and mode -1 with the forced bar
                        // shows it too, while mode 1 with the forced bar disables. The switch goes
                        // back on because turning it off is refused while gestures are active.
                        fragment.binding.accessibilityToggle.isChecked = true
                        fragment.showInfoDialog(R.string.xiaomi_gestures, R.string.restore_buttons_before_disable,
                            R.string.navigation_settings, R.string.close, SettingsAction(fragment, 4))
                    } else {
                        // Buttons are in use, so the pref is cleared.
                        fragment.prefs.accessibilityPref = false; fragment.refreshToggles()
                    }
                }
            }
            else -> {
                // This handles any other position. On the matching device type at API 29 or
                // higher, the same consent and service check as position 10 must pass; otherwise
                // the snackbar shows and nothing opens.
                if (LauncherUtils.isXiaomiDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val context = fragment.requireContext()
                    val acceptedVersion = context.getSharedPreferences("accessibility_consent", Context.MODE_PRIVATE).getInt("accepted_version", 0)
                    if (acceptedVersion != 2 || !LauncherUtils.isAccessibilityServiceEnabled(context)) {
                        Snackbar.make(fragment.binding.root, fragment.binding.root.resources.getText(R.string.navigation_accessibility_required), 2000).show()
                        return
                    }
                }
                // On those devices this is reached only after the check passed, so the pref is
                // turned on before navigation settings open. Other devices just open them.
                if (LauncherUtils.isXiaomiDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    fragment.prefs.accessibilityPref = true; fragment.refreshToggles()
                }
                LauncherUtils.openNavigationSettings(fragment.requireContext())
            }
        }
    }
}
