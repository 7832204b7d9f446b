package app.jalvera.helper

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import app.Phone
import app.backup.PrefsStore
import app.jalvera.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyAccessibilityServiceTest {
    @Test
    fun anAppInCooldownThatComesForwardIsSentHomeWithTheCooldownScreen() {
        Phone.reset()
        Phone.context.getSharedPreferences("accessibility_consent", 0).edit().putInt("accepted_version", 2).commit()
        val key = "com.example.camera|" + Phone.user
        val prefs = PrefsStore(Phone.context)
        prefs.limitedApps = mutableSetOf(key)
        prefs.sharedPrefs.edit().putInt("LIMIT_LEVEL_$key", 1).putLong("LIMIT_UNTIL_$key", System.currentTimeMillis() + 300_000).commit()
        val service = Robolectric.setupService(MyAccessibilityService::class.java)
        shadowOf(service).setRootInActiveWindow(AccessibilityNodeInfo.obtain().apply { packageName = "com.example.camera" })

        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED).apply { packageName = "com.example.camera" })

        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_HOME), shadowOf(service).globalActionsPerformed)
        val shown = shadowOf(service).nextStartedActivity
        assertEquals(MainActivity::class.java.name, shown.component!!.className)
        assertEquals(key, shown.getStringExtra(MainActivity.SHOW_COOLDOWN_FOR_KEY))
    }
}
