package app.backup

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.jalvera.listeners.PlacedWidgetSize
import org.json.JSONArray
import org.json.JSONObject

/**
 * The launcher's settings, in one SharedPreferences file. The screens, the view model and the
 * accessibility service all read and write them through this class, so each value has one key.
 * Home slots run 1..8 and shortcut icon slots 0..7; per-slot keys are "<PREFIX>_<slot>".
 */
class PrefsStore(context: Context) {

    @JvmField
    val sharedPrefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    private fun string(key: String): String = sharedPrefs.getString(key, "") ?: ""

    private fun setString(key: String, value: String?) = sharedPrefs.edit { putString(key, value ?: "") }

    private fun setBoolean(key: String, value: Boolean) = sharedPrefs.edit { putBoolean(key, value) }

    private fun setInt(key: String, value: Int) = sharedPrefs.edit { putInt(key, value) }

    private fun stringSet(key: String): MutableSet<String> =
        HashSet(sharedPrefs.getStringSet(key, emptySet()) ?: emptySet())

    private fun setStringSet(key: String, value: Set<String>) = sharedPrefs.edit { putStringSet(key, HashSet(value)) }

    // Appearance

    var fontFamily: String
        get() = string("FONT_FAMILY")
        set(value) = setString("FONT_FAMILY", value)

    var customFontPath: String
        get() = string("CUSTOM_FONT_PATH")
        set(value) = setString("CUSTOM_FONT_PATH", value)

    /** Home text colour: 0 the theme's, 1 white, 2 black (AppearanceSettings). */
    var color: Int
        get() = sharedPrefs.getInt("COLOR", 0)
        set(value) = setInt("COLOR", value)

    /** Home text size in sp. */
    var textSize: Int
        get() = sharedPrefs.getInt("TEXT_SIZE", defaultTextSize)
        set(value) = setInt("TEXT_SIZE", value)

    val defaultTextSize: Int
        get() = 22

    var clockSize: Int
        get() = sharedPrefs.getInt("CLOCK_SIZE", 1)
        set(value) = setInt("CLOCK_SIZE", value)

    var clockStyle: Int
        get() = sharedPrefs.getInt("CLOCK_STYLE", 0)
        set(value) = setInt("CLOCK_STYLE", value)

    var iconMode: Int
        get() = sharedPrefs.getInt("ICON_MODE", 0)
        set(value) = setInt("ICON_MODE", value)

    var showClock: Boolean
        get() = sharedPrefs.getBoolean("SHOW_CLOCK", true)
        set(value) = setBoolean("SHOW_CLOCK", value)

    var showDate: Boolean
        get() = sharedPrefs.getBoolean("SHOW_DATE", true)
        set(value) = setBoolean("SHOW_DATE", value)

    /** Scale of every home text, 0.5 to 1.5. */
    var scale: Float
        get() = sharedPrefs.getFloat("TEXT_SIZE_SCALE", 1f)
        set(value) = sharedPrefs.edit { putFloat("TEXT_SIZE_SCALE", value) }

    var sortMode: Int
        get() = sharedPrefs.getInt("SORT_MODE", 0)
        set(value) = setInt("SORT_MODE", value)

    // App list

    /** Preloaded drawer entries, a JSON array of {"u": user, "l": label, "p": package, "c": class}. */
    var appsPreloadCache: String
        get() = string("APPS_PRELOAD_CACHE")
        set(value) = setString("APPS_PRELOAD_CACHE", value)

    /** "pkg|user" keys of the apps hidden from the drawer; a copy, so assign it back after a change. */
    var hiddenApps: MutableSet<String>
        get() = stringSet("HIDDEN_APPS")
        set(value) = setStringSet("HIDDEN_APPS", value)

    var hiddenAppsMigrated: Boolean
        get() = sharedPrefs.getBoolean("HIDDEN_APPS_MIGRATED", false)
        set(value) = setBoolean("HIDDEN_APPS_MIGRATED", value)

    // App limits. Keys are "pkg|user".

    /** Locked apps: tapping one reports it instead of launching. A copy, so assign it back. */
    var bannedApps: MutableSet<String>
        get() = stringSet("BANNED_APPS")
        set(value) = setStringSet("BANNED_APPS", value)

    /** Apps under a usage limit. A copy, so assign it back after a change. */
    var limitedApps: MutableSet<String>
        get() = stringSet("LIMITED_APPS")
        set(value) = setStringSet("LIMITED_APPS", value)

