package app.jalvera

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.SearchView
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
        for ((pkg, label) in listOf("camera" to "Camera", "books" to "Books", "audio" to "Audiobooks", "library" to "My Books")) {
            Phone.installApp("com.example.$pkg", label)
        }
    }

    /** Starts home and swipes up, as a user opens the drawer. */
    private fun openDrawer(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup().get()
        val root = activity.findViewById<View>(R.id.homeRoot)
        val t = SystemClock.uptimeMillis()
        val y = root.height * 0.9f
        for ((dt, action, dy) in listOf(Triple(0L, MotionEvent.ACTION_DOWN, 0f), Triple(20L, MotionEvent.ACTION_MOVE, -200f), Triple(40L, MotionEvent.ACTION_MOVE, -500f), Triple(60L, MotionEvent.ACTION_UP, -700f))) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, action, 300f, y + dy, 0))
        }
        val adapter = { activity.findViewById<RecyclerView>(R.id.drawerList)?.adapter as AppDrawerAdapter? }
        Phone.waitFor { adapter()?.visibleItems?.any { (it as ListItem).label == "Camera" } == true }
        return activity
    }

    private fun MainActivity.search(query: String): List<String> {
        val adapter = findViewById<RecyclerView>(R.id.drawerList).adapter as AppDrawerAdapter
        findViewById<SearchView>(R.id.drawerSearch).setQuery(query, false)
        ShadowLooper.idleMainLooper()
        return adapter.visibleItems.map { (it as ListItem).label }
    }

    @Test
    fun searchRanksWordStartsFirstAndOpensASingleMatch() {
        val drawer = openDrawer()
        assertEquals(listOf("Books", "My Books", "Audiobooks"), drawer.search("book").take(3))
        assertEquals(listOf("Camera"), drawer.search("came"))
        Phone.waitFor { PhoneLauncherApps.started.isNotEmpty() }
        assertEquals(listOf("com.example.camera/.Main"), PhoneLauncherApps.started)
    }
}
