/*
 * Checks MainActivity's home screen on a phone with two apps, Camera and Books, stored in home
 * slots one and two before each test. start builds the activity with a home intent and idles the
 * looper, and the text and click helpers act on views by id. The tests cover what home shows, slot
 * and shortcut taps that start apps or are refused for banned or cooling-down apps, a side swipe,
 * drag reordering, and the long-press chooser that fills a free slot. Each app start is read back
 * from PhoneLauncherApps.started.
 */
package app.jalvera

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.Phone
import app.PhoneLauncherApps
import app.backup.PrefsStore
import com.pierspad.betterlauncher.R
import org.junit.Assert.assertEquals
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
class HomeTest {
    /**
     * Created in setUp after Phone.reset, so it reads the current test's Application.
     */
    private lateinit var prefs: PrefsStore

    @Before
    fun setUp() {
        Phone.reset()
        Phone.installApp("com.example.camera", "Camera")
        Phone.installApp("com.example.books", "Books")
        prefs = PrefsStore(Phone.context)
        // Home slots count from 1. The user is given in the UserHandle's string form and the
        // activity as its full class name.
        prefs.setHomeSlotApp(1, "Camera", "com.example.camera", Phone.user.toString(), "com.example.camera.Main", false, "")
        prefs.setHomeSlotApp(2, "Books", "com.example.books", Phone.user.toString(), "com.example.books.Main", false, "")
    }

    private fun start(): ActivityController<MainActivity> {
        val home = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
        return Robolectric.buildActivity(MainActivity::class.java, home).setup().also { ShadowLooper.idleMainLooper() }
    }

    private fun ActivityController<MainActivity>.text(id: Int) = get().findViewById<TextView>(id).text.toString()

