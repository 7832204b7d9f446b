/*
 * Checks BackupParser.parseBackup against the key types from PrefsStore.backupTypes. Each entry is
 * a JSON object with a type tag t and a value v, and parse prepends the version entry a backup
 * needs. One test expects values typed by their tag, with the custom font kept apart. The other
 * expects any single bad entry, an unknown version, or text that is not JSON to make the whole
 * parse throw.
 */
package app.backup

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackupParserTest {
    private fun parse(vararg entries: String) =
        BackupParser.parseBackup("{" + (listOf("\"BACKUP_FORMAT_VERSION\":{\"t\":\"i\",\"v\":1}") + entries).joinToString(",") + "}", PrefsStore.backupTypes())

    @Test
    fun aBackupGivesItsSettingsByTypeAndTheFontApart() {
        val backup = parse(
            "\"APP_NAME_1\":{\"t\":\"s\",\"v\":\"Camera\"}",
            "\"SHOW_CLOCK\":{\"t\":\"b\",\"v\":false}",
            "\"TEXT_SIZE_SCALE\":{\"t\":\"f\",\"v\":1.2}",
            "\"HOME_APPS_NUM\":{\"t\":\"i\",\"v\":6}",
            "\"LIMIT_UNTIL_a|b\":{\"t\":\"l\",\"v\":1700000000000}",
            "\"BANNED_APPS\":{\"t\":\"set\",\"v\":[\"a|b\",\"a|b\",\"c|d\"]}",
            "\"CUSTOM_FONT_BASE64\":{\"t\":\"s\",\"v\":\"AAEC\"}",
        )
        assertEquals("AAEC", backup.fontBase64)
        // The set lists a|b twice and the expected set holds it once, in first-seen order. The
        // font key is missing from values because it comes back in fontBase64.
        assertEquals(
            mapOf("APP_NAME_1" to "Camera", "SHOW_CLOCK" to false, "TEXT_SIZE_SCALE" to 1.2f, "HOME_APPS_NUM" to 6,
                "LIMIT_UNTIL_a|b" to 1700000000000L, "BANNED_APPS" to linkedSetOf("a|b", "c|d")),
            backup.values,
        )
    }

    @Test
    fun badBackupsAreRefusedWhole() {
        // A type that does not fit the key, values out of range, an unknown version, no JSON.
        for (entry in listOf(
            "\"SHOW_CLOCK\":{\"t\":\"s\",\"v\":\"false\"}",
            "\"SHOW_CLOCK\":{\"t\":\"b\",\"v\":\"false\"}",
            "\"TEXT_SIZE_SCALE\":{\"t\":\"f\",\"v\":3}",
            "\"HOME_APPS_NUM\":{\"t\":\"i\",\"v\":9}",
            "\"SHORTCUT_ICON_INDEX_0\":{\"t\":\"i\",\"v\":30}",
            "\"USAGE_a|b\":{\"t\":\"i\",\"v\":3000000000}",
            "\"LIMIT_UNTIL_a|b\":{\"t\":\"l\",\"v\":-1}",
            "\"BANNED_APPS\":{\"t\":\"set\",\"v\":[1]}",
        )) {
            // The entry itself is the assertion message, so a failure names the entry that was
            // wrongly accepted.
            assertThrows(entry, Exception::class.java) { parse(entry) }
        }
        // A backup of nothing but a version entry of 2 throws, while the version entry of 1 is the
        // one parse builds on.
        assertThrows(Exception::class.java) { BackupParser.parseBackup("{\"BACKUP_FORMAT_VERSION\":{\"t\":\"i\",\"v\":2}}", PrefsStore.backupTypes()) }
        assertThrows(Exception::class.java) { BackupParser.parseBackup("not json", PrefsStore.backupTypes()) }
    }
}
