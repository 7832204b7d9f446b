/*
 * Validates a JSON backup string and turns it into a Filters value, together with the shared
 * lookup tables for clock packages, slots and shortcut icons. parseBackup walks each top-level
 * entry, which holds a type tag "t" and a value "v". It works out the type each key must have,
 * checks the tag against it, and converts the value. It then applies per-key range checks before
 * storing the value. Any mismatch aborts the whole parse with an exception, so no partial Filters
 * is ever returned.
 */
package app.backup

import com.pierspad.betterlauncher.R
import kotlin.math.absoluteValue
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object BackupParser {

    @JvmField
    val clockPackages = arrayOf(
        "com.google.android.deskclock",
        "com.sec.android.app.clockpackage",
        "com.oneplus.deskclock",
        "com.miui.clock"
    )

    @JvmField
    val slotIndices = intArrayOf(0, 2, 3, 4, 5, 6, 7, 8)

    /**
     * The 30 entries give indices 0..29, the same range parseBackup enforces on keys matching
     * Filters.intKeys.
     */
    @JvmField
    val shortcutIcons = intArrayOf(
        R.drawable.ic_sc_search,
        R.drawable.ic_sc_globe,
        R.drawable.ic_sc_image,
        R.drawable.ic_sc_camera,
        R.drawable.ic_sc_message,
        R.drawable.ic_sc_phone,
        R.drawable.ic_sc_settings,
        R.drawable.ic_sc_mail,
        R.drawable.ic_sc_music,
        R.drawable.ic_sc_calendar,
        R.drawable.ic_sc_clock,
        R.drawable.ic_sc_map,
        R.drawable.ic_sc_calculator,
        R.drawable.ic_sc_note,
        R.drawable.ic_sc_cloud,
        R.drawable.ic_sc_person,
        R.drawable.ic_sc_play,
        R.drawable.ic_sc_heart,
        R.drawable.ic_sc_star,
        R.drawable.ic_sc_grid,
        R.drawable.ic_sc_folder,
        R.drawable.ic_sc_download,
        R.drawable.ic_sc_wifi,
        R.drawable.ic_sc_bluetooth,
        R.drawable.ic_sc_alarm,
        R.drawable.ic_sc_video,
        R.drawable.ic_sc_cart,
        R.drawable.ic_sc_wallet,
        R.drawable.ic_sc_book,
        R.drawable.ic_sc_game
    )

    /**
     * 10_240 × 1024 = 10,485,760, compared against the string's character count before any JSON
     * parsing happens.
     */
    private const val MAX_BACKUP_SIZE_BYTES = 10_240L * 1024

    @JvmStatic
    @Throws(JSONException::class)
    fun parseBackup(raw: String, types: LinkedHashMap<String, String>): Filters {
        require(raw.length <= MAX_BACKUP_SIZE_BYTES)
        // Malformed JSON throws JSONException, which the @Throws annotation exposes to Java
        // callers.
        val root = JSONObject(raw)
        val inMap: LinkedHashMap<String, Any> = LinkedHashMap()
        var outImportBase64Font = ""
        val keys = root.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // Every top-level value must itself be an object with a "t" string, or
            // getJSONObject/getString throw JSONException.
            val entry = root.getJSONObject(key)
            val type = entry.getString("t")
            // The version entry is checked but never stored; anything other than type "i" with
            // value 1 rejects the file.
            if (key == "BACKUP_FORMAT_VERSION") {
                require(type == "i")
                require(entry.get("v") == 1)
                continue
            }
            // Explicit type overrides win over the key patterns
            val expectedType = when {
                // The first matching branch wins, so these two keys stay "s" even if the types map
                // lists them, while the map in turn beats every pattern below.
                key == "CUSTOM_FONT_BASE64" -> "s"
                key == "FOLDERS" -> "s"
                types.containsKey(key) -> types.getValue(key)
                Filters.stringKeys.matches(key) ||
                    Filters.folderKeys.matches(key) -> "s"
                Filters.booleanKeys.matches(key) -> "b"
                Filters.intKeys.matches(key) ||
                    key.startsWith("LIMIT_LEVEL_") ||
                    key.startsWith("LIMIT_RETRY_COUNT_") ||
                    key.startsWith("USAGE_") -> "i"
                key.startsWith("LIMIT_UNTIL_") ||
                    key.startsWith("LIMIT_LAST_OPEN_DAY_") ||
                    key.startsWith("LIMIT_LAST_OPEN_") -> "l"
                else -> {
                    // Any key matching none of the branches above is expected to be a string.
                    Filters.extraStringKeys.matches(key)
                    "s"
                }
            }
            // Only the types map can yield "f" or "set", so those branches are reachable only
            // through it.
            require(type == expectedType) { "Wrong type for $key" }
            val inValue: Any = entry.get("v")
            val parsed: Any = when (type) {
                "s" -> {
                    require(inValue is String)
                    inValue
                }
                "b" -> {
                    require(inValue is Boolean)
                    inValue
                }
                "f" -> {
                    require(inValue is Number)
                    // A double too large for Float becomes infinity (e.g. 1e39), and NaN fails the
                    // comparison, so both are rejected.
                    inValue.toFloat().also { require(it.absoluteValue <= Float.MAX_VALUE) }
                }
                "i" -> {
                    // A Double such as 2.0 fails, and 3000000000 parses as a Long but fails the
                    // Int range check.
                    require(inValue is Int || inValue is Long)
                    (inValue as Number).toLong().also { require(it in Int.MIN_VALUE..Int.MAX_VALUE) }.toInt()
                }
                "l" -> {
                    require(inValue is Int || inValue is Long)
                    (inValue as Number).toLong()
                }
                "set" -> {
                    require(inValue is JSONArray)
                    val set = LinkedHashSet<String>()
                    for (i in 0 until inValue.length()) {
                        val item = inValue[i]
                        // Duplicate strings collapse, and the first occurrence keeps its position.
                        if (item !is String) throw IllegalArgumentException("Failed requirement.")
                        set.add(item)
                    }
                    set
                }
                else -> error("Unknown type")
            }
            // Range and invariant validation per key
            when {
                // The casts assume the key's expected type produced a matching value; otherwise a
                // ClassCastException is thrown.
                key == "TEXT_SIZE_SCALE" ->
                    require((parsed as Float) in 0.5f..1.5f)
                key == "OPACITY_HOME" || key == "OPACITY_DRAWER" ->
                    require((parsed as Float) in 0f..1f)
                key == "HOME_APPS_NUM" ->
                    require((parsed as Int) in 0..8)
                key == "HOME_SHORTCUT_ICONS_NUM" ->
                    require((parsed as Int) in 0..8)
                // HOME_APPS_NUM and HOME_SHORTCUT_ICONS_NUM are matched first, so they get 0..8
                // even if they also match this pattern.
                Filters.intKeys.matches(key) ->
                    require((parsed as Int) in 0..29)
                key == "SEARCH_MODE" ->
                    require((parsed as Int) in 0..2)
                key.startsWith("LIMIT_") ||
                    key.startsWith("USAGE_") ->
                    require((parsed as Number).toLong() >= 0L)
            }
            // The font string is returned separately, and it stays empty when the backup has no
            // such key.
            if (key == "CUSTOM_FONT_BASE64") {
                outImportBase64Font = parsed as String
            } else {
                inMap[key] = parsed
            }
        }
        return Filters(outImportBase64Font, inMap)
    }

}
