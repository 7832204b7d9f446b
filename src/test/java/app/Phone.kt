package app

import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.IncrementalStatesInfo
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherActivityInfoInternal
import android.content.pm.LauncherApps
import android.content.pm.PackageInfo
import android.content.pm.ShortcutInfo
import android.graphics.Rect
import android.os.Bundle
import android.os.Process
import android.os.UserHandle
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLauncherApps
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/** The phone the tests run on: apps installed through Robolectric's package manager and launcher service. */
object Phone {
    val context: Context get() = RuntimeEnvironment.getApplication()
    val user: UserHandle get() = Process.myUserHandle()

    /**
     * Before each test: Robolectric gives each test a new Application, but static state lives on
     * in the sandbox. AndroidViewModelFactory keeps the first Application it saw, so view models
     * would read an earlier test's settings; a phone has one Application and never notices.
     */
    fun reset() {
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
        PhoneLauncherApps.clearAll()
    }

    /** Runs the main looper until cond holds, while background work (Dispatchers.IO) finishes. */
    fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    /** Installs an app with one launcher activity, <pkg>.Main, labelled label. */
    fun installApp(pkg: String, label: String): LauncherActivityInfo {
        val app = ApplicationInfo().apply { packageName = pkg; nonLocalizedLabel = label; enabled = true }
        val activity = ActivityInfo().apply { packageName = pkg; name = "$pkg.Main"; nonLocalizedLabel = label; applicationInfo = app }
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = app; activities = arrayOf(activity) })
        val internal = LauncherActivityInfoInternal(activity, IncrementalStatesInfo(false, 1f, 0L), user)
        val info = ReflectionHelpers.callConstructor(LauncherActivityInfo::class.java, from(Context::class.java, context), from(LauncherActivityInfoInternal::class.java, internal))
        shadowOf(context.getSystemService(LauncherApps::class.java)).addActivity(user, info)
        return info
    }

    /** Pins a shortcut of pkg, as an app does when the user adds one to the launcher. */
    fun pinShortcut(pkg: String, id: String, label: String): ShortcutInfo {
        val shortcut = ShortcutInfo.Builder(context, id).setShortLabel(label).build()
        ReflectionHelpers.setField(shortcut, "mPackageName", pkg)
        ReflectionHelpers.callInstanceMethod<Any>(shortcut, "addFlags", from(Int::class.javaPrimitiveType, ShortcutInfo.FLAG_PINNED))
        PhoneLauncherApps.pinned.add(shortcut)
        return shortcut
    }
}

/**
 * Robolectric's launcher service with what it lacks: queries for pinned shortcuts, and the
 * activities and shortcuts started through it, recorded in started.
 */
@Implements(LauncherApps::class)
class PhoneLauncherApps : ShadowLauncherApps() {
    @Implementation
    override fun hasShortcutHostPermission() = true

    @Implementation
    override fun getShortcuts(query: LauncherApps.ShortcutQuery, user: UserHandle): List<ShortcutInfo> {
        val pkg = ReflectionHelpers.getField<String?>(query, "mPackage")
        val ids = ReflectionHelpers.getField<List<String>?>(query, "mShortcutIds")
        return pinned.filter { (pkg == null || it.`package` == pkg) && (ids == null || it.id in ids) }
    }

    @Implementation
    override fun startShortcut(shortcut: ShortcutInfo, bounds: Rect?, options: Bundle?) {
        started.add(shortcut.`package` + "/" + shortcut.id)
    }

    @Implementation
    fun startMainActivity(component: ComponentName, user: UserHandle, bounds: Rect?, options: Bundle?) {
        started.add(component.flattenToShortString())
    }

    companion object {
        val pinned = ArrayList<ShortcutInfo>()
        val started = ArrayList<String>()

        /** Called before each test: the lists are static, as Robolectric's own are. */
        fun clearAll() {
            ShadowLauncherApps.reset()
            pinned.clear()
            started.clear()
        }
    }
}