    var limitsEnabled: Boolean
        get() = sharedPrefs.getBoolean("LIMITS_ENABLED", true)
        set(value) = setBoolean("LIMITS_ENABLED", value)

    /** The limited app last let through, whose cooldown starts when the user leaves it. */
    var lastOpenedLimitedApp: String
        get() = string("LAST_OPENED_LIMITED_APP")
        set(value) = setString("LAST_OPENED_LIMITED_APP", value)

    fun hasLimit(key: String): Boolean = key in limitedApps

    fun getLimitLevel(key: String): Int = sharedPrefs.getInt("LIMIT_LEVEL_$key", 0)

    /** End of the key's cooldown, in epoch milliseconds; 0 when none was set. */
    fun getLimitUntil(key: String): Long = sharedPrefs.getLong("LIMIT_UNTIL_$key", 0L)

    // Settings screen

    /** Night mode for AppCompatDelegate: -1 the system's, 1 light, 2 dark. */
    var appTheme: Int
        get() = sharedPrefs.getInt("APP_THEME", -1)
        set(value) = setInt("APP_THEME", value)

    /** The app's language tag, "" for the system's. */
    var appLanguage: String
        get() = string("APP_LANGUAGE")
        set(value) = setString("APP_LANGUAGE", value)

    var launcherPromptCount: Int
        get() = sharedPrefs.getInt("LAUNCHER_PROMPT_COUNT", 0)
        set(value) = setInt("LAUNCHER_PROMPT_COUNT", value)

    /** Size of the shortcut icons, 0.5 to 1.5. */
    var iconScale: Float
        get() = sharedPrefs.getFloat("ICON_SCALE", 1f)
        set(value) = sharedPrefs.edit { putFloat("ICON_SCALE", value) }

    /** How much the drawer darkens the wallpaper, 0 to 1. */
    var opacityDrawer: Float
        get() = sharedPrefs.getFloat("OPACITY_DRAWER", 0.6f)
        set(value) = sharedPrefs.edit { putFloat("OPACITY_DRAWER", value) }

    fun isShortcutEnabled(): Boolean = shortcutCount > 0

    /** Usage access was granted from the settings screen. */
    fun setPermissionGranted(granted: Boolean) = setBoolean("PERMISSION_GRANTED", granted)

    /** Widgets on home, by app widget id, in the order added. */
    var widgetIds: List<Int>
        get() = string("HOME_WIDGET_IDS").split(",").mapNotNull { it.toIntOrNull() }
        set(value) = setString("HOME_WIDGET_IDS", value.joinToString(","))

    fun saveWidgetId(id: Int) {
        if (id !in widgetIds) widgetIds = widgetIds + id
    }

    /** A home widget's size, as its settings dialog set it; null until then. */
    fun getWidgetSize(id: Int): PlacedWidgetSize? {
        val width = sharedPrefs.getInt("WIDGET_WIDTH_$id", 0)
        return if (width > 0) PlacedWidgetSize(id, width, sharedPrefs.getInt("WIDGET_HEIGHT_$id", 0)) else null
    }

    fun setWidgetSize(size: PlacedWidgetSize) =
        sharedPrefs.edit { putInt("WIDGET_WIDTH_${size.id}", size.width).putInt("WIDGET_HEIGHT_${size.id}", size.height) }

    fun getWidgetOpacity(id: Int): Float = sharedPrefs.getFloat("WIDGET_OPACITY_$id", 1f)

    fun setWidgetOpacity(id: Int, value: Float) = sharedPrefs.edit { putFloat("WIDGET_OPACITY_$id", value) }

    // Xiaomi background steps, as the user confirmed them
    var powerKeeperPref: Boolean
        get() = sharedPrefs.getBoolean("POWER_KEEPER", false)
        set(value) = setBoolean("POWER_KEEPER", value)
    var backgroundPref: Boolean
        get() = sharedPrefs.getBoolean("OPTION_BACKGROUND", false)
        set(value) = setBoolean("OPTION_BACKGROUND", value)
    var recentsLockPref: Boolean
        get() = sharedPrefs.getBoolean("OPTION_RECENTS_LOCK", false)
        set(value) = setBoolean("OPTION_RECENTS_LOCK", value)
    var autoStartPref: Boolean
        get() = sharedPrefs.getBoolean("AUTO_START", false)
        set(value) = setBoolean("AUTO_START", value)

    // App drawer

    /** Drawer search: 0 smart (MatchMode.PRECISE), 1 loose (LOOSE_FUZZY). */
    var matchMode: Int
        get() = sharedPrefs.getInt("SEARCH_MODE", 0)
        set(value) = setInt("SEARCH_MODE", value)

