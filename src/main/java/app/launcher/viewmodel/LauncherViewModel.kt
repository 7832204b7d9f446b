package app.launcher.viewmodel

import android.app.Application
import android.app.usage.UsageEvents
import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherActivityInfo
import android.content.pm.LauncherApps
import android.os.Build
import android.os.UserHandle
import android.os.UserManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.accessibility.Block
import app.accessibility.ShortcutLoader
import app.accessibility.ShortcutHelper
import app.accessibility.SingleLiveEvent
import app.accessibility.UsageStatsHelper
import app.backup.AppItem
import app.backup.HeaderItem
import app.backup.ListItem
import app.backup.PinnedShortcutItem
import app.backup.PrefsStore
import app.launcher.util.LauncherUtils
import app.launcher.util.LauncherUtils.Companion.showToast
import app.usage.UsageTally
import com.pierspad.betterlauncher.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.Collator
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

class LauncherViewModel(application: Application) : AndroidViewModel(application) {
    private val appContextLazy = lazy { application.applicationContext }
    /**
     * This must stay below appContextLazy, because getContext() reads that lazy during
     * construction and would see it still null if the two declarations swapped places.
     */
    val prefs: PrefsStore = PrefsStore(getContext())

    /** True while the app drawer is shown over home. */
    @JvmField
    val drawerShown = MutableLiveData<Boolean>()
    val loadingState = MutableLiveData<Boolean>()
    val usageTimes = MutableLiveData<Map<String, Long>>()
    @JvmField
    val refreshEvent = MutableLiveData<Unit>()
    val appList = MutableLiveData<List<AppItem>>()
    val searchResults = MutableLiveData<List<ListItem>>()
    val pinnedApps = MutableLiveData<List<PinnedShortcutItem>>()
    val hiddenApps = MutableLiveData<Set<String>>()
    val badgeCount = MutableLiveData<Int>()
    /** Today's screen time, as the home status line shows it. */
    val limitedTime = MutableLiveData<String>()
    val filterState = MutableLiveData<Int>()
    val sortOrder = MutableLiveData<Int>()
    val selectedApp = MutableLiveData<ListItem?>()
    val messages = MutableLiveData<String>()
    val homeState = MutableLiveData<Boolean>()
    val homeAlignment = MutableLiveData<Int>()
    /** A folder is open in the drawer. */
    val folderOpen = MutableLiveData<Boolean>()

    private var reloadCounter = 0L
    private var reloadJob: Job? = null
    private var pendingJob: Job? = null

    val navigationEvents = SingleLiveEvent<Unit>()
    val toastEvents = SingleLiveEvent<String>()
    val dialogEvents = SingleLiveEvent<String>()
    val snackbarEvents = SingleLiveEvent<String>()
    val limitEvents = SingleLiveEvent<ListItem>()
    val blockedEvents = SingleLiveEvent<AppLimitState>()

    init {
        val cached = prefs.appsPreloadCache
        val instant = fastParseApps(getContext(), cached)
        // An empty or unreadable cache leaves appList unset until the full reload.
        if (instant.isNotEmpty()) appList.value = instant
    }

    fun getContext(): Context = appContextLazy.value

    fun reloadApps(isForce: Boolean) {
        // Each call gets a larger id than any earlier call. The previous reload is cancelled
        // before the new one starts.
        val reqId = ++reloadCounter
        reloadJob?.cancel()
        reloadJob = viewModelScope.launch { reloadAppsInBackground(isForce, reqId) }
        // This job is not kept in reloadJob, so a later reload does not cancel it.
        viewModelScope.launch { refreshLoadingState() }
    }

    fun setLoading(isLoading: Boolean) { loadingState.value = isLoading }

    /** Asks home to redraw its slots; full is passed on to HomeFragment.updateHomeState. */
    fun refreshHome(full: Boolean) { homeState.postValue(full) }

    fun setHomeAlignment(alignment: Int) { homeAlignment.postValue(alignment) }

    fun setFolderOpen(open: Boolean) { folderOpen.value = open }

