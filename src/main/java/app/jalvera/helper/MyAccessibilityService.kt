/*
 * Watches accessibility events to enforce per-app usage limits and, on some Android Q+ devices, to
 * keep a gesture overlay informed of the foreground package. onServiceConnected checks a stored
 * consent version, widens the event filter to every package and wires the overlay's display,
 * preference, broadcast and settings listeners. onAccessibilityEvent repeats the consent check,
 * then updates the overlay, resets limit timers on app switches, sends the user home while a
 * limited app is in cooldown, and turns a click on the launcher's lock layout into a screen lock.
 * The overlay reference is shared by every callback and torn down on unbind and destroy.
 */
package app.jalvera.helper

import app.launcher.util.LauncherUtils
import app.accessibility.GestureOverlay
import app.accessibility.ProgressChevronView
import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.os.Build
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent
import app.jalvera.MainActivity
import com.pierspad.betterlauncher.R
import app.compat.MenuCompatApi
import app.backup.PrefsStore
import java.lang.ref.WeakReference

// Tracks foreground apps for app limits, drives the gesture overlay and handles the lock layout click.

class MyAccessibilityService : AccessibilityService() {

    /**
     * Lazy because the store needs the service's Context, which is only usable after the service
     * is created.
     */
    private val prefs by lazy { PrefsStore(this) }

    /**
     * Remembers the last foreground package so repeated window events from the same app don't
     * re-run the limit logic until a different package comes forward.
     */
    private var lastEventPackage: String? = null
    /**
     * Key and time of the last computeAppLimit call, used together to throttle that call per key.
     */
    private var lastCooldownKey: String? = null
    private var lastCooldownTime: Long = 0L

    /**
     * Holds the overlay owned by this service; stays null unless the device branch in
     * onServiceConnected ran, so every use goes through a null-safe call.
     */
    private var accessibilityService: GestureOverlay? = null

