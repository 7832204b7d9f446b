/*
 * Builds a fixed list of eighteen settings shortcuts once, when the class is first loaded. Each
 * SettingEntry pairs a platform intent action with a label string resource, and the list keeps the
 * order of the array.
 */
package app.accessibility;

import com.pierspad.betterlauncher.R;

import java.util.Arrays;
import java.util.List;

public abstract class SystemSettingsEntries {
    /**
     * Arrays.asList gives a fixed-size list backed by the array: set works, but add and remove
     * throw UnsupportedOperationException.
     */
    public static final List entries;

    static {
        SettingEntry wifi = new SettingEntry("android.settings.WIFI_SETTINGS", R.string.setting_wifi);
        SettingEntry bluetooth = new SettingEntry("android.settings.BLUETOOTH_SETTINGS", R.string.setting_bluetooth);
        SettingEntry airplane = new SettingEntry("android.settings.AIRPLANE_MODE_SETTINGS", R.string.setting_airplane);
        // This entry uses the general wireless settings action rather than a separate mobile data
        // action.
        SettingEntry data = new SettingEntry("android.settings.WIRELESS_SETTINGS", R.string.setting_data);
        SettingEntry nfc = new SettingEntry("android.settings.NFC_SETTINGS", R.string.setting_nfc);
        SettingEntry display = new SettingEntry("android.settings.DISPLAY_SETTINGS", R.string.setting_display);
        SettingEntry sound = new SettingEntry("android.settings.SOUND_SETTINGS", R.string.setting_sound);
        // Battery is the only entry whose action uses the android.intent.action prefix; every
        // other entry uses an android.settings action.
        SettingEntry battery = new SettingEntry("android.intent.action.POWER_USAGE_SUMMARY", R.string.setting_battery);
        SettingEntry apps = new SettingEntry("android.settings.APPLICATION_SETTINGS", R.string.setting_apps);
        SettingEntry storage = new SettingEntry("android.settings.INTERNAL_STORAGE_SETTINGS", R.string.setting_storage);
        SettingEntry location = new SettingEntry("android.settings.LOCATION_SOURCE_SETTINGS", R.string.setting_location);
        SettingEntry security = new SettingEntry("android.settings.SECURITY_SETTINGS", R.string.setting_security);
        SettingEntry privacy = new SettingEntry("android.settings.PRIVACY_SETTINGS", R.string.setting_privacy);
        SettingEntry accessibility = new SettingEntry("android.settings.ACCESSIBILITY_SETTINGS", R.string.setting_accessibility);
        SettingEntry language = new SettingEntry("android.settings.LOCALE_SETTINGS", R.string.setting_language);
        SettingEntry dateTime = new SettingEntry("android.settings.DATE_SETTINGS", R.string.setting_datetime);
        SettingEntry developer = new SettingEntry("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", R.string.setting_developer);
        entries = Arrays.asList(new SettingEntry[]{wifi, bluetooth, airplane, data, nfc, display, sound, battery, apps, storage, location, security, privacy, accessibility, language, dateTime, developer, new SettingEntry("android.settings.DEVICE_INFO_SETTINGS", R.string.setting_about)});
    }
}