    /**
     * Loads the launcher activities of every profile and the pinned shortcuts off the main thread
     * and publishes them, with the hidden apps, unless a newer reload started meanwhile. Apps not
     * in the previous preload cache are new. Without isForce an unchanged result is not published
     * again. The app list becomes the next preload cache.
     */
    private suspend fun reloadAppsInBackground(isForce: Boolean, reqId: Long) {
        val context = getContext()
        val cached = prefs.appsPreloadCache
        val (apps, pinned) = withContext(Dispatchers.IO) {
            val known = fastParseApps(context, cached).map { appKey(it) }.toSet()
            val collator = Collator.getInstance()
            val launcher = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
            val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
            val apps = ArrayList<AppItem>()
            for (user in userManager.userProfiles) {
                val activities = try { launcher.getActivityList(null, user) } catch (e: SecurityException) { emptyList() }
                for (info in activities) {
                    val pkg = info.componentName.packageName
                    val label = prefs.getCustomLabel("$pkg|$user").ifEmpty { info.label.toString() }
                    val isNew = known.isNotEmpty() && "$pkg|$user" !in known
                    apps.add(AppItem(label, collator.getCollationKey(label), pkg, info.componentName.className, isNew, user))
                }
            }
            apps.sort()
            @Suppress("UNCHECKED_CAST")
            apps to (ShortcutLoader(context, prefs, collator).load(this) as List<PinnedShortcutItem>)
        }
        if (reqId != reloadCounter) return
        if (!isForce && apps == appList.value && pinned == pinnedApps.value) return
        appList.value = apps
        pinnedApps.value = pinned
        hiddenApps.value = prefs.hiddenApps
        prefs.appsPreloadCache = JSONArray(apps.map {
            JSONObject().put("u", it.user.toString()).put("l", it.label).put("p", it.appPackage).put("c", it.activityClassName ?: "")
        }).toString()
    }

    /** Loading is on from a reload's start until it has finished. */
    private suspend fun refreshLoadingState() {
        setLoading(true)
        reloadJob?.join()
        setLoading(false)
    }

    fun isBanned(app: ListItem): Boolean {
        return when (app) {
            is AppItem, is PinnedShortcutItem -> appKey(app) in prefs.bannedApps
            else -> false
        }
    }