    private fun ActivityController<MainActivity>.click(id: Int) {
        get().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun homeShowsItsSlotsClockAndScreenTime() {
        val home = start()
        // Four slots are expected by default, the unassigned ones reading Empty, and the fifth
        // slot is gone.
        assertEquals(listOf("Camera", "Books", "Empty", "Empty"), listOf(R.id.homeSlot1, R.id.homeSlot2, R.id.homeSlot3, R.id.homeSlot4).map { home.text(it) })
        assertEquals(View.GONE, home.get().findViewById<View>(R.id.homeSlot5).visibility)
        // Only a leading hour and two minute digits are pinned, so the check holds for a 12- or
        // 24-hour clock and any suffix.
        assertTrue(home.text(R.id.homeClock).matches(Regex("\\d{1,2}:\\d{2}.*")))
        // With no usage recorded, the status line shows zero minutes as 0m.
        assertEquals("0m", home.text(R.id.homeStatus))
    }

    @Test
    fun anEmptyHomeShowsItsHintUnlessHidden() {
        // Clock, date, slots and shortcuts are all turned off, so home has nothing to show but the
        // hint.
        prefs.showClock = false
        prefs.showDate = false
        prefs.slotCount = 0
        prefs.shortcutCount = 0
        assertEquals(View.VISIBLE, start().get().findViewById<View>(R.id.homeHint).visibility)
        prefs.hideHint = true
        // start builds a new activity, so the changed hideHint is read from the store again.
        assertEquals(View.GONE, start().get().findViewById<View>(R.id.homeHint).visibility)
    }

    @Test
    fun aSlotTapStartsItsAppUnlessItsLimitIsCoolingDown() {
        val home = start()
        // The ban is set after home was built and still takes effect, so it is read when the slot
        // is tapped.
        prefs.bannedApps = mutableSetOf("com.example.camera|" + Phone.user)
        home.click(R.id.homeSlot1)
        assertEquals(emptyList<String>(), PhoneLauncherApps.started)
        // Camera is banned, so the tap starts nothing and a toast with the app's label is expected
        // instead.
        assertEquals("Camera is locked", ShadowToast.getTextOfLatestToast())
        prefs.bannedApps = mutableSetOf()
        home.click(R.id.homeSlot1)
        assertEquals(listOf("com.example.camera/.Main"), PhoneLauncherApps.started)
        val key = "com.example.books|" + Phone.user
        prefs.limitedApps = mutableSetOf(key)
        // Level 1 with an end time five minutes ahead puts Books in cooldown. The keys are written
        // directly to the shared preferences, each with the package|user key as its suffix.
        prefs.sharedPrefs.edit().putInt("LIMIT_LEVEL_$key", 1).putLong("LIMIT_UNTIL_$key", System.currentTimeMillis() + 300_000).apply()
        home.click(R.id.homeSlot2)
        assertEquals(listOf("com.example.camera/.Main"), PhoneLauncherApps.started)
        val cooldown = ShadowDialog.getLatestDialog()
        assertTrue(cooldown.isShowing)
        assertTrue(cooldown.findViewById<TextView>(R.id.cooldownTitle).text.contains("Books"))
        // With 300000 ms left, the timer reads 05:00, or 04:59 once a second has passed, so the
        // minutes can be 04 or 05.
        assertTrue(cooldown.findViewById<TextView>(R.id.cooldownTimer).text.matches(Regex("0[45]:\\d\\d")))
    }

    @Test
    fun theShortcutRowStartsItsSavedAppOrTheDefault() {
        // Shortcut indexes count from 0, unlike home slots.
        prefs.setShortcutSlotApp(0, "com.example.books", "com.example.books.Main", Phone.user.toString(), "Books")
        val home = start()
        home.click(R.id.shortcut0)
        assertEquals(listOf("com.example.books/.Main"), PhoneLauncherApps.started)
        // The fifth shortcut has nothing saved, so it falls back to an ACTION_DIAL intent, started
        // through the activity rather than through LauncherApps.
        home.click(R.id.shortcut4)
        assertEquals(Intent.ACTION_DIAL, shadowOf(home.get()).nextStartedActivity.action)
    }

    @Test
    fun aSwipeLeftOpensTheRightSideApp() {
        prefs.rightAppLabel = "Camera"
        prefs.rightAppPackage = "com.example.camera"
        prefs.rightAppUser = Phone.user.toString()
        val home = start()
        val root = home.get().findViewById<View>(R.id.homeRoot)
        val t = SystemClock.uptimeMillis()
        val y = root.height * 0.9f
        // x goes from 900 to 200 in 60 ms at a fixed height. This leftward fling is expected to
        // start the app saved as the right-side app.
        for ((dt, action, x) in listOf(Triple(0L, MotionEvent.ACTION_DOWN, 900f), Triple(20L, MotionEvent.ACTION_MOVE, 700f), Triple(40L, MotionEvent.ACTION_MOVE, 400f), Triple(60L, MotionEvent.ACTION_UP, 200f))) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, x, y, 0))
        }
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("com.example.camera/.Main"), PhoneLauncherApps.started)
    }

    @Test
    fun reorderModeMovesASlotByDragAndSavesIt() {
        val home = start()
        // Posting Unit to navigationEvents puts home into reorder mode, which the reorder button
        // ends further down.
        home.get().viewModel.navigationEvents.value = Unit
        ShadowLooper.idleMainLooper()
        val first = home.get().findViewById<View>(R.id.homeSlot1)
        // step is the vertical gap between two slot rows. Moving 1.2 steps carries the first slot
        // past the second, so the two swap.
        val step = home.get().findViewById<View>(R.id.homeSlot2).top - first.top
        val t = SystemClock.uptimeMillis()
        for ((dt, action, dy) in listOf(Triple(0L, MotionEvent.ACTION_DOWN, 0f), Triple(50L, MotionEvent.ACTION_MOVE, step / 2f), Triple(100L, MotionEvent.ACTION_MOVE, step * 1.2f), Triple(150L, MotionEvent.ACTION_UP, step * 1.2f))) {
            // Events go straight to the first slot, with y moving in the slot's own coordinates.
            first.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, 10f, 10f + dy, 0).apply { setLocation(10f, 10f + dy) })
        }
        ShadowLooper.idleMainLooper()
        // The swap is already saved to the store before reorder mode is left.
        assertEquals("Books", prefs.getSlot(1).name)
        assertEquals("Camera", prefs.getSlot(2).name)
        home.click(R.id.homeReorderButton)
        assertEquals(listOf("Books", "Camera"), listOf(home.text(R.id.homeSlot1), home.text(R.id.homeSlot2)))
    }

    @Test
    fun aLongPressOnHomeOffersTheAppsAndPutsTheChosenOneInTheFirstFreeSlot() {
        val home = start()
        // reloadApps(true) loads the apps in the background. Waiting for a size of 2 makes sure
        // the chooser can offer both installed apps.
        home.get().viewModel.reloadApps(true)
        Phone.waitFor { home.get().viewModel.appList.value?.size == 2 }
        val root = home.get().findViewById<View>(R.id.homeRoot)
        val t = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, root.height * 0.9f, 0))
        // Advancing the main looper by one second while the finger stays down lets the long-press
        // timeout fire before the release.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 300f, root.height * 0.9f, 0))
        val chooser = ShadowDialog.getLatestDialog()
        fun texts(view: View): List<TextView> = (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: listOfNotNull(view as? TextView)
        texts(chooser.window!!.decorView).first { it.text == "Camera" }.performClick()
        ShadowLooper.idleMainLooper()
        // Slots 1 and 2 are taken, so slot 3 is the first free one. Camera is placed there even
        // though it already sits in slot 1.
        assertEquals("Camera", prefs.getSlot(3).name)
        assertEquals("Camera", home.text(R.id.homeSlot3))
    }
}
