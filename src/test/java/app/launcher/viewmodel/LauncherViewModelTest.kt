package app.launcher.viewmodel

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import app.Phone
import app.PhoneLauncherApps
import app.backup.AppItem
import app.backup.PinnedShortcutItem
import app.backup.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LauncherViewModelTest {
    private lateinit var vm: LauncherViewModel
    private lateinit var prefs: PrefsStore

    @Before
    fun setUp() {
        Phone.reset()
        Phone.installApp("com.example.camera", "Camera")
        Phone.installApp("com.example.books", "Books")
        Phone.pinShortcut("com.example.books", "shelf", "Shelf")
        vm = LauncherViewModel(Phone.context as android.app.Application)
        prefs = PrefsStore(Phone.context)
    }

    private fun loaded(): Pair<AppItem, AppItem> {
        vm.reloadApps(true)
        Phone.waitFor { vm.loadingState.value == false }
        val apps = vm.appList.value!!
        return apps.first { it.label == "Books" } to apps.first { it.label == "Camera" }
    }

    private fun uses(item: Any) = prefs.sharedPrefs.getInt("USAGE_" + LauncherViewModel.appKey(item as app.backup.ListItem), 0)

    @Test
    fun reloadListsTheLauncherActivitiesSortedWithPinnedShortcutsAndCachesThem() {
        loaded()
        assertEquals(listOf("Books", "Camera"), vm.appList.value!!.map { it.label })
        assertEquals(listOf("Shelf"), vm.pinnedApps.value!!.map { it.label })
        assertTrue(prefs.appsPreloadCache.contains("com.example.camera.Main"))
        assertEquals(false, vm.loadingState.value)
    }

    @Test
    fun launchingAnAppOrAPinnedShortcutStartsItAndCountsTheUse() {
        val (_, camera) = loaded()
        vm.applyAction(camera, 100)
        val shelf = vm.pinnedApps.value!!.single()
        vm.applyAction(shelf, 100)
        assertEquals(listOf("com.example.camera/.Main", "com.example.books/shelf"), PhoneLauncherApps.started)
        assertEquals(1, uses(camera))
        assertEquals(1, uses(shelf))
    }

    @Test
    fun aLimitedAppGetsACooldownAfterItsSessionAndEscalatesOnRetries() {
        val (books, camera) = loaded()
        assertEquals(LimitResult.Limited(true), vm.toggleUsageLimit(camera))
        vm.launchApp(camera)
        vm.launchApp(books)
        // The camera's session ended with the books' launch: level 1 gives 5 minutes.
        vm.launchApp(camera)
        ShadowLooper.idleMainLooper()
        val blocked = vm.blockedEvents.value!!
        assertFalse(blocked.isSevere)
        assertEquals(5, blocked.totalBanMinutes)
        assertTrue(blocked.endTime > System.currentTimeMillis())
        assertEquals(1, uses(camera))
        vm.launchApp(camera)
        ShadowLooper.idleMainLooper()
        val again = vm.blockedEvents.value!!
        assertTrue(again.isSevere)
        assertEquals(15, again.penaltyMinutes)
        assertEquals(2, again.compulsivenessLevel)
        assertEquals(again.endTime, prefs.getLimitUntil(LauncherViewModel.appKey(camera)))
        assertEquals(listOf("com.example.camera/.Main", "com.example.books/.Main"), PhoneLauncherApps.started)
        // The limit can't be lifted during the cooldown.
        assertEquals(LimitResult.Banned, vm.toggleUsageLimit(camera))
    }

    @Test
    fun aBannedAppRaisesALimitEventInsteadOfStartingUntilUnbanned() {
        val (_, camera) = loaded()
        assertTrue(vm.toggleBanned(camera))
        vm.applyAction(camera, 100)
        assertEquals(camera, vm.limitEvents.value)
        assertTrue(PhoneLauncherApps.started.isEmpty())
        assertFalse(vm.toggleBanned(camera))
        vm.applyAction(camera, 100)
        assertEquals(listOf("com.example.camera/.Main"), PhoneLauncherApps.started)
    }

    @Test
    fun slotActionsStoreHomeSideQuickAndIconApps() {
        val (books, camera) = loaded()
        val shelf = vm.pinnedApps.value!!.single()
        vm.applyAction(camera, 3)
        vm.applyAction(shelf, 4)
        vm.applyAction(books, 11)
        vm.applyAction(camera, 12)
        vm.applyAction(books, 14)
        vm.applyAction(camera, 33)
        assertEquals("Camera", prefs.getSlot(3).name)
        assertEquals("com.example.camera.Main", prefs.getSlot(3).cls)
        assertTrue(prefs.getSlot(4).isShortcut)
        assertEquals("shelf", prefs.getSlot(4).shortcutId)
        assertEquals("com.example.books", prefs.leftAppPackage)
        assertEquals("com.example.camera", prefs.rightAppPackage)
        assertEquals("com.example.books", prefs.quickApp2Package)
        assertEquals("com.example.camera", prefs.sharedPrefs.getString("SHORTCUT_PKG_2", null))
    }

    @Test
    fun theSortModeIsStoredAndPublished() {
        vm.setSortMode(2)
        assertEquals(2, prefs.sortMode)
        assertEquals(2, vm.sortOrder.value)
        assertNull(vm.badgeCount.value)
    }

    @Test
    fun todaysScreenTimeAddsUpOtherAppsForegroundTime() {
        val usage = shadowOf(Phone.context.getSystemService(UsageStatsManager::class.java))
        val now = System.currentTimeMillis()
        val midnight = java.util.Calendar.getInstance().apply {
            set(java.util.Calendar.HOUR_OF_DAY, 0); set(java.util.Calendar.MINUTE, 0); set(java.util.Calendar.SECOND, 0); set(java.util.Calendar.MILLISECOND, 0)
        }.timeInMillis
        val resumed = now - 100 * 60_000L
        usage.addEvent("com.example.camera", resumed, UsageEvents.Event.ACTIVITY_RESUMED)
        usage.addEvent("com.example.camera", resumed + 90 * 60_000L, UsageEvents.Event.ACTIVITY_PAUSED)
        // The launcher's own time is not counted.
        usage.addEvent(Phone.context.packageName, resumed + 90 * 60_000L, UsageEvents.Event.ACTIVITY_RESUMED)
        // Only today's part counts: 1h 30m unless the day began less than 100 minutes ago.
        val minutes = (resumed + 90 * 60_000L - maxOf(resumed, midnight)).coerceAtLeast(0) / 60_000L
        val expected = if (minutes >= 60) "${minutes / 60}h ${minutes % 60}m" else "${minutes}m"
        assertEquals(expected, LauncherViewModel.getUsageSummary(vm).first)
    }
}
