/*
 * Collects launcher helpers: maker and e-ink detection, home-screen and settings intents, per-app
 * usage limits kept in PrefsStore, font loading through temporary cache files, view styling and
 * drawable tinting, permission and app-op checks, vector path parsing, and a theme-aware
 * ColorStateList cache. The abstract class pairs abstract hooks with overridable font routines.
 * createFontFromResource and createFontFromStream both create a temp file with createTempFontFile,
 * fill it through the companion's copy helpers, load a Typeface from its path and delete it. Usage
 * limits flow through computeAppLimit, which updates LIMIT_* preference keys and records the last
 * opened app, and resetLimitTimers, which turns that record into a cooldown. The mutable shared
 * state is defaultTypeface, the synchronized colorStateCaches and a per-thread TypedValue.
 */
package app.launcher.util

import android.app.Activity
import android.app.AppOpsManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Process
import android.os.StrictMode
import android.os.UserHandle
import android.os.UserManager
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextClock
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.FontResourcesParserCompat
import androidx.core.graphics.ColorUtils
import androidx.core.provider.FontsContractCompat
import androidx.navigation.NavOptions

import app.accessibility.AccessibilityConsentListener
import app.accessibility.Block
import app.accessibility.BlockRule
import app.accessibility.GestureOverlay
import app.accessibility.NoBlock
import app.backup.PrefsStore
import app.jalvera.helper.FakeHomeActivity
import app.jalvera.helper.MyAccessibilityService
import app.jalvera.listeners.AppearanceSettings
import app.jalvera.listeners.SelectionClickListener
import app.jalvera.listeners.SelectionStyleBinder
import app.jalvera.listeners.WidgetPickerAdapter
import app.jalvera.listeners.WidgetPickerEntry

import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.pierspad.betterlauncher.R
import databinding.ClockPageBinding
import databinding.WidgetPickerBinding

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.text.Normalizer
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import java.util.regex.Pattern

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Launcher-wide utility functions
 */
abstract class LauncherUtils {

    constructor() {
        // The map is created but never kept.
        ConcurrentHashMap<Any, Any>()
    }

    /**
     * Accepts a variant number but keeps no field for it.
     */
    constructor(variant: Int)

    abstract fun performGestureOrConfirm(view: View, value: Float): Boolean

    abstract fun getMaxLines(): Int

    abstract fun getMinLines(): Int

    abstract fun setMarginsCompat(lp: ViewGroup.MarginLayoutParams, start: Int, end: Int)

    abstract fun getFontWeight(): Int

    abstract fun getBaseOffset(): Int

    abstract fun getViewOffset(child: View): Int

    abstract fun getLayoutOffset(parent: CoordinatorLayout): Int

    abstract fun getItemCount(): Int

    abstract fun isAboveThreshold(threshold: Float): Boolean

    abstract fun isViewVisible(view: View): Boolean

    abstract fun isWithinBounds(left: Float, top: Float): Boolean

    abstract fun getMarginSize(lp: ViewGroup.MarginLayoutParams): Int

    abstract fun getDimension(value: Int): Float

    abstract fun findChildView(handle: Int): View?

    abstract fun hasPendingResult(): Boolean

    abstract fun logMessage(message: String)

    abstract fun createFontFromFamily(context: Context, entry: FontResourcesParserCompat.FontFamilyFilesResourceEntry, res: Resources, style: Int): Typeface?

    abstract fun createFontFromFonts(context: Context, fonts: Array<FontsContractCompat.FontInfo>, style: Int): Typeface?

    abstract fun handleActivityResult(requestCode: Int, intent: Intent?): Any?

    open fun isAllowed(context: NavOptions): Boolean {
        // The base version permits any options; a subclass has to override this to refuse any.
        return true
    }

    /**
     * Bit 1 of style asks for 700 instead of 400, and bit 2 asks for italic. The score is twice
     * the distance of the weight from that target, plus 1 when italic differs. So any
     * difference in weight costs more than an italic mismatch. Example: with a target of 700, a 700
     * italic entry scores 1 and a 600 regular one scores 200. An empty array gives null.
     */
    open fun findBestFontMatch(fonts: Array<FontsContractCompat.FontInfo>, style: Int): FontsContractCompat.FontInfo? {
        val targetWeight = if (style and 1 == 0) 400 else 700
        val italic = (style and 2) != 0
        var best: FontsContractCompat.FontInfo? = null
        // Starts at the largest Int, so the first font is taken by the best == null test and later
        // ones must score strictly lower.
        var bestScore = Int.MAX_VALUE
        for (font in fonts) {
            // Example: with a target of 400 and italic wanted, a 300 italic font scores 2 × 100 +
            // 0 = 200 and a 400 regular one scores 0 + 1 = 1, so the regular 400 wins.
            val score = 2 * abs(font.weight - targetWeight) + if (font.isItalic == italic) 0 else 1
            // The strict comparison keeps the earlier font on a tie, so array order breaks equal
            // scores.
            if (best == null || bestScore > score) {
                best = font
                bestScore = score
            }
        }
        return best
    }

    /**
     * Returns null in the base class, so no synchronous result is offered.
     */
    open fun getFontFamilyInfo(fd: AppCompatActivity, settings: Any?): ActivityResultContract.SynchronousResult<*>? {
        return null
    }

    abstract fun createFontIntent(fd: AppCompatActivity, settings: Any?): Intent