    fun launchApp(app: ListItem) {
        when (app) {
            is AppItem -> {
                val pkg = app.appPackage
                val cls = app.activityClassName
                val user = app.user
                val key = "$pkg|$user"
                // The gate runs before the usage counter, so a blocked launch is never counted.
                // For pinned shortcuts the counter moves only after the shortcut has started.
                if (!isLaunchAllowed(pkg, user)) return
                val sp = prefs.sharedPrefs
                val editor = sp.edit()
                editor.putInt("USAGE_$key", sp.getInt("USAGE_$key", 0) + 1)
                editor.apply()
                val launcher = getContext().getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
                var activities: List<LauncherActivityInfo> = launcher.getActivityList(pkg, user)
                var component: ComponentName? = null
                if (!cls.isNullOrBlank()) {
                    // The stored class is used only while it is still one of the package's
                    // launcher activities for this user.
                    if (activities.any { it.componentName.className == cls }) component = ComponentName(pkg, cls)
                }
                if (component == null) {
                    if (activities.isEmpty()) {
                        showToast(0, getContext(), getContext().getString(R.string.app_not_found)); return
                    }
                    // With several activities the last one listed is chosen. With a single
                    // activity, index 0 and the last index are the same entry.
                    component = if (activities.size == 1) ComponentName(pkg, activities[0].name)
                    else ComponentName(pkg, activities[activities.size - 1].name)
                    val newClass = component.className
                    // Remember the resolved activity wherever this package is configured
                    for (i in 1..8) {
                        if (prefs.getSlotValue("APP_PACKAGE", i) == pkg) prefs.setSlotValue("APP_ACTIVITY_CLASS_NAME", i, newClass)
                    }
                    if (prefs.quickApp1Package == pkg) prefs.quickApp1Class = newClass
                    if (prefs.quickApp2Package == pkg) prefs.quickApp2Class = newClass
                    if (prefs.quickApp3Package == pkg) prefs.quickApp3Class = newClass
                    if (prefs.leftAppPackage == pkg) prefs.leftAppClass = newClass
                    if (prefs.rightAppPackage == pkg) prefs.rightAppClass = newClass
                }
                // Any failure to start is reported with a toast. By this point the usage count has
                // already gone up.
                try { launcher.startMainActivity(component, user, null, null) } catch (e: Exception) { showToast(0, getContext(), getContext().getString(R.string.unable_to_open_app)) }
            }
            is PinnedShortcutItem -> {
                val pkg = app.appPackage
                // Below API 26 a pinned shortcut does nothing and shows no toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        val launcher = getContext().getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
                        ShortcutHelper.checkAvailable()
                        val query = ShortcutHelper.newQuery().also {
                            ShortcutHelper.setPackage(it, pkg)
                            ShortcutHelper.setShortcutIds(it, listOf(app.shortcutId))
                            ShortcutHelper.setQueryFlags(it)
                        }
                        val shortcut = launcher.getShortcuts(query, app.user)?.firstOrNull()
                        if (shortcut == null) showToast(0, getContext(), getContext().getString(R.string.app_not_found))
                        else {
                            // The limit check comes after the lookup, so a missing shortcut
                            // reports not-found even when the app is limited.
                            if (!isLaunchAllowed(pkg, app.user)) return
                            ShortcutHelper.startShortcut(launcher, shortcut)
                            val key = appKey(app)
                            val sp = prefs.sharedPrefs
                            val editor = sp.edit()
                            editor.putInt("USAGE_$key", sp.getInt("USAGE_$key", 0) + 1)
                            editor.apply()
                        }
                    } catch (e: Exception) { showToast(0, getContext(), getContext().getString(R.string.unable_to_open_app)) }
                }
            }
            else -> { }
        }
    }

    fun setHomeSlot(app: ListItem, slotIdx: Int) {
        when (app) {
            is AppItem -> prefs.setHomeSlotApp(slotIdx, app.label, app.appPackage, app.user.toString(), app.activityClassName, false, "")
            is PinnedShortcutItem -> prefs.setHomeSlotApp(slotIdx, app.label, app.appPackage, app.user.toString(), null, true, app.shortcutId)
            else -> return
        }
        // Assigning a slot always resets that slot's option to empty.
        prefs.setHomeFolder(slotIdx, "", false)
        setLoading(false)
    }

    fun setShortcutSlot(app: ListItem, slotIdx: Int) {
        if (app is AppItem) {
            prefs.setShortcutSlotApp(slotIdx, app.appPackage, app.activityClassName, app.user.toString(), app.label)
            setLoading(false)
        }
    }

    fun setHomeApp(app: ListItem, isLeft: Boolean) {
        // The Triple holds (isShortcut, shortcutId, activity class). An app stores no shortcut id,
        // and a shortcut stores no class.
        val settings = when (app) {
            is AppItem -> Triple(false, "", app.activityClassName)
            is PinnedShortcutItem -> Triple(true, app.shortcutId, null)
            else -> return
        }
        val text = settings.second
        val flag = settings.first
        val name = settings.third
        if (isLeft) {
            // An empty package clears the label and user, leaving the side slot empty.
            prefs.leftAppLabel = if (app.getPackage().isEmpty()) "" else app.label
            prefs.leftAppPackage = app.getPackage()
            prefs.leftAppUser = if (app.getPackage().isNotEmpty()) app.user.toString() else ""
            prefs.leftAppClass = name
            prefs.leftAppIsShortcut = flag
            prefs.leftAppShortcutId = text
        } else {
            prefs.rightAppLabel = if (app.getPackage().isEmpty()) "" else app.label
            prefs.rightAppPackage = app.getPackage()
            prefs.rightAppUser = if (app.getPackage().isNotEmpty()) app.user.toString() else ""
            prefs.rightAppClass = name
            prefs.rightAppIsShortcut = flag
            prefs.rightAppShortcutId = text
        }
        // postValue lets this run off the main thread. setLoading uses setValue and needs the main
        // thread.
        refreshEvent.postValue(Unit)
    }

    fun applyAction(app: ListItem, actionId: Int) {
        if (app is HeaderItem) return

        when (actionId) {
            1 -> setHomeSlot(app, 1); 2 -> setHomeSlot(app, 2); 3 -> setHomeSlot(app, 3); 4 -> setHomeSlot(app, 4)
            5 -> setHomeSlot(app, 5); 6 -> setHomeSlot(app, 6); 7 -> setHomeSlot(app, 7); 8 -> setHomeSlot(app, 8)
            11 -> setHomeApp(app, true)
            12 -> setHomeApp(app, false)
            13 -> if (app is AppItem) {
                // An empty package clears all three fields of the quick slot.
                if (app.appPackage.isEmpty()) { prefs.quickApp1Package = ""; prefs.quickApp1User = ""; prefs.quickApp1Class = "" }
                else { prefs.quickApp1Package = app.appPackage; prefs.quickApp1User = app.user.toString(); prefs.quickApp1Class = app.activityClassName }
                setLoading(false)
            }
            14 -> if (app is AppItem) {
                if (app.appPackage.isEmpty()) { prefs.quickApp2Package = ""; prefs.quickApp2User = ""; prefs.quickApp2Class = "" }
                else { prefs.quickApp2Package = app.appPackage; prefs.quickApp2User = app.user.toString(); prefs.quickApp2Class = app.activityClassName }
                setLoading(false)
            }
            15 -> if (app is AppItem) {
                if (app.appPackage.isEmpty()) { prefs.quickApp3Package = ""; prefs.quickApp3User = ""; prefs.quickApp3Class = "" }
                else { prefs.quickApp3Package = app.appPackage; prefs.quickApp3User = app.user.toString(); prefs.quickApp3Class = app.activityClassName }
                setLoading(false)
            }
            // Actions 31 to 38 map to zero-based shortcut slots 0 to 7. The home-slot actions
            // above are one-based.
            31 -> setShortcutSlot(app, 0); 32 -> setShortcutSlot(app, 1); 33 -> setShortcutSlot(app, 2); 34 -> setShortcutSlot(app, 3)
            35 -> setShortcutSlot(app, 4); 36 -> setShortcutSlot(app, 5); 37 -> setShortcutSlot(app, 6); 38 -> setShortcutSlot(app, 7)
            // Action 100 also accepts pinned shortcuts, while 101 launches only apps. Banned items
            // raise limitEvents instead of launching.
            100 -> if (app is PinnedShortcutItem || app is AppItem) {
                if (isBanned(app)) limitEvents.setValue(app) else launchApp(app)
            }
            101 -> if (app is AppItem) {
                if (isBanned(app)) limitEvents.setValue(app) else launchApp(app)
            }
            102 -> if (app is AppItem) toggleBanned(app)
            103 -> if (app is AppItem) when (val result = toggleUsageLimit(app)) {
                is LimitResult.Banned -> showToast(0, getContext(), getContext().getString(R.string.cannot_remove_limit_banned))
                is LimitResult.CompulsiveLimit -> showToast(0, getContext(), getContext().getString(R.string.cannot_remove_limit_compulsiveness, result.level))
                is LimitResult.Limited -> { }
            }
        }
    }

    fun toggleUsageLimit(app: ListItem): LimitResult {
        val key = appKey(app)
        val bannedSet = prefs.limitedApps
        // added is true when the key was just put under a limit and false when it was taken off.
        val added = if (key in bannedSet) {
            val until = prefs.getLimitUntil(key)
            val now = System.currentTimeMillis()
            // A limit cannot be removed while a ban on the key is still running, or once its level
            // has reached 3. For example, level 3 returns CompulsiveLimit(3) and leaves every
            // entry in place.
            if (until > now) {
                return LimitResult.Banned
            } else {
                val compulsiveness = prefs.getLimitLevel(key)
                if (compulsiveness >= 3) {
                    return LimitResult.CompulsiveLimit(compulsiveness)
                }
                // Removing the limit also drops every per-key LIMIT_ entry, so adding it again
                // later starts from a clean state.
                bannedSet.remove(key)
                val sp = prefs.sharedPrefs
                val editor = sp.edit()
                editor.remove("LIMIT_LAST_OPEN_$key")
                editor.remove("LIMIT_LEVEL_$key")
                editor.remove("LIMIT_UNTIL_$key")
                editor.remove("LIMIT_RETRY_COUNT_$key")
                editor.remove("LIMIT_LAST_OPEN_DAY_$key")
                editor.apply()
                false
            }
        } else {
            bannedSet.add(key)
            true
        }
        // The changed set is assigned back so the change is stored.
        prefs.limitedApps = bannedSet
        return LimitResult.Limited(added)
    }

    fun toggleBanned(app: ListItem): Boolean {
        val key = appKey(app)
        val prefs = prefs
        val set = prefs.bannedApps
        // The key is flipped in and out of the set. The result is true when the app is banned
        // after the call.
        val removed = set.remove(key)
        if (!removed) {
            set.add(key)
        }
        prefs.bannedApps = set
        return !removed
    }

    fun setSortMode(mode: Int) {
        prefs.sortMode = mode
        sortOrder.value = mode
    }

    fun isLaunchAllowed(pkg: String, user: UserHandle): Boolean {
        val key = "$pkg|$user"
        val prefs = prefs
        val lastLaunched = prefs.lastOpenedLimitedApp
        if (lastLaunched.isNotEmpty() && lastLaunched != key) {
            // The previous session ends whenever a different app is requested, even if this
            // request is then blocked.
            LauncherUtils.resetLimitTimers(prefs, System.currentTimeMillis())
        }

        // Keys without a limit are allowed without evaluating anything.
        if (!prefs.hasLimit(key)) return true
        val blockInfo = LauncherUtils.computeAppLimit(prefs, key, System.currentTimeMillis())
        return when (blockInfo) {
            is Block -> {
                val blocked = AppLimitState(pkg, user, blockInfo.untilMillis, blockInfo.isSevere, blockInfo.penaltyMinutes, blockInfo.compulsivenessLevel, blockInfo.totalBanMinutes)
                // postValue lets the block be reported from any thread. The caller only sees
                // false.
                blockedEvents.postValue(blocked)
                false
            }
            else -> true
        }
    }

    companion object {
        fun getUsageSummary(vm: LauncherViewModel): Pair<String, Long> {
            val context = vm.getContext()
            val usageHelper = UsageStatsHelper(context)
            // Start of today at local midnight, in the device's default time zone.
            val todayStart = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY,0); set(Calendar.MINUTE,0); set(Calendar.SECOND,0); set(Calendar.MILLISECOND,0) }.timeInMillis
            val now = System.currentTimeMillis()
            // Guards against a clock that reads earlier than today's midnight.
            val usageMillis = if (now <= todayStart) 0L else {
                val accumulatorTally = UsageTally(todayStart, now, context.packageName)
                // The query starts a day before midnight, giving the tally events that come before
                // its own window.
                val events = usageHelper.usageStatsManager.queryEvents(todayStart - TimeUnit.DAYS.toMillis(1L), now)
                val event = UsageEvents.Event()
                while (events.hasNextEvent()) { events.getNextEvent(event); accumulatorTally.process(event.timeStamp, event.eventType, event.packageName, event.className) }
                // A synthetic event at the tally's end time, with type 0 and no package, follows
                // all the real events.
                accumulatorTally.process(accumulatorTally.endTime, 0, null, null)
                accumulatorTally.totalMillis
            }
            val timeUsedContext = vm.getContext()
            // Despite its name, secs holds whole minutes (usageMillis / 60000). For example,
            // 5,400,000 ms gives 90, which is shown as 1 hour 30 minutes. Any nonzero usage under
            // 60,000 ms falls through to "<1m".
            val secs = (usageMillis/1000)/60
            val usageString = when {
                usageMillis == 0L -> "0m"
                secs/60 > 0 -> timeUsedContext.getString(R.string.time_spent_hour, (secs/60).toString(), (secs%60).toString())
                secs > 0 -> timeUsedContext.getString(R.string.time_spent_min, secs.toString())
                else -> "<1m"
            }
            return Pair(usageString, now)
        }

        /**
         * This matches the "$pkg|$user" keys built elsewhere, since both use
         * UserHandle.toString().
         */
        fun appKey(app: ListItem): String = app.getPackage() + "|" + app.user

        // Rebuilds the app list from the cached JSON so the drawer can show something before the full load
        private fun fastParseApps(context: Context, json: String): List<AppItem> {
            val apps = ArrayList<AppItem>()
            if (!json.isBlank()) {
                try {
                    val collator = Collator.getInstance()
                    val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
                    // Cached users are matched by their toString() form. Entries for profiles no
                    // longer present are skipped.
                    val usersByName = userManager.userProfiles.associateBy { it.toString() }
                    val array = JSONArray(json)
                    for (i in 0 until array.length()) {
                        val obj = array.getJSONObject(i)
                        val user = usersByName[obj.optString("u")] ?: continue
                        val label = obj.optString("l")
                        val collationKey = collator.getCollationKey(label)
                        val packageName = obj.optString("p")
                        // A blank class is stored as null, so launching falls back to resolving an
                        // activity.
                        val className = obj.optString("c").let { if (it.isBlank()) null else it }
                        apps.add(AppItem(label, collationKey, packageName, className, false, user))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return apps
        }
    }

}
