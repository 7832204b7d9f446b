/*
 * Exercises the settings screen, reached from home through its sixth shortcut icon, and the
 * pickers and dialogs it opens. Each test taps views by id through click, which idles the main
 * looper afterwards. It then checks both the values stored in PrefsStore and what home shows after
 * going back. Background work such as loading the backup text, importing a font file, or applying
 * a typeface is awaited with Phone.waitFor. File picks are answered by handing the activity a
 * result for its pending document request.
 */
package app.jalvera

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextClock
import androidx.appcompat.app.AlertDialog
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.Phone
import app.backup.PrefsStore
import app.launcher.util.LauncherUtils
import java.io.File
import com.pierspad.betterlauncher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var prefs: PrefsStore
    private lateinit var home: ActivityController<MainActivity>

    @Before
    fun setUp() {
        Phone.reset()
        prefs = PrefsStore(Phone.context)
        // setup runs the activity through to resumed, so its views exist for the click below.
        home = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup()
        // The sixth shortcut icon opens the settings.
        click(R.id.shortcut5)
    }

    private fun click(id: Int) {
        home.get().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The options a picker screen lists, by text. */
    private fun option(text: String) = home.get().findViewById<LinearLayout>(R.id.pickerOptions).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text.contains(text) }
    }

    @Test
    fun settingsOpenFromHomeAndStoreTheirSwitches() {
        home.get().findViewById<CheckBox>(R.id.settingsLockMode).performClick()
        assertTrue(prefs.lockModeOn)
        click(R.id.settingsSortMode)
        // One tap on the sort row is expected to leave sortMode at 1.
        assertEquals(1, prefs.sortMode)
    }

    @Test
    fun theBackupEditorShowsTheSettingsAndApplyRestoresTheEditedOnes() {
        // A known value of 5 gives the regexes below a number to find and replace in the editor
        // text.
        prefs.slotCount = 5
        click(R.id.settingsBackup)
        val editor = { home.get().findViewById<EditText?>(R.id.etSettingsJson) }
        Phone.waitFor { editor()!!.text.contains("HOME_APPS_NUM") }
        val json = editor()!!.text.toString()
        // A value out of range is refused, and nothing changes.
        editor()!!.setText(json.replace(Regex("(\"HOME_APPS_NUM\": \\{\\s*\"t\": \"i\",\\s*\"v\": )5"), "$19"))
        // The replacement $19 is group one followed by 9, which puts HOME_APPS_NUM out of range.
        // The parser refuses it, the failure toast shows, and slotCount stays 5.
        click(R.id.btnApplyChanges)
        Phone.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(Phone.context.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(5, prefs.slotCount)
        // The same settings on one line: the restarted screen shows them as stored.
        editor()!!.setText(json.replace(Regex("(\"HOME_APPS_NUM\": \\{\\s*\"t\": \"i\",\\s*\"v\": )5"), "$17").replace("\n", ""))
        // Held so the wait below can tell when the activity has been recreated.
        val before = home.get()
        // This time the value is 7 and every newline is removed, so the parser has to accept the
        // JSON on one line.
        click(R.id.btnApplyChanges)
        Phone.waitFor { prefs.slotCount == 7 }
        // The screen restarts with the restored settings, which are saved now.
        Phone.waitFor { home.get() !== before && editor()?.isEnabled == true }
        // The editor reloaded after the restart shows the stored 7, and Apply starts out not
        // clickable.
        assertTrue(editor()!!.text.contains(Regex("\"HOME_APPS_NUM\": \\{\\s*\"t\": \"i\",\\s*\"v\": 7")))
        assertFalse(home.get().findViewById<View>(R.id.btnApplyChanges).isClickable)
        home.get().onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        // Back leaves the editor for the settings list, whose backup row is found again.
        assertNull(editor())
        assertNotNull(home.get().findViewById(R.id.settingsBackup))
    }

    @Test
    fun aChosenIconSizeShowsOnItsRowAndOnHomesIcons() {
        click(R.id.settingsIconScale)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The picker value 30 is expected to read 150% on the row, and home's shortcut icon is
        // expected to become 60 dp tall.
        views(dialog.window!!.decorView).filterIsInstance<NumberPicker>().single().value = 30
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("150%", home.get().findViewById<TextView>(R.id.settingsIconScaleValue).text.toString())
        home.get().onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        val icon = home.get().findViewById<View>(R.id.shortcut0)
        // The layout height is in pixels, that is 60 dp times the display density, rounded to the
        // nearest pixel.
        assertEquals(Math.round(60 * icon.resources.displayMetrics.density), icon.layoutParams.height)
    }

    @Test
    fun theClockDialogRestylesItsPreviewAndApplySavesTheStyleForHome() {
        // Stored style 1 is expected to show as the selected 24-hour chip.
        prefs.clockStyle = 1
        click(R.id.settingsClock)
        var dialog = ShadowDialog.getLatestDialog()
        val grids = { dialog.findViewById<ViewGroup>(R.id.clockSymbolGrids) }
        // The chips of a row, after its title.
        val chip = { row: Int, label: String -> views(grids().getChildAt(row)).filterIsInstance<TextView>().drop(1).first { it.text == label } }
        val preview = { dialog.findViewById<TextClock>(R.id.clockPreviewTime) }
        // The chips clicked below show the row order: row 0 is visibility, row 1 the hour format,
        // and row 2 the size.
        assertTrue(chip(1, "24-hour").isSelected)
        assertEquals("HH:mm", preview().format24Hour)
        chip(1, "12-hour").performClick()
        chip(2, "Large").performClick()
        assertTrue(chip(1, "12-hour").isSelected && !chip(1, "24-hour").isSelected)
        assertEquals("h:mm", preview().format24Hour)
        // Large is expected to make the preview 76 sp, compared in pixels within half a pixel.
        assertEquals(76f * preview().resources.displayMetrics.scaledDensity, preview().textSize, 0.5f)
        chip(0, "Hidden").performClick()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.clockPreview).visibility)
        // Hiding the clock removes the preview and fades the format row to 0.45 alpha, but the row
        // stays in place.
        assertEquals(0.45f, grids().getChildAt(1).alpha)
        // Closed without Apply: nothing is saved.
        dialog.dismiss()
        // Dismissing the dialog without Apply leaves the stored style at 1.
        assertEquals(1, prefs.clockStyle)
        click(R.id.settingsClock)
        dialog = ShadowDialog.getLatestDialog()
        chip(1, "12-hour").performClick()
        chip(2, "Large").performClick()
        chip(0, "Hidden").performClick()
        dialog.findViewById<View>(R.id.clockApply).performClick()
        // After Apply, 12-hour is stored as style 2, Large as size 2, and Hidden as showClock
        // false.
        assertEquals(listOf(2, 2, false), listOf(prefs.clockStyle, prefs.clockSize, prefs.showClock))
        home.get().onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        // Home reads the saved showClock once the settings are left, so its clock is gone.
        assertEquals(View.GONE, home.get().findViewById<View>(R.id.homeClock).visibility)
    }

    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Picks a file as the system's document picker returns it. */
    private fun pickFile(name: String, bytes: ByteArray) {
        // The bytes are written to a file in the cache directory so that a file URI to it can be
        // read back.
        val file = File(Phone.context.cacheDir, name).apply { writeBytes(bytes) }
        // The request is taken from the activity's started-for-result queue, so a picker must have
        // been launched before this call.
        val request = shadowOf(home.get()).nextStartedActivityForResult
        shadowOf(home.get()).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    @Test
    fun onlyAFontFileIsImportedAsAFont() {
        click(R.id.settingsFont)
        // pickerSecondary launches the document request that pickFile answers.
        click(R.id.pickerSecondary)
        // A text file is refused: the failure message shows and no Imported option is added.
        pickFile("notes.txt", "Shopping: milk, bread".toByteArray())
        val failed = Phone.context.getString(R.string.font_import_failed)
        Phone.waitFor { views(home.get().window.decorView).any { it is TextView && it.text.toString() == failed } }
        assertTrue(runCatching { option("Imported: ") }.isFailure)
        click(R.id.pickerSecondary)
        // A real TrueType font from the test resources is accepted and listed as an imported
        // option.
        pickFile("clock.ttf", javaClass.classLoader!!.getResourceAsStream("fonts/AndroidClock.ttf")!!.readBytes())
        // A file URI has no display name: the option shows the copy's own name.
        Phone.waitFor { runCatching { option("Imported: ") }.isSuccess }
    }

    @Test
    fun aFontChosenInThePickerIsAppliedToHome() {
        click(R.id.settingsFont)
        option("monospace").performClick()
        click(R.id.pickerPrimary)
        // The typeface is set asynchronously, so the wait ends when LauncherUtils holds a default
        // typeface.
        Phone.waitFor { LauncherUtils.defaultTypeface != null }
        assertEquals("monospace", prefs.fontFamily)
    }

    @Test
    fun aLanguageChosenInThePickerBecomesTheAppsLocale() {
        click(R.id.settingsLanguage)
        option("Italiano").performClick()
        click(R.id.pickerPrimary)
        assertEquals("it", prefs.appLanguage)
        // The choice is stored and also applied as AppCompat's application locale.
        assertEquals("it", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }
}
