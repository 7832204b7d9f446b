package app.backup

/**
 * A parsed backup: the imported font in Base64 ("" when there is none) and the settings to
 * restore, by key. The patterns tell a setting's type from its key.
 */
class Filters(@JvmField val fontBase64: String, @JvmField val values: LinkedHashMap<String, Any>) {

    companion object {
        val stringKeys = Regex(
            "(APP_NAME|APP_PACKAGE|APP_USER|APP_ACTIVITY_CLASS_NAME|APP_SHORTCUT_ID)_\\d+" +
                "|SHORTCUT_(PKG|CLS|USR|LBL)_\\d+" +
                "|(LEFT|RIGHT)_APP_(LABEL|PACKAGE|USER|CLASS|SHORTCUT_ID)" +
                "|QUICK_APP_[1-3]_(PACKAGE|USER|CLASS)|CUSTOM_LABEL_.+|HOME_WIDGET_IDS" +
                "|FONT_FAMILY|CUSTOM_FONT_PATH|LAST_OPENED_LIMITED_APP|APP_LANGUAGE|APPS_PRELOAD_CACHE"
        )
        val folderKeys = Regex("APP_FOLDER_ID_\\d+")
        val booleanKeys = Regex(
            "APP_IS_(SHORTCUT|FOLDER)_\\d+|(LEFT|RIGHT)_APP_IS_SHORTCUT|SHOW_(STATUS_BAR|CLOCK|DATE|FOLDER_ICON)" +
                "|LIMITS_ENABLED|LOCK_MODE|HIDDEN_APPS_MIGRATED|HIDE_HINT|ACCESSIBILITY_GESTURES|PERMISSION_GRANTED" +
                "|POWER_KEEPER|OPTION_(BACKGROUND|RECENTS_LOCK)|AUTO_START|DRAWER_(CONTACTS|SETTINGS_TILES)"
        )

        /** Icon indices into BackupParser.shortcutIcons. */
        val intKeys = Regex("SHORTCUT_ICON_INDEX_\\d+")
        val extraStringKeys = Regex("SHORTCUT_LABEL_.+")
    }
}