    /** The drawer lists the system settings screens too. */
    var isSettingsTilesOn: Boolean
        get() = sharedPrefs.getBoolean("DRAWER_SETTINGS_TILES", false)
        set(value) = setBoolean("DRAWER_SETTINGS_TILES", value)

    /** The drawer lists contacts too. */
    var isContactsOn: Boolean
        get() = sharedPrefs.getBoolean("DRAWER_CONTACTS", false)
        set(value) = setBoolean("DRAWER_CONTACTS", value)

    fun isContactsEnabled(): Boolean = isContactsOn

    fun showFolderIcon(): Boolean = sharedPrefs.getBoolean("SHOW_FOLDER_ICON", true)

    /** The name the user gave an app ("pkg|user"), or "". */
    fun getCustomLabel(key: String): String = string("CUSTOM_LABEL_$key")

    fun setCustomLabel(key: String, label: String) = setString("CUSTOM_LABEL_$key", label)

    fun setShortcutLabel(pkg: String, user: String, shortcutId: String, label: String) =
        setString("SHORTCUT_LABEL_$pkg|$user|$shortcutId", label)

    /** Folders, stored as a JSON array in FOLDERS: {"id", "name", "apps": ["pkg|user", ...]}. */
    fun getFolders(): ArrayList<FolderInfo> {
        val folders = ArrayList<FolderInfo>()
        runCatching {
            val array = JSONArray(sharedPrefs.getString("FOLDERS", "[]"))
            for (i in 0 until array.length()) {
                val obj = array.getJSONObject(i)
                val apps = obj.getJSONArray("apps")
                folders.add(FolderInfo(obj.getString("id"), obj.getString("name"), ArrayList((0 until apps.length()).map { apps.getString(it) })))
            }
        }
        return folders
    }

    fun setFolders(folders: List<FolderInfo>) {
        val array = JSONArray()
        for (folder in folders) {
            array.put(JSONObject().put("id", folder.id).put("name", folder.name).put("apps", JSONArray(folder.apps)))
        }
        setString("FOLDERS", array.toString())
    }

    fun getFolder(id: String): FolderInfo? = getFolders().firstOrNull { it.id == id }

    /** Adds the folder, or replaces the one with its id. */
    fun saveFolder(folder: FolderInfo) {
        val folders = getFolders()
        val index = folders.indexOfFirst { it.id == folder.id }
        if (index >= 0) folders[index] = folder else folders.add(folder)
        setFolders(folders)
    }

    // Accessibility service

    var showStatusBar: Boolean
        get() = sharedPrefs.getBoolean("SHOW_STATUS_BAR", false)
        set(value) = setBoolean("SHOW_STATUS_BAR", value)

    /** Gesture navigation through the accessibility service (Xiaomi). */
    var accessibilityPref: Boolean
        get() = sharedPrefs.getBoolean(ACCESSIBILITY_PREF, false)
        set(value) = setBoolean(ACCESSIBILITY_PREF, value)

    var lockModeOn: Boolean
        get() = sharedPrefs.getBoolean("LOCK_MODE", false)
        set(value) = setBoolean("LOCK_MODE", value)

    // Home slots 1..8

    fun getSlotValue(prefix: String, slot: Int): String = string("${prefix}_$slot")

    fun setSlotValue(prefix: String, slot: Int, value: String) = setString("${prefix}_$slot", value)

    /** Home slots shown, 0..8. */
    var slotCount: Int
        get() = sharedPrefs.getInt("HOME_APPS_NUM", 4)
        set(value) = setInt("HOME_APPS_NUM", value)

    /** Horizontal alignment of the home content: 0 start, 1 centre, 2 end. */
    var alignment: Int
        get() = sharedPrefs.getInt("HOME_ALIGNMENT", 0)
        set(value) = setInt("HOME_ALIGNMENT", value)

    /** Alignment of the shortcut icon row, as [alignment]. */
    var alignmentOther: Int
        get() = sharedPrefs.getInt("SHORTCUT_ALIGNMENT", 1)
        set(value) = setInt("SHORTCUT_ALIGNMENT", value)

    var hideHint: Boolean
        get() = sharedPrefs.getBoolean("HIDE_HINT", false)
        set(value) = setBoolean("HIDE_HINT", value)

    /** How much home darkens the wallpaper, 0 to 1. */
    var opacityHome: Float
        get() = sharedPrefs.getFloat("OPACITY_HOME", 0f)
        set(value) = sharedPrefs.edit { putFloat("OPACITY_HOME", value) }