    override fun onServiceConnected() {
        val consentVersion = getSharedPreferences("accessibility_consent", MODE_PRIVATE)
            .getInt("accepted_version", 0)
        // Any stored version other than 2, including the default 0 when nothing was saved,
        // disables the service before any setup happens.
        if (consentVersion != 2) {
            prefs.showStatusBar = false
            disableSelf()
            return
        }

        val info = serviceInfo
        // Receive events from all packages
        info.packageNames = null

        // The edited info only takes effect once it is handed back through setServiceInfo.
        setServiceInfo(info)

        // Tears down an overlay left from an earlier connection before a new one is built, so
        // listeners aren't registered twice.
        accessibilityService?.teardown()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && LauncherUtils.isXiaomiDevice()) {
            val overlay = GestureOverlay(this)
            if (overlay.registered) overlay.teardown()
            (overlay.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager)
                .registerDisplayListener(overlay.displayListener, overlay.handler)
            // A weak reference lets other code reach the overlay without keeping it alive after
            // this service drops it.
            GestureOverlay.lastInstance = WeakReference(overlay)
            overlay.prefs.registerOnSharedPreferenceChangeListener(overlay)
            val screenFilter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_SCREEN_OFF)
                addAction(Intent.ACTION_USER_PRESENT)
            }
            // From Android 13 on, the receiver is registered through MenuCompatApi; older releases
            // use registerReceiver with the permission from LauncherUtils.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                MenuCompatApi.registerExportedReceiver(overlay, overlay.screenReceiver, screenFilter)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                overlay.registerReceiver(overlay.screenReceiver, screenFilter, LauncherUtils.getDynamicReceiverPermission(overlay), null)
            } else {
                overlay.registerReceiver(overlay.screenReceiver, screenFilter, LauncherUtils.getDynamicReceiverPermission(overlay), null)
            }
            overlay.registered = true
            // Both observers watch system navigation settings so the overlay can react when the
            // navigation style changes.
            overlay.contentResolver.registerContentObserver(
                Settings.Secure.getUriFor("navigation_mode"), false, overlay.settingsObserver
            )
            overlay.contentResolver.registerContentObserver(
                Settings.Global.getUriFor("force_fsg_nav_bar"), false, overlay.settingsObserver
            )
            // Starts with no known package and draws the overlays once before any event arrives.
            overlay.updateCurrentPackage(null)
            overlay.refreshOverlays()
            accessibilityService = overlay
        }
        super.onServiceConnected()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        accessibilityService?.teardown()
        accessibilityService = null
        return super.onUnbind(intent)
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        // Bail out of all paths if the user hasn't accepted the current consent version.
        val consentVersion = getSharedPreferences("accessibility_consent", MODE_PRIVATE)
            .getInt("accepted_version", 0)
        if (consentVersion != 2) {
            disableSelf()
            return
        }
    
        // Overlay package update is independent of app-limit tracking.
        // Events from the overlay's own views don't change the current package.
        accessibilityService?.let { svc ->
            if (event.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                // For this app's own windows, classes in the set below are skipped; any other
                // class from this package still updates the current package, for example a
                // TextView window leaves it unchanged while an activity window replaces it.
                if (event.packageName?.toString() == svc.packageName) {
                    val cls = event.className?.toString()
                    val allowed = cls in setOf<String?>("android.view.View", ProgressChevronView::class.java.name, "android.widget.TextView")
                    if (!allowed) svc.updateCurrentPackage(event.packageName?.toString())
                } else {
                    svc.updateCurrentPackage(event.packageName?.toString())
                }
            }
            // Always refresh overlays
            svc.refreshOverlays()
        }

        try {
            // App foregrounded / switched
            if (event.eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                val pkg = event.packageName?.toString()
                if (pkg != null) {
                    // Only acts when the active window's root belongs to the event's package, so
                    // events from windows that aren't actually in front are ignored.
                    val root = rootInActiveWindow ?: return
                    val rootPkg = root.packageName ?: return
                    if (rootPkg.toString() == pkg) {
                        if (lastEventPackage != pkg) {
                            lastEventPackage = pkg
                            val now = System.currentTimeMillis()

                            // Foreground app differs from the last used one
                            val lastKeys = prefs.lastOpenedLimitedApp
                            // lastOpenedLimitedApp holds a "pkg|..." key. Timers reset only when a
                            // different app comes forward. Windows from "android" and
                            // "com.android.systemui" don't count as a switch.
                            if (lastKeys.isNotEmpty() &&
                                pkg != lastKeys.substringBefore("|") &&
                                pkg != "android" && pkg != "com.android.systemui") {
                                // Example: with a stored key "com.a|x", bringing "com.b" forward
                                // resets all timers at now, while "com.a" returning resets
                                // nothing.
                                LauncherUtils.resetLimitTimers(prefs, now)
                            }

                            if (pkg != packageName &&
                                pkg != "android" &&
                                pkg != "com.android.systemui" &&
                                prefs.limitsEnabled) {

                                // Matching on pkg plus "|" keeps "com.a" from matching a key for
                                // "com.ab".
                                val limitedKey = prefs.limitedApps
                                    .firstOrNull { it.startsWith("$pkg|") }

                                // Blocked while the cooldown for this key hasn't expired
                                if (limitedKey != null && prefs.getLimitUntil(limitedKey) > now) {
                                    // Don't recompute for the same key within 5 seconds
                                    if (limitedKey != lastCooldownKey || now - lastCooldownTime >= 5000L) {
                                        // Example: two events for the same key at t and t+3000 ms
                                        // compute once; an event at t+5000 ms or for another key
                                        // computes again.
                                        lastCooldownKey = limitedKey
                                        lastCooldownTime = now
                                        LauncherUtils.computeAppLimit(prefs, limitedKey, now)
                                    }

                                    // Sends the user home, then opens MainActivity reusing any
                                    // existing instance, with the key telling it which cooldown to
                                    // show.
                                    performGlobalAction(GLOBAL_ACTION_HOME)
                                    val intent = Intent(applicationContext, MainActivity::class.java).apply {
                                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                                                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                                                Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                        putExtra("SHOW_COOLDOWN_FOR_KEY", limitedKey)
                                    }
                                    startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }
            // Click on the launcher's lock layout locks the screen
            if (event.eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                // The source node can be null, which skips the lock handling.
                val source = event.source
                if (source != null && source.className == "android.widget.FrameLayout" &&
                    source.contentDescription == getString(R.string.lock_layout_description) &&
                    prefs.lockModeOn) {
                    // The package check limits locking to clicks inside this launcher, and
                    // GLOBAL_ACTION_LOCK_SCREEN needs Android P or later.
                    if (source.packageName?.toString() == packageName &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        performGlobalAction(GLOBAL_ACTION_LOCK_SCREEN)
                    }
                }
            }
        } catch (e: Exception) {}
    }

    override fun onInterrupt() {}

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service if it is killed.
        return START_STICKY
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Overlays are redrawn after rotation or other configuration changes.
        accessibilityService?.refreshOverlays()
    }

    override fun onDestroy() {
        // Releases the overlay's listeners and clears the field so later callbacks don't touch a
        // torn-down overlay.
        accessibilityService?.teardown()
        accessibilityService = null
        super.onDestroy()
    }
}
