package app.jalvera

import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.Phone
import app.backup.PrefsStore
import app.launcher.util.LauncherUtils
import com.pierspad.betterlauncher.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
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
        assertEquals(1, prefs.sortMode)
    }

    @Test
    fun theBackupEditorShowsTheSettingsAndApplyRestoresTheEditedOnes() {
        prefs.slotCount = 5
        click(R.id.settingsBackup)
        val editor = { home.get().findViewById<EditText>(R.id.etSettingsJson) }
        Phone.waitFor { editor().text.contains("HOME_APPS_NUM") }
        val json = editor().text.toString()
        // A value out of range is refused, and nothing changes.
        editor().setText(json.replace(Regex("(\"HOME_APPS_NUM\": \\{\\s*\"t\": \"i\",\\s*\"v\": )5"), "$19"))
        click(R.id.btnApplyChanges)
        Phone.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(Phone.context.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(5, prefs.slotCount)
        editor().setText(json.replace(Regex("(\"HOME_APPS_NUM\": \\{\\s*\"t\": \"i\",\\s*\"v\": )5"), "$17"))
        click(R.id.btnApplyChanges)
        Phone.waitFor { prefs.slotCount == 7 }
    }

    @Test
    fun aFontChosenInThePickerIsAppliedToHome() {
        click(R.id.settingsFont)
        option("monospace").performClick()
        click(R.id.pickerPrimary)
        Phone.waitFor { LauncherUtils.defaultTypeface != null }
        assertEquals("monospace", prefs.fontFamily)
    }

    @Test
    fun aLanguageChosenInThePickerBecomesTheAppsLocale() {
        click(R.id.settingsLanguage)
        option("Italiano").performClick()
        click(R.id.pickerPrimary)
        assertEquals("it", prefs.appLanguage)
        assertEquals("it", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }
}