    /** When today's screen time was last counted (epoch milliseconds). */
    var usageLimitPref: Long
        get() = sharedPrefs.getLong("LAST_USAGE_SUMMARY", 0L)
        set(value) = sharedPrefs.edit { putLong("LAST_USAGE_SUMMARY", value) }

    fun isHomeFolder(slot: Int): Boolean = sharedPrefs.getBoolean("APP_IS_FOLDER_$slot", false)

    fun getHomeFolderId(slot: Int): String = string("APP_FOLDER_ID_$slot")

    /** The slot holds an app, shortcut or folder whose label is hidden. */
    fun hasSlot(slot: Int): Boolean =
        getSlotValue("APP_NAME", slot).isEmpty() && (getSlotValue("APP_PACKAGE", slot).isNotEmpty() || isHomeFolder(slot))

    fun getSlot(slot: Int) = HomeSlotData(
        getSlotValue("APP_NAME", slot), getSlotValue("APP_PACKAGE", slot), getSlotValue("APP_ACTIVITY_CLASS_NAME", slot),
        getSlotValue("APP_USER", slot), sharedPrefs.getBoolean("APP_IS_SHORTCUT_$slot", false),
        getSlotValue("APP_SHORTCUT_ID", slot), isHomeFolder(slot), getHomeFolderId(slot)
    )

    fun setSlot(slot: Int, data: HomeSlotData) {
        setHomeSlotApp(slot, data.name ?: "", data.pkg ?: "", data.user ?: "", data.cls, data.isShortcut, data.shortcutId ?: "")
        setHomeFolder(slot, data.folderId ?: "", data.isFolder)
    }

    fun setHomeSlotApp(slot: Int, label: String, pkg: String, user: String, cls: String?, isShortcut: Boolean, shortcutId: String) {
        sharedPrefs.edit {
            putString("APP_NAME_$slot", label)
            putString("APP_PACKAGE_$slot", pkg)
            putString("APP_USER_$slot", user)
            putString("APP_ACTIVITY_CLASS_NAME_$slot", cls ?: "")
            putBoolean("APP_IS_SHORTCUT_$slot", isShortcut)
            putString("APP_SHORTCUT_ID_$slot", shortcutId)
        }
    }

    /** Points the slot at a folder (isFolder) or clears its folder with ("", false). */
    fun setHomeFolder(slot: Int, folderId: String, isFolder: Boolean) {
        sharedPrefs.edit {
            putString("APP_FOLDER_ID_$slot", folderId)
            putBoolean("APP_IS_FOLDER_$slot", isFolder)
        }
    }

    // Shortcut icon slots 0..7

    /** Icons in the shortcut row, 0..8. */
    var shortcutCount: Int
        get() = sharedPrefs.getInt("HOME_SHORTCUT_ICONS_NUM", 6)
        set(value) = setInt("HOME_SHORTCUT_ICONS_NUM", value)

    /** The slot's icon, an index into BackupParser.shortcutIcons. */
    fun getIconIndex(slot: Int): Int =
        sharedPrefs.getInt("SHORTCUT_ICON_INDEX_$slot", BackupParser.slotIndices.getOrElse(slot) { 0 })

    fun setIconIndex(slot: Int, index: Int) = setInt("SHORTCUT_ICON_INDEX_$slot", index)

    /** Forgets the slot's app, so a tap does the slot's default again. */
    fun clearSlot(slot: Int) {
        sharedPrefs.edit {
            remove("SHORTCUT_PKG_$slot")
            remove("SHORTCUT_CLS_$slot")
            remove("SHORTCUT_USR_$slot")
            remove("SHORTCUT_LBL_$slot")
        }
    }

    fun setShortcutSlotApp(slot: Int, pkg: String, cls: String?, user: String, label: String) {
        sharedPrefs.edit {
            putString("SHORTCUT_PKG_$slot", pkg)
            putString("SHORTCUT_CLS_$slot", cls ?: "")
            putString("SHORTCUT_USR_$slot", user)
            putString("SHORTCUT_LBL_$slot", label)
        }
    }

    /** The name the user gave a pinned shortcut, or "". */
    fun getShortcutLabel(pkg: String, user: String, shortcutId: String): String =
        string("SHORTCUT_LABEL_$pkg|$user|$shortcutId")

    // Swipe apps, left and right

