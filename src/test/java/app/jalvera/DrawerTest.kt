/*
 * Drives MainActivity's app drawer as a user would. Each test installs four apps whose labels hold
 * the word book in different places, starts home with a home intent and swipes up, then reads the
 * drawer's AppDrawerAdapter and its rows. Rows are measured and laid out by hand before they are
 * read, since a RecyclerView creates child views only for an area it has laid out. The tests cover
 * search ranking, the start of a single match, the Default row offered when picking for a home
 * slot, and the long-press panel that hides an app or files it in a new folder.
 */
package app.jalvera

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import app.backup.PrefsStore
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import app.Phone
import app.PhoneLauncherApps
import app.backup.ListItem
import app.jalvera.listeners.AppDrawerAdapter
import com.pierspad.betterlauncher.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @Before
    fun setUp() {
        Phone.reset()
        // The labels are chosen so the query book matches a whole first word, a later word, and
        // the middle of a word.
        for ((pkg, label) in listOf("camera" to "Camera", "books" to "Books", "audio" to "Audiobooks", "library" to "My Books")) {
            Phone.installApp("com.example.$pkg", label)
        }
    }

    /** Starts home and swipes up, as a user opens the drawer. */
    private fun openDrawer(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get()
        val root = activity.findViewById<View>(R.id.homeRoot)
        // All events share the down time t and step by 20 ms, so they read as one gesture. The
        // gesture starts near the bottom of the root and moves up 700 pixels in all.
        val t = SystemClock.uptimeMillis()
        val y = root.height * 0.9f
        for ((dt, action, dy) in listOf(Triple(0L, MotionEvent.ACTION_DOWN, 0f), Triple(20L, MotionEvent.ACTION_MOVE, -200f), Triple(40L, MotionEvent.ACTION_MOVE, -500f), Triple(60L, MotionEvent.ACTION_UP, -700f))) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, 300f, y + dy, 0))
        }
        val adapter = { activity.findViewById<RecyclerView>(R.id.drawerList)?.adapter as AppDrawerAdapter? }
        // The list fills after the swipe has returned, so the test waits until Camera appears,
        // which shows the unfiltered list has arrived.
        Phone.waitFor { adapter()?.visibleItems?.any { (it as ListItem).label == "Camera" } == true }
        return activity
    }

    private fun MainActivity.search(query: String): List<String> {
        val adapter = findViewById<RecyclerView>(R.id.drawerList).adapter as AppDrawerAdapter
        // With submit false, only a text change is delivered. The looper idle then lets the
        // filtered list reach the adapter.
        findViewById<SearchView>(R.id.drawerSearch).setQuery(query, false)
        ShadowLooper.idleMainLooper()
        return adapter.visibleItems.map { (it as ListItem).label }
    }

    @Test
    fun searchRanksWordStartsFirstAndOpensASingleMatch() {
        val drawer = openDrawer()
        // Books, which starts with the query, is expected before My Books, where the query starts
        // a later word. Both come before Audiobooks, where it sits inside a word. take(3) keeps
        // any other match out of the check.
        assertEquals(listOf("Books", "My Books", "Audiobooks"), drawer.search("book").take(3))
        assertEquals(listOf("Camera"), drawer.search("came"))
        // A query that matches one app alone makes the drawer start it. The shadow records the
        // start as the component's short flattened name.
        Phone.waitFor { PhoneLauncherApps.started.isNotEmpty() }
        assertEquals(listOf("com.example.camera/.Main"), PhoneLauncherApps.started)
    }

    private fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Long-presses the row of label, which opens its panel of actions. */
    private fun MainActivity.rowPanel(label: String): View {
        val list = findViewById<RecyclerView>(R.id.drawerList)
        // An exact 1080 by 2000 pixel area gives the list room to create a child for each row, so
        // the label can be found among them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.appTitle).text == label }
        row.findViewById<View>(R.id.appTitle).performLongClick()
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.appHideLayout).visibility)
        return row
    }

    /** The titles of the rows the drawer shows. */
    private fun MainActivity.rowTitles(): List<String> {
        val list = findViewById<RecyclerView>(R.id.drawerList)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        // Rows that are not visible or have no height are dropped, so only rows a user could see
        // are returned.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.visibility == View.VISIBLE && it.height > 0 }
            .map { it.findViewById<TextView>(R.id.appTitle).text.toString() }
    }

    @Test
    fun onlyADrawerThatPicksForASlotOffersTheDefault() {
        val drawer = openDrawer()
        // Opened by the swipe, the drawer lists the apps alphabetically with no Default row.
        assertEquals(listOf("Audiobooks", "Books", "Camera", "My Books"), drawer.rowTitles())
        drawer.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        // After going back, a tap on the first home slot opens the drawer again for that slot. The
        // wait ends once a Default row is shown, and it times out otherwise.
        drawer.findViewById<View>(R.id.homeSlot1).performClick()
        Phone.waitFor { drawer.findViewById<RecyclerView>(R.id.drawerList) != null && "Default" in drawer.rowTitles() }
    }

    @Test
    fun theRowPanelHidesAnAppAndPutsAnotherInANewFolder() {
        val drawer = openDrawer()
        val adapter = drawer.findViewById<RecyclerView>(R.id.drawerList).adapter as AppDrawerAdapter
        drawer.rowPanel("Camera").findViewById<View>(R.id.appHide).performClick()
        ShadowLooper.idleMainLooper()
        // Hidden apps are stored as package|user keys, with the user in UserHandle's string form.
        assertEquals(setOf("com.example.camera|" + Phone.user), PrefsStore(Phone.context).hiddenApps)
        assertTrue(adapter.visibleItems.none { (it as ListItem).label == "Camera" })

        drawer.rowPanel("Books").findViewById<View>(R.id.appFolder).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val input = views(dialog.window!!.decorView).filterIsInstance<EditText>().single()
        input.setText("Reading")
        (input.parent as LinearLayout).getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        val folder = PrefsStore(Phone.context).getFolders().single()
        assertEquals("Reading", folder.name)
        assertEquals(listOf("com.example.books|" + Phone.user), folder.apps.toList())
        // The new folder is expected first, with Books right after it and Camera no longer listed.
        assertEquals(listOf("Reading", "Books"), adapter.visibleItems.take(2).map { (it as ListItem).label })
    }
}
