package app.jalvera

import android.app.Activity
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import app.Phone
import app.backup.PrefsStore
import app.jalvera.listeners.WidgetPickerEntry
import app.jalvera.ui.SettingsFragment
import com.pierspad.betterlauncher.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private lateinit var prefs: PrefsStore
    private lateinit var home: ActivityController<MainActivity>
    private val manager get() = shadowOf(AppWidgetManager.getInstance(Phone.context))

    private val clock = provider("com.example.clock", "Clock", "Big clock")
    private val weather = provider("com.example.weather", "Weather", "Forecast", configure = true)
    private val clockSmall = provider("com.example.clock", "Clock", "Alarm list")

    @Before
    fun setUp() {
        Phone.reset()
        prefs = PrefsStore(Phone.context)
        listOf(weather, clock, clockSmall).forEach { manager.addInstalledProvider(it) }
        home = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)).setup()
    }

    private fun provider(pkg: String, app: String, label: String, configure: Boolean = false): AppWidgetProviderInfo {
        Phone.installApp(pkg, app)
        val cls = pkg + "." + label.replace(" ", "")
        return AppWidgetProviderInfo().apply {
            provider = ComponentName(pkg, cls)
            providerInfo = ActivityInfo().apply { packageName = pkg; name = cls; nonLocalizedLabel = label; applicationInfo = Phone.context.packageManager.getApplicationInfo(pkg, 0) }
            minWidth = 200
            minHeight = 100
            if (configure) this.configure = ComponentName(pkg, "$pkg.Configure")
        }
    }

    private fun click(id: Int) {
        home.get().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Opens the widget picker from the settings and waits for its list. */
    private fun openPicker(): ListView {
        click(R.id.shortcut5)
        click(R.id.settingsAddWidget)
        val list = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.widgetList)
        Phone.waitFor { list.adapter.count > 0 }
        return list
    }

    private fun labels(list: ListView) = (0 until list.adapter.count).map { (list.adapter.getItem(it) as WidgetPickerEntry).label }

    /** Picks the widget labelled label, the host handing out id. */
    private fun pick(list: ListView, label: String, id: Int) {
        val settings = home.get().supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments[0] as SettingsFragment
        shadowOf(settings.appWidgetHost).setAppWidgetIdToAllocate(id)
        list.performItemClick(null, labels(list).indexOf(label), 0)
        ShadowLooper.idleMainLooper()
    }

    private fun homeWidgets(): List<AppWidgetHostView> {
        home.get().onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        val area = home.get().findViewById<LinearLayout>(R.id.homeWidgets)
        return (0 until area.childCount).map { area.getChildAt(it) as AppWidgetHostView }
    }

    @Test
    fun thePickerListsTheWidgetsByAppAndLabelAndFiltersThemAsYouType() {
        val list = openPicker()
        assertEquals(listOf("Alarm list", "Big clock", "Forecast"), labels(list))
        val search = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.widgetSearchInput)
        search.setText("weath")
        assertEquals(listOf("Forecast"), labels(list))
        search.setText("radio")
        val empty = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.widgetEmptyText)
        assertEquals(View.VISIBLE, empty.visibility)
        assertEquals(Phone.context.getString(R.string.widget_search_empty), empty.text)
    }

    @Test
    fun aWidgetThatMayBeBoundGoesOnHome() {
        manager.setAllowedToBindAppWidgets(true)
        pick(openPicker(), "Big clock", 7)
        assertEquals(listOf(7), prefs.widgetIds)
        val widgets = homeWidgets()
        assertEquals(listOf(7), widgets.map { it.appWidgetId })
        assertEquals(clock.provider, widgets[0].appWidgetInfo.provider)
    }

    @Test
    fun aWidgetThatNeedsPermissionAsksForItAndIsDiscardedWhenRefused() {
        manager.setAllowedToBindAppWidgets(false)
        pick(openPicker(), "Big clock", 8)
        val ask = shadowOf(home.get()).nextStartedActivityForResult
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, ask.intent.action)
        assertEquals(8, ask.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0))
        shadowOf(home.get()).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        ShadowLooper.idleMainLooper()
        assertEquals(emptyList<Int>(), prefs.widgetIds)
        assertEquals(0, homeWidgets().size)
    }

    @Test
    fun aWidgetWithAConfigureActivityIsConfiguredBeforeItShows() {
        manager.setAllowedToBindAppWidgets(true)
        pick(openPicker(), "Forecast", 9)
        val configure = shadowOf(home.get()).nextStartedActivityForResult
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.intent.action)
        assertEquals(weather.configure, configure.intent.component)
        shadowOf(home.get()).receiveResult(configure.intent, Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9))
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(9), homeWidgets().map { it.appWidgetId })
    }

    /** A widget on home, then the views of its settings dialog, opened with a long press. */
    private fun widgetSettings(): List<View> {
        manager.addBoundWidget(5, clock)
        prefs.saveWidgetId(5)
        home.pause().resume()
        home.get().findViewById<LinearLayout>(R.id.homeWidgets).getChildAt(0).performLongClick()
        ShadowLooper.idleMainLooper()
        return ShadowDialog.getLatestDialog().window!!.decorView.descendants()
    }

    private fun View.descendants(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).descendants() } } ?: emptyList())

    private fun List<View>.button(text: Int) = filterIsInstance<TextView>().first { it.text == Phone.context.getString(text) }

    @Test
    fun theWidgetSettingsChangeItsOpacityAndSizeOnHome() {
        val dialog = widgetSettings()
        val (opacity, size) = dialog.filterIsInstance<SeekBar>()
        opacity.progress = 10
        size.progress = 100
        dialog.button(R.string.apply).performClick()
        ShadowLooper.idleMainLooper()
        val widget = home.get().findViewById<LinearLayout>(R.id.homeWidgets).getChildAt(0)
        assertEquals(0.5f, widget.alpha)
        assertEquals(Phone.context.resources.displayMetrics.heightPixels / 2, widget.layoutParams.height)
    }

    @Test
    fun removingAWidgetTakesItOffHomeAndFreesItsId() {
        widgetSettings().button(R.string.remove_widget).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(0, home.get().findViewById<LinearLayout>(R.id.homeWidgets).childCount)
        assertEquals(emptyList<Int>(), prefs.widgetIds)
    }
}
