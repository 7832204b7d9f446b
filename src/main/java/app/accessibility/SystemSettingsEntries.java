package app.accessibility;

import com.pierspad.betterlauncher.R;

import java.util.Arrays;
import java.util.List;

/**
 * Fixed list of 18 system settings screens with their labels. The list keeps the order built here.
 */
public abstract class SystemSettingsEntries {
    public static final List entries;

    static {
        SettingEntry entry = new SettingEntry("android.settings.WIFI_SETTINGS", R.string.setting_wifi);
        SettingEntry entry2 = new SettingEntry("android.settings.BLUETOOTH_SETTINGS", R.string.setting_bluetooth);
        SettingEntry entry3 = new SettingEntry("android.settings.AIRPLANE_MODE_SETTINGS", R.string.setting_airplane);
        // WIRELESS_SETTINGS is the action used for the data label.
        SettingEntry entry4 = new SettingEntry("android.settings.WIRELESS_SETTINGS", R.string.setting_data);
        SettingEntry entry5 = new SettingEntry("android.settings.NFC_SETTINGS", R.string.setting_nfc);
        SettingEntry entry6 = new SettingEntry("android.settings.DISPLAY_SETTINGS", R.string.setting_display);
        SettingEntry entry7 = new SettingEntry("android.settings.SOUND_SETTINGS", R.string.setting_sound);
        // The only entry whose action uses the android.intent.action prefix; keep the string
        // exactly as written.
        SettingEntry entry8 = new SettingEntry("android.intent.action.POWER_USAGE_SUMMARY", R.string.setting_battery);
        SettingEntry entry9 = new SettingEntry("android.settings.APPLICATION_SETTINGS", R.string.setting_apps);
        SettingEntry entry10 = new SettingEntry("android.settings.INTERNAL_STORAGE_SETTINGS", R.string.setting_storage);
        SettingEntry settingEntry2 = new SettingEntry("android.settings.LOCATION_SOURCE_SETTINGS", R.string.setting_location);
        SettingEntry settingEntry3 = new SettingEntry("android.settings.SECURITY_SETTINGS", R.string.setting_security);
        SettingEntry settingEntry4 = new SettingEntry("android.settings.PRIVACY_SETTINGS", R.string.setting_privacy);
        SettingEntry settingEntry5 = new SettingEntry("android.settings.ACCESSIBILITY_SETTINGS", R.string.setting_accessibility);
        SettingEntry settingEntry6 = new SettingEntry("android.settings.LOCALE_SETTINGS", R.string.setting_language);
        SettingEntry settingEntry7 = new SettingEntry("android.settings.DATE_SETTINGS", R.string.setting_datetime);
        SettingEntry settingEntry8 = new SettingEntry("android.settings.APPLICATION_DEVELOPMENT_SETTINGS", R.string.setting_developer);
        // The eighteenth entry is built inline, after the seventeen locals.
        entries = Arrays.asList(new SettingEntry[]{entry, entry2, entry3, entry4, entry5, entry6, entry7, entry8, entry9, entry10, settingEntry2, settingEntry3, settingEntry4, settingEntry5, settingEntry6, settingEntry7, settingEntry8, new SettingEntry("android.settings.DEVICE_INFO_SETTINGS", R.string.setting_about)});
    }
}