    var leftAppLabel: String
        get() = string("LEFT_APP_LABEL")
        set(value) = setString("LEFT_APP_LABEL", value)
    var leftAppPackage: String
        get() = string("LEFT_APP_PACKAGE")
        set(value) = setString("LEFT_APP_PACKAGE", value)
    var leftAppUser: String
        get() = string("LEFT_APP_USER")
        set(value) = setString("LEFT_APP_USER", value)
    var leftAppClass: String?
        get() = string("LEFT_APP_CLASS")
        set(value) = setString("LEFT_APP_CLASS", value)
    var leftAppIsShortcut: Boolean
        get() = sharedPrefs.getBoolean("LEFT_APP_IS_SHORTCUT", false)
        set(value) = setBoolean("LEFT_APP_IS_SHORTCUT", value)
    var leftAppShortcutId: String
        get() = string("LEFT_APP_SHORTCUT_ID")
        set(value) = setString("LEFT_APP_SHORTCUT_ID", value)

    var rightAppLabel: String
        get() = string("RIGHT_APP_LABEL")
        set(value) = setString("RIGHT_APP_LABEL", value)
    var rightAppPackage: String
        get() = string("RIGHT_APP_PACKAGE")
        set(value) = setString("RIGHT_APP_PACKAGE", value)
    var rightAppUser: String
        get() = string("RIGHT_APP_USER")
        set(value) = setString("RIGHT_APP_USER", value)
    var rightAppClass: String?
        get() = string("RIGHT_APP_CLASS")
        set(value) = setString("RIGHT_APP_CLASS", value)
    var rightAppIsShortcut: Boolean
        get() = sharedPrefs.getBoolean("RIGHT_APP_IS_SHORTCUT", false)
        set(value) = setBoolean("RIGHT_APP_IS_SHORTCUT", value)
    var rightAppShortcutId: String
        get() = string("RIGHT_APP_SHORTCUT_ID")
        set(value) = setString("RIGHT_APP_SHORTCUT_ID", value)

    // Quick apps 1..3

    var quickApp1Package: String
        get() = string("QUICK_APP_1_PACKAGE")
        set(value) = setString("QUICK_APP_1_PACKAGE", value)
    var quickApp1User: String
        get() = string("QUICK_APP_1_USER")
        set(value) = setString("QUICK_APP_1_USER", value)
    var quickApp1Class: String?
        get() = string("QUICK_APP_1_CLASS")
        set(value) = setString("QUICK_APP_1_CLASS", value)
    var quickApp2Package: String
        get() = string("QUICK_APP_2_PACKAGE")
        set(value) = setString("QUICK_APP_2_PACKAGE", value)
    var quickApp2User: String
        get() = string("QUICK_APP_2_USER")
        set(value) = setString("QUICK_APP_2_USER", value)
    var quickApp2Class: String?
        get() = string("QUICK_APP_2_CLASS")
        set(value) = setString("QUICK_APP_2_CLASS", value)
    var quickApp3Package: String
        get() = string("QUICK_APP_3_PACKAGE")
        set(value) = setString("QUICK_APP_3_PACKAGE", value)
    var quickApp3User: String
        get() = string("QUICK_APP_3_USER")
        set(value) = setString("QUICK_APP_3_USER", value)
    var quickApp3Class: String?
        get() = string("QUICK_APP_3_CLASS")
        set(value) = setString("QUICK_APP_3_CLASS", value)

    companion object {
        const val FILE_NAME = "launcher_settings"
        const val ACCESSIBILITY_PREF = "ACCESSIBILITY_GESTURES"

        /** The type codes of the settings that Filters can't tell from their keys, for BackupParser. */
        @JvmStatic
        fun backupTypes(): LinkedHashMap<String, String> {
            val types = LinkedHashMap<String, String>()
            for (key in listOf("COLOR", "TEXT_SIZE", "CLOCK_SIZE", "CLOCK_STYLE", "ICON_MODE", "SORT_MODE", "APP_THEME", "SEARCH_MODE",
                "LAUNCHER_PROMPT_COUNT", "HOME_APPS_NUM", "HOME_ALIGNMENT", "SHORTCUT_ALIGNMENT", "HOME_SHORTCUT_ICONS_NUM")) types[key] = "i"
            for (key in listOf("TEXT_SIZE_SCALE", "ICON_SCALE", "OPACITY_DRAWER", "OPACITY_HOME")) types[key] = "f"
            for (key in listOf("HIDDEN_APPS", "BANNED_APPS", "LIMITED_APPS")) types[key] = "set"
            types["LAST_USAGE_SUMMARY"] = "l"
            return types
        }
    }
}