    open fun createFontFromInfoList(context: Context, entry: List<*>, style: Int): Typeface? {
        // The base class only throws IllegalStateException here.
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    /**
     * Typeface.createFromFile needs a file path, so the raw resource is first copied into a fresh
     * cache file. The finally block deletes that file on every path once it exists: after a
     * successful load, after the early null return when copying fails, and after a
     * RuntimeException from the loader.
     */
    open fun createFontFromResource(context: Context, resources: Resources, id: Int, path: String, style: Int): Typeface? {
        // No temp file (no cache dir, or all 100 candidate names taken) means no typeface.
        val tmpFont = createTempFontFile(context) ?: return null
        return try {
            // A return inside try still runs finally, so the temp file is removed here too.
            if (!copyResourceToFile(tmpFont, resources, id)) {
                return null
            }
            Typeface.createFromFile(tmpFont.path)
        } catch (e: RuntimeException) {
            null
        } finally {
            tmpFont.delete()
        }
    }

    /**
     * Same flow as createFontFromResource, but the bytes come from a caller-owned stream that is
     * read to its end and not closed here.
     */
    open fun createFontFromStream(context: Context, stream: InputStream): Typeface? {
        val tmpFont = createTempFontFile(context) ?: return null
        return try {
            // copyStreamToFile logs and returns false on IOException, which becomes a null
            // typeface.
            if (!copyStreamToFile(tmpFont, stream)) {
                return null
            }
            Typeface.createFromFile(tmpFont.path)
        } catch (e: RuntimeException) {
            null
        } finally {
            tmpFont.delete()
        }
    }

    /**
     * Static helpers. Apart from the fixed model pattern, the state held here is defaultTypeface,
     * the ColorStateList cache and the per-thread TypedValue.
     */
    companion object {
        /**
         * Returns true if the device is xiaomi.
         */

        fun isXiaomiDevice(): Boolean {
            // Lowercases manufacturer and brand with Locale.ROOT and checks both against three
            // fixed names; one match is enough.
            val list = listOf(Build.MANUFACTURER, Build.BRAND)
            val xiaomiBrands = setOf("xiaomi", "redmi", "poco")
            return list.any { it.lowercase(Locale.ROOT) in xiaomiBrands }
        }
        /**
         * Returns true if the device looks like an e-ink display.
         * Collects the refresh rates of the display modes and hands them to [isEInkDevice].
         */
        fun isLowRefreshDevice(context: Context): Boolean {
            // Any exception while reading the display or its modes is treated as not low-refresh.
            return try {
                // API 30+ reads the display from the context; older releases use the deprecated
                // WindowManager.defaultDisplay.
                val display = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    context.display
                } else {
                    @Suppress("DEPRECATION")
                    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
                }

                if (display != null) {
                    val refreshRate = display.refreshRate
                }

                // A null display gives an empty rate array, which leaves the decision to the maker
                // and model checks in isEInkDevice.
                val modes = display?.supportedModes ?: emptyArray()
                val refreshRates = modes.mapTo(ArrayList()) { it.refreshRate }.toFloatArray()
                isEInkDevice(refreshRates)
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Detects e-ink devices by maker or brand, by Hisense reader model,
         * or by a highest supported refresh rate of at most 30 Hz.
         */
        fun isEInkDevice(supportedRefreshRates: FloatArray): Boolean {
            // Maker names counted as e-ink whatever their refresh rates are.
            val knownEInkManufacturers = setOf(
                "onyx", "boox", "dasung", "bigme", "boyue", "meebook", "mudita"
            )

            val normalizedManufacturer = Build.MANUFACTURER.lowercase(Locale.ROOT)
            val normalizedBrand = Build.BRAND.lowercase(Locale.ROOT)
            // Manufacturer and brand are both lowercased and checked; either one matching is
            // enough.
            if (setOf(normalizedManufacturer, normalizedBrand).any { it in knownEInkManufacturers }) {
                return true
            }

            // This maker only counts for model strings that fully match HISENSE_EINK_MODEL_REGEX,
            // not for every device it makes.
            if ("hisense" in setOf(normalizedManufacturer, normalizedBrand) &&
                HISENSE_EINK_MODEL_REGEX.matcher(Build.MODEL).matches()
            ) {
                return true
            }

            // Non-finite and non-positive rates are dropped so bad mode data cannot pull the
            // maximum down. Example: rates [60, 90] give 90 and false, [0, 24] give 24 and true,
            // and an empty array gives null and false.
            val validRates = supportedRefreshRates.filter { it.isFinite() && it > 0 }
            val maxRefreshRate = validRates.maxOrNull()

            return maxRefreshRate != null && maxRefreshRate <= 30f
        }

        /**
         * Matched against the whole model string, ignoring case: A followed by 5, 7 or 9, or one
         * of two fixed words, each optionally followed by whitespace and anything after it.
         * Example: "a7 pro" matches but "A6" does not.
         */
        private val HISENSE_EINK_MODEL_REGEX = Pattern.compile(
            "A[579](?:\\s.*)?|TOUCH(?:\\s.*)?|HI READER(?:\\s.*)?",
            Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
        )

        @Volatile
        @JvmField
        var defaultTypeface: Typeface? = null

        /**
         * A blank family clears the default. A family starting with "custom:" loads the file at
         * customFontPath, and any other name goes to Typeface.create. runCatching turns load
         * failures into a stored null.
         */
        fun loadFontFromPrefs(context: Context) {
            val prefs = PrefsStore(context)
            val fontName = prefs.fontFamily.takeIf { it.isNotBlank() }
            if (fontName == null) {
                defaultTypeface = null
                return
            }
            
            // For custom fonts only customFontPath picks the file; a blank path gives null.
            val typeface = if (fontName.startsWith("custom:")) {
                runCatching {
                    val path = prefs.customFontPath.takeIf { it.isNotBlank() }
                    if (path != null) {
                        Typeface.createFromFile(path)
                    } else {
                        null
                    }
                }.getOrNull()
            } else {
                runCatching {
                    Typeface.create(fontName, Typeface.NORMAL)
                }.getOrNull()
            }
            // Assigned once at the end, so readers see either the old value or the finished new
            // one.
            defaultTypeface = typeface
        }

        @JvmStatic
        fun dpToPx(dp: Int): Int {
            // Uses the system display density, not a context's, and truncates toward zero.
            // Example: 12 dp at density 2.75 gives 33 px, and 3 dp at 0.75 gives 2.
            return (dp * Resources.getSystem().displayMetrics.density).toInt()
        }
        
        /**
         * Returns the package of whatever activity resolves for a MAIN/HOME intent, or "android"
         * when nothing resolves or the result has no activityInfo.
         */
        fun getDefaultHomePackage(context: Context): String {
            val intent = Intent()
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_HOME)
            val res = context.packageManager.resolveActivity(intent, 0)
            return if (res?.activityInfo != null) res.activityInfo.packageName else "android"
        }

        /**
         * Enables FakeHomeActivity, sends a HOME intent while it is enabled, then disables it
         * again. The enable must come before startActivity so the extra HOME component exists when
         * the intent is sent. Any failure is printed and swallowed, and a failure midway can leave
         * the component enabled.
         */
        fun resetHomeActivity(context: Context) {
            try {
                val pm = context.packageManager
                val componentName = ComponentName(context, FakeHomeActivity::class.java)

                // DONT_KILL_APP keeps this process running while its own component state changes.
                pm.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )

                val selector = Intent(Intent.ACTION_MAIN)
                selector.addCategory(Intent.CATEGORY_HOME)
                // NEW_TASK lets the start work from a non-Activity context.
                selector.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(selector)

                pm.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        
        fun openDefaultAppsSettings(context: Context) {
            // resetHomeActivity runs first, before the current home package is read.
            resetHomeActivity(context)

            try {
                val pckg = getDefaultHomePackage(context)
                // A package name without a dot, such as the "android" fallback from
                // getDefaultHomePackage, skips opening the default-apps screen.
                if (pckg.contains(".")) {
                    val intent = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Maps a limit level to a cooldown length. Levels 1 to 9 grow from 5 to 960 minutes; 0,
         * negatives and anything above 9 give 1440. Example: level 4 gives 35 × 60,000 = 2,100,000
         * ms.
         */
        fun limitDurationMillis(level: Int): Long {
            val mins = when (level) {
                1 -> 5; 2 -> 10; 3 -> 20; 4 -> 35; 5 -> 60
                6 -> 120; 7 -> 240; 8 -> 480; 9 -> 960; else -> 1440 // 24h
            }
            return mins * 60_000L
        }

        fun themedGrayColor(context: Context, level: Int): Int {
            // Night mode is read from the context's configuration, not the system setting, so a
            // context with overridden uiMode follows that override.
            val isDarkTheme = (context.resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            
            // Dark theme gives black and light theme white; level only controls alpha. Example:
            // level 300 in dark mode clamps to 255, giving opaque black 0xFF000000.
            val baseValue = if (isDarkTheme) 0 else 255
            val clampedLevel = level.coerceIn(0, 255)
            return Color.argb(clampedLevel, baseValue, baseValue, baseValue)
        }

        /**
         * Turns the app recorded by computeAppLimit into an active cooldown: LIMIT_UNTIL becomes
         * now plus that level's duration and the retry count goes back to 0. The record is cleared
         * whenever one exists, so a second call does nothing. Example: level 2 at nowMs 1,000,000
         * stores 1,000,000 + 600,000 = 1,600,000.
         */
        fun resetLimitTimers(prefs: PrefsStore, nowMs: Long) {
            val appToStart = prefs.lastOpenedLimitedApp
            if (appToStart.isEmpty()) return

            val level = prefs.getLimitLevel(appToStart)
            // A level of 0 or less sets no cooldown and only clears the record below.
            val cooldownUntil = if (level > 0) limitDurationMillis(level) + nowMs else null

            val prefsEditor = prefs.sharedPrefs.edit()
            if (cooldownUntil != null) {
                prefsEditor.putLong("LIMIT_UNTIL_$appToStart", cooldownUntil)
                prefsEditor.putInt("LIMIT_RETRY_COUNT_$appToStart", 0)
            }
            // Cleared in the same edit batch as the cooldown, so both are applied together.
            prefsEditor.putString("LAST_OPENED_LIMITED_APP", "")
            prefsEditor.apply()
        }

        fun setBackPressedOwner(view: View, owner: OnBackPressedDispatcherOwner) {
            view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, owner)
        }

        /**
         * Compares both the upper and the lower forms because some characters only match
         * case-insensitively in one of the two. Exact equality returns early, and ignoreCase false
         * stops after it.
         */
        fun charsEqualIgnoreCase(a: Char, b: Char, ignoreCase: Boolean): Boolean {
            if (a == b) return true
            if (!ignoreCase) return false
            val ua = a.uppercaseChar()
            val ub = b.uppercaseChar()
            return ua == ub || ua.lowercaseChar() == ub.lowercaseChar()
        }

        /**
         * Focusable and important for accessibility when either listener exists; clickable and
         * pressable only with a click listener; long-clickable only when a long-click listener is
         * given. Call this after setting the click listener, since hasOnClickListeners is read at
         * call time.
         */
        fun setClickableState(
            button: CheckableImageButton,
            onLongClickListener: View.OnLongClickListener?
        ) {
            val hasClickListener = button.hasOnClickListeners()
            val clickable = hasClickListener || onLongClickListener != null
            button.isFocusable = clickable
            button.isClickable = hasClickListener
            button.isPressable = hasClickListener
            button.isLongClickable = onLongClickListener != null
            button.importantForAccessibility =
                if (clickable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }

        /**
         * Decides whether opening packageName is blocked and updates its counters. Within an
         * active cooldown the first attempt only bumps the retry count, while later attempts
         * extend the cooldown and raise the level. Outside a cooldown the open is allowed: the
         * level decays by missed days, rises by one, today is stamped and the app is recorded for
         * resetLimitTimers.
         */
        fun computeAppLimit(prefs: PrefsStore, packageName: String, nowMs: Long): BlockRule {
            // Despite its name this is the SharedPreferences itself; each write below opens and
            // applies its own editor.
            val prefsEditor = prefs.sharedPrefs
            val limitsEnabled = prefs.limitsEnabled

            // With limits off nothing is read or written.
            if (!limitsEnabled) return NoBlock

            val level = prefs.getLimitLevel(packageName)
            val until = prefs.getLimitUntil(packageName)

            if (until > nowMs) {
                val retryCount = prefsEditor.getInt("LIMIT_RETRY_COUNT_$packageName", 0)
                // First attempt during a cooldown: the stored end time is kept, and the minutes
                // reported are the level's full duration, not the time left.
                if (retryCount == 0) {
                    val retryEditor = prefsEditor.edit()
                    retryEditor.putInt("LIMIT_RETRY_COUNT_$packageName", 1)
                    retryEditor.apply()
                    val minutes = (limitDurationMillis(level) / 60000L).toInt()
                    return Block(until, false, 0, level, minutes)
                } else {
                    val nextRetryCount = retryCount + 1
                    val retryEditor = prefsEditor.edit()
                    retryEditor.putInt("LIMIT_RETRY_COUNT_$packageName", nextRetryCount)
                    retryEditor.apply()

                    // The penalty grows with each attempt: retry 2 adds 15 minutes, 3 adds 30, 4
                    // adds 60, 5 adds 120, and 6 or more add 240.
                    val retryMins = when (nextRetryCount) {
                        2 -> 15; 3 -> 30; 4 -> 60; 5 -> 120; else -> 240
                    }
                    // The extended end is capped at 24 hours from now. Example: now 0, until
                    // 600,000 and a third attempt add 30 minutes, giving 2,400,000 ms, well under
                    // the cap, and 40 reported minutes.
                    val capped = min(nowMs + 24 * 60 * 60_000L, until + retryMins * 60_000L)

                    val capEditor = prefsEditor.edit()
                    capEditor.putLong("LIMIT_UNTIL_$packageName", capped)
                    capEditor.apply()

                    // Each blocked attempt also raises the level, which lengthens the cooldown
                    // that resetLimitTimers later sets.
                    val newLevel = level + 1
                    val levelEditor = prefsEditor.edit()
                    levelEditor.putInt("LIMIT_LEVEL_$packageName", newLevel)
                    levelEditor.apply()
                    return Block(capped, true, retryMins, newLevel, ((capped - nowMs) / 60_000L).toInt())
                }
            } else {
                val tz = TimeZone.getDefault()
                // Holds a local day number, not a timestamp: epoch ms shifted by the zone offset,
                // divided by ms per day. Example: nowMs 90,000,000 with a +3 h offset of
                // 10,800,000 gives 100,800,000 / 86,400,000 = day 1.
                val localMidnightToday = (nowMs + tz.getOffset(nowMs)) / 86_400_000L
                var newLevel = level

                val lastSession = prefsEditor.getLong("LIMIT_LAST_OPEN_DAY_$packageName", 0L)
                // The level drops by one for each day since the last recorded open, never below 0.
                // A stored 0 means no earlier open and skips the decay. Example: level 4, last day
                // 100 and today 103 give max(0, 1) = 1, then +1 makes 2.
                if (lastSession > 0L && localMidnightToday > lastSession) {
                    val missedDays = (localMidnightToday - lastSession).toInt()
                    newLevel = max(0, level - missedDays)
                }

                // Every allowed open adds a level, including repeated opens on the same day.
                newLevel += 1
                val levelEditor = prefsEditor.edit()
                levelEditor.putInt("LIMIT_LEVEL_$packageName", newLevel)
                levelEditor.apply()

                val sessionEditor = prefsEditor.edit()
                sessionEditor.putLong("LIMIT_LAST_OPEN_DAY_$packageName", localMidnightToday)
                sessionEditor.apply()

                // Remember the last limited app that was opened.
                prefs.lastOpenedLimitedApp = packageName

                return NoBlock
            }
        }

        /**
         * Matches by UserHandle.toString(), so the argument must be that exact text form. With no
         * match it returns the current user instead of failing.
         */
        fun findUserHandle(context: Context, userHandleString: String): UserHandle {
            val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
            for (userHandle in userManager.userProfiles) {
                if (userHandle.toString() == userHandleString) {
                    return userHandle
                }
            }
            return Process.myUserHandle()
        }

        fun minDistance(indices: ArrayList<Int>, value: Int): Double {
            // Returns the lowest contrast ratio between value and any color in the list. Each list
            // color is the background, which ColorUtils.calculateContrast requires to be opaque;
            // an empty list makes minOf throw.
            return indices.minOf { ColorUtils.calculateContrast(value, it) }
        }

        /**
         * Builds one titled grid of symbol buttons under page.symbolGrids and appends a
         * SelectionStyleBinder for it to rows, where updateClockView later invokes it. Each button
         * gets a SelectionClickListener built from its symbolId, onSelected and the shared
         * selected, page, prefs and rows.
         */
        fun addSymbolGrid(
            context: Context,
            page: ClockPageBinding,
            rows: ArrayList<Any?>,
            textColor: Int,
            typeface: Typeface?,
            selected: Ref.ObjectRef<AppearanceSettings>,
            prefs: PrefsStore,
            selectedColor: Int,
            rowTitleResId: Int,
            symbols: List<Pair<Int, Int>>,
            columns: Int,
            enabledCheck: (AppearanceSettings) -> Boolean,
            iconResForSymbol: Map<Int, Int> = emptyMap(),
            labelOverrides: Map<Int, String> = emptyMap(),
            selectedValueOf: (AppearanceSettings) -> Int,
            onSelected: (AppearanceSettings, Int) -> AppearanceSettings,
        ) {
            val grid = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            page.symbolGrids.addView(grid)
            val rowTitle = TextView(context).apply {
                text = context.getString(rowTitleResId)
                setTextColor(textColor)
                this.typeface = typeface
                textSize = 14f
                setPadding(0, LauncherUtils.dpToPx(12), 0, LauncherUtils.dpToPx(4))
            }
            grid.addView(rowTitle)

            // chunked leaves a shorter last row. Example: 7 symbols with 3 columns give rows of 3,
            // 3 and 1, and the lone last button spans its whole row because weights are shared per
            // row.
            val rowItems = symbols.chunked(columns)
            val allButtons = ArrayList<Pair<Int, View>>()
            for (items in rowItems) {
                val row = LinearLayout(context)
                grid.addView(row)
                val buttons = items.map { (symbolId, labelRes) ->
                    val btn = TextView(context).apply {
                        setText(labelRes)
                        setTextColor(textColor)
                        this.typeface = typeface
                        textSize = 14f
                        gravity = android.view.Gravity.CENTER
                        minHeight = LauncherUtils.dpToPx(48)
                        val pad = LauncherUtils.dpToPx(6)
                        setPadding(pad, pad, pad, pad)
                        // An override label is combined with the resource label through the
                        // clock_symbol_label format string, replacing the plain text.
                        labelOverrides[symbolId]?.let { text = context.getString(R.string.clock_symbol_label, it, text) }
                        iconResForSymbol[symbolId]?.let {
                            // mutate gives this button its own copy of the drawable's state; the
                            // icon is sized to 18 dp square.
                            val drawable = context.getDrawable(it)?.mutate()
                            drawable?.setBounds(0, 0, dpToPx(18), dpToPx(18))
                            // The icon goes in the top slot, above the label.
                            setCompoundDrawablesRelative(null, drawable, null, null)
                            compoundDrawablePadding = dpToPx(4)
                        }
                        setBackgroundResource(R.drawable.rounded_settings_search)
                        setOnClickListener(SelectionClickListener(selected, onSelected, symbolId, page, prefs, rows))
                    }
                    // Zero width with weight 1 splits each row's width evenly among its buttons.
                    val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply {
                        val margin = LauncherUtils.dpToPx(2)
                        setMargins(margin, margin, margin, margin)
                    }
                    row.addView(btn, params)
                    // Collected as id-to-view pairs for the SelectionStyleBinder added below.
                    symbolId to (btn as View)
                }
                allButtons += buttons
            }
            // updateClockView casts every element of rows to Function0 and calls it, so whatever
            // is added here must be callable that way.
            rows += SelectionStyleBinder(enabledCheck, selected, grid, allButtons, selectedValueOf, selectedColor, textColor)
        }

        @JvmStatic
        fun openAppSettings(context: Context) {
            // tryStartActivity adds NEW_TASK and turns a failed start into a silent false.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            tryStartActivity(context, intent)
        }

        fun isAppOpAllowed(context: Context): Boolean {
            val appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // Only MODE_ALLOWED counts; MODE_DEFAULT and every other mode are treated as not
            // allowed.
            @Suppress("DEPRECATION")
            val mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName)
            return mode == AppOpsManager.MODE_ALLOWED
        }

        /**
         * Tints the button with the one color the list gives for the combined layout and button
         * drawable states. A null or stateless list or a missing drawable leaves the button
         * untouched.
         */
        fun refreshButtonTint(
            layout: TextInputLayout,
            button: CheckableImageButton,
            colorStates: ColorStateList?
        ) {
            val drawable = button.drawable
            if (button.drawable != null && colorStates != null && colorStates.isStateful) {
                val layoutState = layout.drawableState
                val buttonState = button.drawableState
                // Layout states come first in the merged array, followed by the button's own
                // states.
                val stateSet = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                System.arraycopy(buttonState, 0, stateSet, layoutState.size, buttonState.size)
                val color = colorStates.getColorForState(stateSet, colorStates.defaultColor)
                val tinted = drawable.mutate()
                tinted.setTintList(ColorStateList.valueOf(color))
                button.setImageDrawable(tinted)
            }
        }

        /**
         * Unlike refreshButtonTint, a null or stateless list is applied as it is, and a non-null
         * mode is also set.
         */
        fun tintButtonDrawable(
            layout: TextInputLayout,
            button: CheckableImageButton,
            colorStates: ColorStateList?,
            mode: PorterDuff.Mode?
        ) {
            var mutableDrawable = button.drawable
            if (mutableDrawable != null) {
                // Mutated before tinting so other holders of the same drawable are not recolored.
                mutableDrawable = mutableDrawable.mutate()
                if (colorStates != null && colorStates.isStateful) {
                    val layoutState = layout.drawableState
                    val buttonState = button.drawableState
                    val stateSet = Arrays.copyOf(layoutState, layoutState.size + buttonState.size)
                    System.arraycopy(buttonState, 0, stateSet, layoutState.size, buttonState.size)
                    mutableDrawable.setTintList(
                        ColorStateList.valueOf(
                            colorStates.getColorForState(
                                stateSet,
                                colorStates.defaultColor
                            )
                        )
                    )
                } else {
                    mutableDrawable.setTintList(colorStates)
                }
                if (mode != null) {
                    mutableDrawable.setTintMode(mode)
                }
            }
            // The drawable is set again only when mutate returned a new object.
            if (button.drawable !== mutableDrawable) {
                button.setImageDrawable(mutableDrawable)
            }
        }

        fun isMiuiGalleryWidget(componentName: ComponentName): Boolean {
            // Matches one gallery app's custom widget provider by exact package and class-name
            // prefix.
            return componentName.packageName == "com.miui.gallery" && (
                componentName.className.startsWith("com.miui.gallery.gallerywidget.CustomWidgetProvider")
            )
        }

        @JvmStatic
        fun isSystemApp(context: Context, user: UserHandle?, packageName: String): Boolean {
            // A blank package name is reported as a system app.
            if (packageName.isNotBlank()) {
                try {
                    val launcherApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
                    val userHandle = user ?: Process.myUserHandle()
                    // Flags come from the first launcher activity of the package for that user, or
                    // from PackageManager when it has none. FLAG_UPDATED_SYSTEM_APP counts as
                    // system as well. Lookup errors are printed and give false.
                    val activities = launcherApps.getActivityList(packageName, userHandle)
                    if (activities.isNotEmpty()) {
                        val appInfo = activities.first().applicationInfo
                        if ((appInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) return true
                    } else {
                        val appInfo = context.packageManager.getApplicationInfo(packageName, 0)
                        if ((appInfo.flags and (ApplicationInfo.FLAG_SYSTEM or ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else return true
            return false
        }

        fun openAppInfo(context: Context, userHandle: UserHandle, packageName: String) {
            val launcherApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
            // Needs a launchable activity for the package in that profile; without one a snackbar
            // reports the failure.
            val componentName = launcherApps.getActivityList(packageName, userHandle).firstOrNull()?.componentName
            if (componentName != null) launcherApps.startAppDetailsActivity(componentName, userHandle, null, null)
            else showSnackbar(text = context.getString(R.string.unable_to_open_app_info), context = context)
        }

        fun openUrl(context: Context, url: String) {
            // Empty strings are ignored. Nothing catches a failed start here, so a missing handler
            // or a non-Activity context raises the exception to the caller.
            if (url.isEmpty()) return
            context.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) })
        }

        fun isAccessibilityServiceEnabled(context: Context): Boolean {
            var accessibilityEnabled = 0
            // An unreadable global switch stays 0 and counts as off.
            try { accessibilityEnabled = Settings.Secure.getInt(context.applicationContext.contentResolver, Settings.Secure.ACCESSIBILITY_ENABLED) } catch (_: Exception) {}
            if (accessibilityEnabled != 1) return false
            val enabledServices = Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES) ?: return false
            // The enabled-services string must contain this app's package and
            // MyAccessibilityService class name joined by "/".
            return enabledServices.contains(context.packageName + "/" + MyAccessibilityService::class.java.name)
        }

        @JvmStatic
        fun openAccessibilitySettings(context: Context) {
            // Consent gates the settings shortcut; without it only the consent dialog is shown.
            if (!isAccessibilityConsentAccepted(context)) {
                showAccessibilityConsent(context)
                return
            }
            val componentName = ComponentName(context, MyAccessibilityService::class.java)
            val intent = Intent(Settings.ACTION_ACCESSIBILITY_DETAILS_SETTINGS)
                .putExtra(Intent.EXTRA_COMPONENT_NAME, componentName.flattenToString())
            // Tries the service's own detail page first and falls back to the general
            // accessibility list if that start throws; the fallback itself is not caught.
            if (runCatching { context.startActivity(intent) }.isFailure) {
                context.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
            }
        }

        fun getAppLabel(context: Context, packageName: String): String {
            // Blank names and unknown packages both give an empty string.
            if (packageName.isBlank()) return ""
            return try {
                val appInfo = context.packageManager.getApplicationInfo(packageName, 0)
                context.packageManager.getApplicationLabel(appInfo).toString()
            } catch (_: Exception) { "" }
        }

        fun showAccessibilityConsent(context: Context) {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_accessibility_consent, null)
            // A non-cancelable dialog, so it closes only through the two buttons.
            val dialog = AlertDialog.Builder(context).apply {
                setView(view)
                setCancelable(false)
            }.create()
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            // Both buttons share AccessibilityConsentListener, with code 0 for accept and 1 for
            // decline.
            view.findViewById<TextView>(R.id.consentAccept).setOnClickListener(AccessibilityConsentListener(context, dialog, 0))
            view.findViewById<TextView>(R.id.consentDecline).setOnClickListener(AccessibilityConsentListener(context, dialog, 1))
            dialog.show()
            // The size is set after show so it applies to the window being shown.
            dialog.window?.let { window ->
                val screenHeight = Rect().apply {
                    window.decorView.getWindowVisibleDisplayFrame(this)
                }.height().takeIf { it > 0 } ?: context.resources.displayMetrics.heightPixels
                window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, (screenHeight * 0.9f).toInt())
            }
        }

        fun isAccessibilityConsentAccepted(context: Context): Boolean {
            // Counts as accepted only when the stored version is 2; none (0) or any other stored
            // version means consent must be asked again.
            return context.getSharedPreferences("accessibility_consent", Context.MODE_PRIVATE)
                .getInt("accepted_version", 0) == 2
        }

        @JvmStatic
        fun startFirstActivity(context: Context, vararg intents: Intent) {
            // Tries the intents in order and stops at the first that starts without throwing; if
            // all fail, nothing happens.
            for (intent in intents) {
                if (runCatching { context.startActivity(intent) }.isSuccess) return
            }
        }

        fun clampResizeValue(info: AppWidgetProviderInfo, mask: Int, max: Int, value: Int): Int {
            // Falls back to max when the widget cannot resize along mask or value is outside
            // 1..max. Example: max 4 and value 6 give 4; value 3 with the mode bit set gives 3.
            return if ((info.resizeMode and mask) == 0 || value !in 1..max) max else value
        }

        fun mapFileToBuffer(context: Context, uri: Uri): MappedByteBuffer? {
            return try {
                val desc = context.contentResolver.openFileDescriptor(uri, "r", null) ?: return null
                // Maps the whole file read-only. A mapping stays valid after its channel closes,
                // so closing the descriptor and stream through use does not invalidate the buffer.
                // IOExceptions give null.
                desc.use { parcel -> FileInputStream(parcel.fileDescriptor).use { it.channel.map(FileChannel.MapMode.READ_ONLY, 0, it.channel.size()) } }
            } catch (e: IOException) {
                null
            }
        }

        fun checkSelfPermissionCompat(context: Context, permission: String?): Int {
            if (permission == null) {
                throw NullPointerException("permission must be non-null")
            }
            // Before API 33 the notification permission is answered from whether notifications are
            // enabled: 0 and -1 match PERMISSION_GRANTED and PERMISSION_DENIED.
            if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
                return if (NotificationManagerCompat.from(context).areNotificationsEnabled()) 0 else -1
            }
            return context.checkPermission(permission, Process.myPid(), Process.myUid())
        }

        /**
         * Two stages: the manifest permission must be granted, then its app op, if it has one,
         * must be allowed. Returns PERMISSION_GRANTED, PERMISSION_DENIED, or -2 when only the app
         * op blocks it.
         */
        fun checkOpPermission(context: Context, permission: String): Int {
            val pid = Process.myPid()
            val uid = Process.myUid()
            val packageName = context.packageName
            if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
                return PackageManager.PERMISSION_DENIED
            }
            // Permissions without an app op pass on the first check alone.
            val op = AppOpsManager.permissionToOp(permission) ?: return PackageManager.PERMISSION_GRANTED
            val callingPackage = packageName ?: context.packageManager.getPackagesForUid(uid)?.takeIf { it.isNotEmpty() }?.get(0)
                ?: return PackageManager.PERMISSION_DENIED

            val mode = when {
                Process.myUid() != uid || !Objects.equals(context.packageName, callingPackage) -> {
                    val appOps = context.getSystemService(AppOpsManager::class.java)
                    @Suppress("DEPRECATION")
                    appOps.noteProxyOpNoThrow(op, callingPackage)
                }
                // On API 29+ the op is checked for the calling uid and package, and only if that
                // is allowed is it checked again for this uid under opPackageName.
                Build.VERSION.SDK_INT >= 29 -> {
                    val appOps = context.getSystemService(AppOpsManager::class.java)
                    val proxyMode = appOps?.checkOpNoThrow(op, Binder.getCallingUid(), callingPackage)
                        ?: AppOpsManager.MODE_IGNORED
                    if (proxyMode == AppOpsManager.MODE_ALLOWED) {
                        val attributedPackage = context.opPackageName
                        appOps?.checkOpNoThrow(op, uid, attributedPackage) ?: AppOpsManager.MODE_IGNORED
                    } else {
                        proxyMode
                    }
                }
                else -> {
                    val appOps = context.getSystemService(AppOpsManager::class.java)
                    @Suppress("DEPRECATION")
                    appOps.noteProxyOpNoThrow(op, callingPackage)
                }
            }
            // -2: denied by the app op
            return if (mode == AppOpsManager.MODE_ALLOWED) PackageManager.PERMISSION_GRANTED else -2
        }

        @JvmStatic
        fun openNavigationSettings(context: Context) {
            // Three fallbacks in order: the navigation-mode settings action, then display
            // settings, then this app's detail page.
            if (!tryStartActivity(context, Intent("com.android.settings.NAVIGATION_MODE_SETTINGS")) &&
                !tryStartActivity(context, Intent(Settings.ACTION_DISPLAY_SETTINGS))
            ) {
                openAppSettings(context)
            }
        }

        /**
         * Looks for the non-exported receiver permission under the application package, then on
         * API 29+ under opPackageName. It throws when neither passes checkOpPermission, and the
         * message names the last one tried.
         */
        fun getDynamicReceiverPermission(context: GestureOverlay): String {
            var permission = "${context.applicationContext.packageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"
            if (checkOpPermission(context, permission) == 0) return permission
            if (Build.VERSION.SDK_INT >= 29) {
                permission = "${context.opPackageName}.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"
                if (checkOpPermission(context, permission) == 0) return permission
            }
            throw RuntimeException(
                "Permission $permission is required by your application to receive broadcasts, please add it to your manifest"
            )
        }

        fun updateHiddenApps(prefs: PrefsStore) {
            // Entries without "|" get the current user's UserHandle text appended after "|", the
            // same form findUserHandle matches. Entries that already have "|" are kept as they
            // are.
            val modernSet = prefs.hiddenApps.mapTo(mutableSetOf()) { hidden ->
                if ("|" in hidden) hidden else "$hidden|${Process.myUserHandle()}"
            }
            prefs.hiddenApps = modernSet
            // The migrated flag is set after the rewritten set is stored.
            prefs.hiddenAppsMigrated = true
        }

        fun getPrivateUserHandle(context: Context): UserHandle? {
            // Below API 35 there is no private profile, so null is returned; otherwise the first
            // profile isPrivateProfile accepts.
            if (Build.VERSION.SDK_INT < 35) return null
            val um = context.getSystemService(Context.USER_SERVICE) as UserManager
            return um.userProfiles.firstOrNull { isPrivateProfile(context, it) }
        }

        @JvmStatic
        fun isPrivateProfile(context: Context, user: UserHandle): Boolean {
            if (Build.VERSION.SDK_INT < 35) return false
            return try {
                val launcherApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
                // Compares the launcher user type with the private-profile type string; lookup
                // errors give false.
                launcherApps.getLauncherUserInfo(user)?.userType == "android.os.usertype.profile.PRIVATE"
            } catch (e: Exception) { false }
        }

        /**
         * Focuses the field (as requestFocusDelayed) and raises the keyboard for it.
         */
        @JvmStatic
        fun showKeyboard(view: View, show: Boolean) {
            requestFocusDelayed(view, show)
            if (!show) return
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            // Posted so the keyboard request runs after the focus change above has been handled.
            view.post { imm.showSoftInput(view, 0) }
        }

        @JvmStatic
        fun requestFocusDelayed(view: View, focus: Boolean) {
            // Asks for focus now and again 100 ms later, but only if the first request succeeded;
            // focus false does nothing.
            if (!focus || !view.requestFocus()) return
            view.postDelayed({ view.requestFocus() }, 100)
        }

        /**
         * Splits path data into (command letter, numbers) pairs. The outer loop moves end to the
         * next letter other than e or E. The inner loop splits numbers on spaces, commas, a '-'
         * that is not after an exponent, or a second '.'. Example: "M1-2.5.5L3,4z" gives M [1,
         * -2.5, 0.5], L [3, 4] and z [].
         */
        fun parsePathNodes(pathData: String): Array<Pair<Char, FloatArray>> {
            val list = ArrayList<Pair<Char, FloatArray>>()
            var start = 0
            var end = 1

            while (end < pathData.length) {
                // The next command starts at a letter; 'e' and 'E' belong to exponents.
                while (end < pathData.length) {
                    val c = pathData[end]
                    // A char is a letter when it lies in A..Z or a..z, because the product of its
                    // distances to both ends of the range is then zero or negative.
                    if (((c - 'Z') * (c - 'A') <= 0 || (c - 'z') * (c - 'a') <= 0) && c != 'e' && c != 'E') {
                        break
                    }
                    end++
                }
                val s = pathData.substring(start, end).trim { it <= ' ' }
                if (s.isNotEmpty()) {
                    val values = if (s[0] != 'z' && s[0] != 'Z') {
                        try {
                            // Sized to the segment length, an upper bound on how many numbers it
                            // can hold; copyOfFloats trims it to count.
                            val results = FloatArray(s.length)
                            var count = 0
                            var startPosition = 1
                            while (startPosition < s.length) {
                                var previousWasExponent = false
                                var hasDot = false
                                var endOfNumber = false
                                // The char that ended the number also starts the next one.
                                var keepSeparator = false
                                var endPosition = startPosition
                                while (endPosition < s.length) {
                                    when (s[endPosition]) {
                                        ' ', ',' -> {
                                            previousWasExponent = false
                                            endOfNumber = true
                                        }
                                        'e', 'E' -> previousWasExponent = true
                                        '-' -> {
                                            // A minus sign starts a new number unless it is the
                                            // first char of this number or follows an exponent, as
                                            // in 1e-3.
                                            if (endPosition != startPosition && !previousWasExponent) {
                                                endOfNumber = true
                                                keepSeparator = true
                                            }
                                            previousWasExponent = false
                                        }
                                        '.' -> {
                                            if (!hasDot) {
                                                hasDot = true
                                            } else {
                                                // A second dot starts a new number, so "0.5.5" reads
                                                // as 0.5 and 0.5.
                                                endOfNumber = true
                                                keepSeparator = true
                                            }
                                            previousWasExponent = false
                                        }
                                        else -> previousWasExponent = false
                                    }
                                    if (endOfNumber) {
                                        break
                                    }
                                    endPosition++
                                }
                                // Empty stretches, such as from ", " between numbers, add no
                                // value.
                                if (startPosition < endPosition) {
                                    results[count++] = s.substring(startPosition, endPosition).toFloat()
                                }
                                // When the ending char belongs to the next number it is not
                                // skipped; spaces and commas are.
                                startPosition = if (keepSeparator) endPosition else endPosition + 1
                            }
                            copyOfFloats(results, count)
                        } catch (e: NumberFormatException) {
                            // A bad number is rethrown as a RuntimeException that quotes the whole
                            // segment.
                            throw RuntimeException("error in parsing \"$s\"", e)
                        }
                    } else {
                        // Close commands carry no numbers.
                        FloatArray(0)
                    }
                    list.add(s[0] to values)
                }
                start = end
                end++
            }
            // A final one-letter command such as a trailing z is never handled inside the loop, so
            // it is added here.
            if ((end - start) == 1 && start < pathData.length) {
                list.add(pathData[start] to FloatArray(0))
            }
            return list.toTypedArray()
        }

        /**
         * Deep copy: each number array is duplicated, so editing the copy leaves source untouched.
         */
        fun copyPathNodes(source: Array<Pair<Char, FloatArray>>): Array<Pair<Char, FloatArray>> = Array(source.size) {
            source[it].first to source[it].second.copyOf()
        }

        fun addSuppressedCompat(cause: Throwable, exception: Throwable) {
            // Throwable.addSuppressed rejects suppressing an exception into itself, so that case
            // is skipped.
            if (cause === exception) return
            cause.addSuppressed(exception)
        }

        fun checkRadix(radix: Int) {
            // Accepts radix 2 through 36 inclusive; anything else throws IllegalArgumentException.
            if (radix !in (2..(36))) {
                throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
            }
        }

        fun hasLauncherActivity(context: Context, packageName: String, userSerial: String): Boolean {
            val launcherApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
            // The text is matched as UserHandle text through findUserHandle, which falls back to
            // the current user when no profile matches.
            val user = findUserHandle(context, userSerial)
            return launcherApps.getActivityList(packageName, user).isNotEmpty()
        }

        @JvmStatic
        fun updateClockView(
            selected: Ref.ObjectRef<AppearanceSettings>,
            page: ClockPageBinding,
            prefs: PrefsStore,
            rows: ArrayList<Any?>
        ) {
            // Applies the current settings to the preview, clock and date views first, so the row
            // binders below see the updated state.
            selected.element.applyTo(page.preview, page.clock, page.date, prefs)
            // The style hint shows only for clock style 0.
            page.styleHint.visibility = if (selected.element.clockStyle == 0) View.VISIBLE else View.GONE
            // Every element of rows must be a Function0, or the cast throws ClassCastException.
            rows.forEach { (it as Function0<*>).invoke() }
        }

        /**
         * Icons instead of labels need the launcher to be able to draw app icons monochrome
         * (themed), which Android offers from API 33.
         */
        @JvmStatic
        fun isIconModeSupported(context: Context): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

        /**
         * A plain Toast: duration 0 is short, 1 long.
         */
        @JvmStatic
        fun showToast(duration: Int, context: Context, text: String) {
            Toast.makeText(context, text, duration).show()
        }

        @JvmStatic
        fun showSnackbar(duration: Int = Toast.LENGTH_SHORT, context: Context, text: String?) {
            if (text.isNullOrBlank()) return
            var contentContext = context
            var activity: Activity? = null
            // Unwraps ContextWrapper layers until it finds an Activity; without one, or without
            // its content view, a Toast is shown instead.
            while (contentContext is ContextWrapper) {
                if (contentContext is Activity) {
                    activity = contentContext
                    break
                }
                contentContext = contentContext.baseContext
            }
            val rootView = activity?.findViewById<View>(android.R.id.content)
            if (rootView == null) {
                Toast.makeText(context, text, duration).show()
                return
            }
            Snackbar.make(rootView, text, Snackbar.LENGTH_SHORT).apply {
                // Overrides LENGTH_SHORT with a fixed 1500 ms.
                this.duration = 1500
                val snackView = view
                val density = context.resources.displayMetrics.density
                snackView.background = GradientDrawable().apply {
                    setColor(Color.WHITE)
                    cornerRadius = 16f * density
                }
                val layoutParams = snackView.layoutParams
                // Only FrameLayout params get the top-centered placement and margins; under other
                // parents the bar keeps its default position.
                if (layoutParams is FrameLayout.LayoutParams) {
                    val sidePadding = (24 * density).toInt()
                    val topPadding = (64 * density).toInt()
                    layoutParams.setMargins(sidePadding, topPadding, sidePadding, 0)
                    layoutParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    snackView.layoutParams = layoutParams
                }
                snackView.findViewById<TextView>(R.id.snackbar_text)?.apply {
                    setTextColor(Color.BLACK)
                    textSize = 14f
                    context.getDrawable(R.drawable.logo)?.let { icon ->
                        icon.setBounds(0, 0, (20 * density).toInt(), (20 * density).toInt())
                        setCompoundDrawablesRelative(icon, null, null, null)
                        compoundDrawablePadding = (12 * density).toInt()
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }
                // The action view is hidden, so no action is offered.
                snackView.findViewById<TextView>(R.id.snackbar_action)?.visibility = View.GONE
                show()
            }
        }

        fun tryStartActivity(context: Context, intent: Intent): Boolean {
            // Adds NEW_TASK to the caller's Intent itself, so non-Activity contexts can start it.
            // Any exception, not only a missing handler, becomes false.
            return runCatching { context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }.isSuccess
        }

        /** ColorStateLists by resources and theme, then by id, for getColorStateListCompat. */
        private val colorStateCaches = java.util.WeakHashMap<Pair<Resources, Resources.Theme?>, SparseArray<Triple<ColorStateList, Configuration, Int>>>()
        /**
         * One reusable TypedValue per thread, so lookups avoid a new allocation without sharing
         * the value across threads.
         */
        private val tempTypedValue = ThreadLocal<TypedValue>()

        /**
         * Checks the cache keyed by resources and theme, then by id. An entry is used only while
         * the current configuration equals the stored one and the theme hash matches; otherwise it
         * is removed. On a miss, only lists inflated from XML are cached, and color values or
         * failed inflation go to Resources.getColorStateList.
         */
        fun getColorStateListCompat(context: Context, id: Int): ColorStateList {
            val resources = context.resources
            val theme = context.theme
            val key = resources to theme
            // Lookup and eviction share one lock with the insert below; inflation happens outside
            // it.
            val cached: ColorStateList? = synchronized(colorStateCaches) {
                val entries = colorStateCaches[key]
                var found: ColorStateList? = null
                if (entries != null && entries.size() > 0) {
                    val entry = entries.get(id)
                    if (entry != null) {
                        // Stale entries are dropped so a configuration change, such as switching
                        // night mode, forces inflation again.
                        if (entry.second == resources.configuration &&
                            (theme == null && entry.third == 0 || theme != null && entry.third == theme.hashCode())
                        ) {
                            found = entry.first
                        } else {
                            entries.remove(id)
                        }
                    }
                }
                found
            }
            if (cached != null) {
                return cached
            }
            val typedValueHolder = tempTypedValue
            var value = typedValueHolder.get() as TypedValue?
            if (value == null) {
                value = TypedValue()
                typedValueHolder.set(value)
            }
            resources.getValue(id, value, true)
            var list: ColorStateList? = null
            // Plain color values skip XML parsing and are left to the framework.
            if (value.type < TypedValue.TYPE_FIRST_COLOR_INT || value.type > TypedValue.TYPE_LAST_COLOR_INT) {
                val parser = resources.getXml(id)
                try {
                    list = ColorStateList.createFromXml(resources, parser, theme)
                } catch (e: Exception) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
                }
            }
            if (list != null) {
                synchronized(colorStateCaches) {
                    val cache = colorStateCaches
                    var entries = cache[key]
                    if (entries == null) {
                        entries = SparseArray()
                        cache.put(key, entries)
                    }
                    // Stores the theme hash, or 0 for no theme, matching the test used at lookup.
                    entries.append(id, Triple(list, key.first.configuration, theme?.hashCode() ?: 0))
                }
            } else {
                list = resources.getColorStateList(id, theme)
            }
            return list
        }

        fun filterAppList(v: WidgetPickerBinding, adapter: WidgetPickerAdapter, originalItems: Ref.ObjectRef<List<WidgetPickerEntry>>, list: ListView) {
            // Matches the trimmed search text case-insensitively against label or app. It filters
            // originalItems each time, so clearing the query restores the full list. Scrolls back
            // to the top afterwards.
            val query = (v.searchInput as AppCompatEditText).text.toString().trim()
            adapter.showEntries(originalItems.element.filter { it.label.contains(query, ignoreCase = true) || it.app.contains(query, ignoreCase = true) })
            adapter.notifyDataSetChanged()
            list.setSelection(0)
        }

        @JvmStatic
        fun getThemeAttrData(context: Context, attr: Int): Int {
            // Returns TypedValue.data after references are resolved, which for color or integer
            // attributes is the value itself.
            val value = TypedValue()
            context.theme.resolveAttribute(attr, value, true)
            return value.data
        }

        fun getStyleResourceId(context: Context, attr: Int): Int {
            val attrs = intArrayOf(attr)
            // Reads attr from the platform Activity animation style, not the context theme, and
            // gives -1 when the style lacks it.
            val array = context.obtainStyledAttributes(android.R.style.Animation_Activity, attrs)
            val id = array.getResourceId(0, -1)
            array.recycle()
            return id
        }

        @JvmStatic
        fun hideKeyboard(view: View) {
            // Clears focus first, then hides the keyboard by the view's window token.
            view.clearFocus()
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        @JvmStatic
        fun stripAccents(text: String): String  {
            // NFD splits accented letters into a base letter plus combining marks, and \p{M}
            // removes the marks; the result is then lowercased and trimmed. Example: " Éclair "
            // becomes "eclair".
            val normalized = Normalizer.normalize(text, Normalizer.Form.NFD)
            val accentRegex = Pattern.compile("\\p{M}+")
            val stripped = accentRegex.matcher(normalized).replaceAll("")
            return stripped.lowercase(Locale.ROOT).trim()
        }

        /**
         * 4 and any value not listed map to CENTER.
         */
        fun scaleTypeFromInt(v: Int): ImageView.ScaleType = when (v) {
            0 -> ImageView.ScaleType.FIT_XY
            1 -> ImageView.ScaleType.FIT_START
            2 -> ImageView.ScaleType.FIT_CENTER
            3 -> ImageView.ScaleType.FIT_END
            5 -> ImageView.ScaleType.CENTER_CROP
            6 -> ImageView.ScaleType.CENTER_INSIDE
            else -> ImageView.ScaleType.CENTER
        }

        fun closeQuietly(closeable: Closeable?) {
            try {
                // Null is allowed; only IOException is swallowed.
                closeable?.close()
            } catch (_: IOException) { }
        }

        fun createTempFontFile(context: Context): File? {
            val cacheDir: File = context.cacheDir ?: return null
            // The pid and thread id in the name keep concurrent threads and processes apart.
            // Example: ".font1234-5678-0" is tried first.
            val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
            for (i in 0 until 100) {
                val file = File(cacheDir, prefix + i)
                try {
                    // createNewFile succeeds only when the name is free. After 100 taken or
                    // failing names, or without a cache dir, the result is null.
                    if (file.createNewFile()) {
                        return file
                    }
                } catch (e: IOException) {
                    // Continue
                }
            }
            return null
        }

        /**
         * Reads to the end, but require throws IllegalArgumentException as soon as a chunk would
         * push the total above limit. Example: with limit 10,000 and 8,192 bytes already read, a
         * further chunk over 1,808 bytes fails.
         */
        fun readLimitedBytes(stream: InputStream, limit: Int): ByteArray {
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val count = stream.read(buffer)
                if (count < 0) break
                require(count <= limit - output.size()) { "File exceeds import limit" }
                output.write(buffer, 0, count)
            }
            return output.toByteArray()
        }

        fun copyStreamToFile(file: File, stream: InputStream): Boolean {
            // Disk writes are allowed on this thread only for the copy; finally restores the
            // previous policy.
            val oldPolicy = StrictMode.allowThreadDiskWrites()
            var output: FileOutputStream? = null
            return try {
                // Overwrites the file rather than appending, copying in 1 KiB chunks.
                output = FileOutputStream(file, false)
                val buffer = ByteArray(1024)
                var readLen: Int
                while (stream.read(buffer).also { readLen = it } != -1) {
                    output.write(buffer, 0, readLen)
                }
                true
            } catch (e: IOException) {
                Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
                false
            } finally {
                // Closes the output only; the input stream stays open for its owner.
                closeQuietly(output)
                StrictMode.setThreadPolicy(oldPolicy)
            }
        }

        fun copyResourceToFile(file: File, res: Resources, id: Int): Boolean {
            var inputStream: InputStream? = null
            try {
                // openRawResource throws for an unknown id; finally still closes whatever was
                // opened, even if copying throws.
                inputStream = res.openRawResource(id)
                return copyStreamToFile(file, inputStream!!)
            } finally {
                closeQuietly(inputStream)
            }
        }

        fun copyOfFloats( fs: FloatArray,i: Int): FloatArray {
            // A negative length throws; a length above the array size pads the copy with zeros.
            if (i < 0) throw IllegalArgumentException()
            return fs.copyOf(i)
        }
    }
}
