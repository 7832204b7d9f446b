/*
 * Draws the home screen from PrefsStore and turns taps, swipes, long presses and double taps into
 * launches, app-drawer navigation or dialogs. refresh redraws the slots, icons, colours and
 * layout. Launches go through the activity-scoped LauncherViewModel's applyAction, and its
 * LiveData reach the screen through HomeObserver instances. Two DragControllers handle reordering
 * of slots and shortcut icons; isBusy and reorderMode keep taps from acting, and a back callback
 * that starts disabled ends the mode. showWidgets rebuilds widgets from the stored id list, the
 * host listens only between onStart and onStop, and wallpaper colour hints can set the text
 * colour.
 */
package app.jalvera.ui

import android.app.WallpaperColors
import android.app.WallpaperManager
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.backup.AppItem
import app.backup.BackupParser
import app.backup.PinnedShortcutItem
import app.backup.PrefsStore
import app.jalvera.MainActivity
import app.jalvera.listeners.ActionClickListener2
import app.jalvera.listeners.AppearanceSettings
import app.jalvera.listeners.DragController
import app.jalvera.listeners.GestureTouchListener
import app.jalvera.listeners.HomeDialogClickListener
import app.jalvera.listeners.HomeLayoutListener
import app.jalvera.listeners.HomeMenuClickListener
import app.jalvera.listeners.HomeObserver
import app.jalvera.listeners.HomeReorderCallback
import app.jalvera.listeners.HomeTask
import app.jalvera.listeners.LauncherWidgetHost
import app.jalvera.listeners.LiveDataObserver
import app.jalvera.listeners.MemberInfo
import app.jalvera.listeners.PlacedWidgetSize
import app.jalvera.listeners.PressTouchListener
import app.jalvera.listeners.ShortcutClickListener
import app.jalvera.listeners.WallpaperColorsListener
import app.jalvera.listeners.WallpaperHelper
import app.jalvera.listeners.WidgetSpace
import app.jalvera.listeners.fadeOutCoroutine
import app.jalvera.listeners.loadUsageSummary
import app.launcher.util.LauncherUtils
import app.launcher.viewmodel.LauncherViewModel
import com.pierspad.betterlauncher.R
import databinding.HomeBinding
import kotlinx.coroutines.launch

/**
 * The home screen (navigation destination mainFragment): the clock and date, today's screen time,
 * home slots 1..8 (apps, pinned shortcuts and folders), the row of shortcut icons, gestures on the
 * empty area and the reorder mode of slots and icons.
 */
class HomeFragment : Fragment() {
    lateinit var prefs: PrefsStore
    lateinit var viewModel: LauncherViewModel

    @JvmField
    var binding: HomeBinding? = null

    /** Taps on home items are ignored meanwhile (reorder mode). */
    @JvmField
    var isBusy = false

    /**
     * While true, refresh leaves the content and hint visibility alone, and the companion click
     * handlers ignore taps and long presses.
     */
    @JvmField
    var reorderMode = false

    /** A reorder was saved during this reorder mode. */
    @JvmField
    var orderChanged = false

    /**
     * Created disabled, so back behaves as usual until something enables it; endReorderMode
     * disables it again.
     */
    @JvmField
    var backCallback: OnBackPressedCallback? = null

    /**
     * Both drag controllers are null until onViewCreated; dragControllers skips nulls.
     */
    private var slotDrag: DragController? = null
    private var iconDrag: DragController? = null
    /**
     * Registered only from API 27 and removed in onDestroyView.
     */
    private var wallpaperListener: WallpaperColorsListener? = null

    /** Shows the widgets of PrefsStore.widgetIds, under the app's one widget host id. */
    lateinit var widgetHost: LauncherWidgetHost

    /** Text colour taken from the wallpaper when the appearance colour is the theme's; 0 for none. */
    private var wallpaperTextColor = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = HomeBinding.inflate(inflater, container)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        val binding = binding!!
        prefs = PrefsStore(context)
        viewModel = ViewModelProvider(requireActivity())[LauncherViewModel::class.java]
        widgetHost = LauncherWidgetHost(context, SettingsFragment.WIDGET_HOST_ID)

        // Views are indexed from 0 but home slots from 1, so view 0 is slot 1.
        binding.slots.forEachIndexed { index, slot ->
            slot.setOnClickListener { onSlotClick(index + 1) }
            slot.setOnTouchListener(PressTouchListener(context, slot, this))
        }
        binding.shortcuts.forEachIndexed { index, icon ->
            icon.setOnClickListener(ShortcutClickListener(this, index))
            // Returning true consumes the long press, so no click follows it.
            icon.setOnLongClickListener { onItemLongClick(this, it); true }
        }
        binding.root.setOnTouchListener(GestureTouchListener(context, this))
        // Each text opens its quick app when one is set and otherwise runs its fallback: the clock
        // app, the calendar, or nothing for the status text.
        binding.clock.setOnClickListener { openQuickApp(1) { openClock() } }
        binding.date.setOnClickListener { openQuickApp(2) { LauncherUtils.startFirstActivity(context, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALENDAR)) } }
        binding.statusText.setOnClickListener { openQuickApp(3) {} }
        binding.reorderButton.setOnClickListener { endReorderMode() }
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(HomeLayoutListener(this))
        slotDrag = DragController(binding.slots.toList(), HomeReorderCallback(this, 0), HomeReorderCallback(this, 1), HomeReorderCallback(this, 2))
        iconDrag = DragController(binding.shortcuts.toList(), HomeReorderCallback(this, 3), HomeReorderCallback(this, 4), HomeReorderCallback(this, 5))

        val owner = viewLifecycleOwner
        // This observer is made once; the others build a new HomeObserver for each value.
        val loading = HomeObserver(this, 0)
        viewModel.loadingState.observe(owner) { loading.invoke(it) }
        viewModel.homeState.observe(owner) { HomeObserver(this, 1).invoke(it) }
        viewModel.homeAlignment.observe(owner) { HomeObserver(this, 2).invoke(it) }
        viewModel.refreshEvent.observe(owner) { HomeObserver(this, 3).invoke(it) }
        viewModel.limitedTime.observe(owner) { HomeObserver(this, 4).invoke(it) }
        viewModel.navigationEvents.observe(owner) { HomeObserver(this, 5).invoke(it) }
        viewModel.drawerShown.observe(owner, LiveDataObserver(0, this))

        // Registered with the view's lifecycle owner, so it goes away with the view.
        backCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() = endReorderMode()
        }.also { requireActivity().onBackPressedDispatcher.addCallback(owner, it) }

        // The colours API exists from API 27, but applyWallpaperColors acts only from Android 12.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            val wallpaperManager = WallpaperManager.getInstance(context)
            // The current colours apply now; later changes reach the listener on the main thread.
            applyWallpaperColors(this, WallpaperHelper.getColors(wallpaperManager))
            wallpaperListener = WallpaperColorsListener(this).also {
                wallpaperManager.addOnColorsChangedListener(it, Handler(Looper.getMainLooper()))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The host updates its widgets only between onStart and onStop.
        widgetHost.startListening()
    }

    override fun onStop() {
        widgetHost.stopListening()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.onFragmentResume(false)
        // A full refresh on every resume picks up settings changed on other screens.
        refresh(true)
        val binding = binding ?: return
        if (binding.hintView.visibility == View.VISIBLE) {
            viewLifecycleOwner.lifecycleScope.launch { binding.hintView.fadeOutCoroutine() }
        }
        // Screen time is loaded again on each resume.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.loadUsageSummary() }
    }

    override fun onDestroyView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // requireContext still works here because the fragment stays attached until onDetach.
            wallpaperListener?.let { WallpaperManager.getInstance(requireContext()).removeOnColorsChangedListener(it) }
        }
        wallpaperListener = null
        binding = null
        super.onDestroyView()
    }

    fun dragControllers(): List<DragController> = listOfNotNull(slotDrag, iconDrag)

    /**
     * Redraws home from the settings: the slots, the shortcut icons, the hint and, when full, the
     * clock, colours, sizes, font and alignment as well.
     */
    fun refresh(full: Boolean) {
        val binding = binding ?: return
        val look = AppearanceSettings.fromPrefs(prefs)
        // Example: with look.color 0 and black taken from the wallpaper, the text is black. With
        // any other look.color, the appearance settings decide.
        val textColor = if (look.color == 0 && wallpaperTextColor != 0) wallpaperTextColor else look.textColor(binding.root)
        if (full) {
            look.applyTo(binding.clockLayout, binding.clock, binding.date, prefs)
            binding.holeView.opacity = prefs.opacityHome
            updateAlignment(prefs.alignment)
            showWidgets()
        }
        binding.clock.setTextColor(textColor)
        binding.date.setTextColor(textColor)
        binding.statusText.setTextColor(textColor)
        // Counts are clamped to 0..8; slot views past the count are hidden.
        val slotCount = prefs.slotCount.coerceIn(0, 8)
        binding.slots.forEachIndexed { index, view ->
            val slot = index + 1
            view.visibility = if (slot <= slotCount) View.VISIBLE else View.GONE
            val label = prefs.getSlotValue("APP_NAME", slot)
            // A slot with neither a label nor stored data shows the placeholder at half opacity. A
            // slot with data but an empty label shows blank text at full opacity.
            view.text = if (label.isEmpty() && !prefs.hasSlot(slot)) getString(R.string.empty_slot) else label
            view.alpha = if (label.isEmpty() && !prefs.hasSlot(slot)) 0.5f else 1f
            view.setTextColor(textColor)
            // The size is in sp and multiplied by the home scale.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, look.fontSize * prefs.scale)
            LauncherUtils.defaultTypeface?.let { view.typeface = it }
        }
        val iconCount = prefs.shortcutCount.coerceIn(0, 8)
        binding.shortcutRow.visibility = if (iconCount > 0) View.VISIBLE else View.GONE
        binding.shortcuts.forEachIndexed { index, view ->
            view.visibility = if (index < iconCount) View.VISIBLE else View.GONE
            // The saved index is clamped into the icon table, so an out-of-range value shows the
            // first or last icon instead of throwing.
            view.setImageResource(BackupParser.shortcutIcons[prefs.getIconIndex(index).coerceIn(0, BackupParser.shortcutIcons.size - 1)])
            view.setColorFilter(textColor)
            // The layout params are changed in place, so requestLayout is needed for the new
            // height to take effect.
            view.layoutParams.height = Math.round(resources.getDimension(R.dimen.home_shortcut_height) * prefs.iconScale)
            view.requestLayout()
        }
        binding.holeView.showCorners = iconCount == 0
        // In reorder mode the content and hint visibility are not changed here.
        if (!reorderMode) {
            // Home counts as empty when there are no slots, no icons, no clock and no date.
            val empty = slotCount == 0 && iconCount == 0 && !look.showClock && !look.showDate
            binding.homeContent.visibility = if (empty) View.GONE else View.VISIBLE
            // The hint shows only on an empty home, and only while it is not turned off.
            binding.hintView.visibility = if (empty && !prefs.hideHint) View.VISIBLE else View.GONE
        }
    }

    /** Shows each widget of PrefsStore.widgetIds that is bound, at the size and opacity set for it. */
    fun showWidgets() {
        val binding = binding ?: return
        val context = requireContext()
        val manager = AppWidgetManager.getInstance(context)
        val space = widgetSpace(context)
        // Widgets already shown keep their views; only new ones are created.
        val shown = (0 until binding.widgetArea.childCount).map { binding.widgetArea.getChildAt(it) as AppWidgetHostView }.associateBy { it.appWidgetId }
        // Widgets are re-added in widgetIds order; views whose id has left the list are dropped.
        binding.widgetArea.removeAllViews()
        for (id in prefs.widgetIds) {
            // An id with no provider info is skipped but stays in the stored list.
            val info = manager.getAppWidgetInfo(id) ?: continue
            val view = shown[id] ?: widgetHost.createView(context, id, info)
            val size = prefs.getWidgetSize(id)
            view.alpha = prefs.getWidgetOpacity(id)
            view.setOnLongClickListener { showWidgetSettings(view); true }
            // Without a saved size, the widget is full width and as high as its minimum height,
            // clamped to 1..half the screen. Example: a minHeight of 0 gives 1.
            binding.widgetArea.addView(view, LinearLayout.LayoutParams(
                size?.width ?: ViewGroup.LayoutParams.MATCH_PARENT, size?.height ?: info.minHeight.coerceIn(1, space.height)
            ).apply { bottomMargin = space.bottomMargin })
        }
    }

    /** A long press on a widget: its opacity and its size between the widget's least and the room home has. */
    private fun showWidgetSettings(hostView: AppWidgetHostView) {
        val context = requireContext()
        val info = hostView.appWidgetInfo
        val space = widgetSpace(context)
        // A minimum larger than the room is clamped to it, giving a one-value range.
        val widthRange = info.minWidth.coerceIn(1, space.width)..space.width
        val heightRange = info.minHeight.coerceIn(1, space.height)..space.height
        // Without a saved size, the bar starts at the least height.
        val height = prefs.getWidgetSize(hostView.appWidgetId)?.height ?: heightRange.first
        val steps = SettingsFragment.opacitySteps
        // Progress is alpha times the last step index, rounded: alpha 0.5 with 11 steps gives
        // progress 5.
        val opacity = SeekBar(context).apply { max = steps.size - 1; progress = Math.round(hostView.alpha * max) }
        // Progress is the height's place in the range as a percent, and the divisor is at least 1
        // for a one-value range. Example: range 300..1200 and height 750 give 450 * 100 / 900 =
        // 50.
        val size = SeekBar(context).apply { max = 100; progress = (height - heightRange.first) * 100 / (heightRange.last - heightRange.first).coerceAtLeast(1) }
        val padding = LauncherUtils.dpToPx(16)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(padding, padding, padding, 0) }
        val dialog = AlertDialog.Builder(context).setTitle(info.loadLabel(context.packageManager)).setView(list).create()
        list.addView(TextView(context).apply { setText(R.string.widget_opacity) })
        list.addView(opacity)
        list.addView(TextView(context).apply { setText(R.string.widget_size) })
        list.addView(size)
        // The row's position, 0 for Apply and 1 for Remove, is passed as the listener's mode.
        listOf(R.string.apply, R.string.remove_widget).forEachIndexed { mode, text ->
            list.addView(TextView(context).apply {
                setText(text)
                textSize = 18f
                setPadding(padding, padding, padding, padding)
                setOnClickListener(HomeDialogClickListener(dialog, hostView, this@HomeFragment, opacity, steps, size, widthRange, heightRange, mode))
            })
        }
        dialog.show()
    }

    /** 0 start, 1 centre, 2 end, for the home content; the shortcut row has its own. */
    fun updateAlignment(alignment: Int) {
        val binding = binding ?: return
        val gravity = gravityOf(alignment)
        binding.homeContent.gravity = gravity
        binding.clockLayout.gravity = gravity
        (binding.clockLayout.layoutParams as LinearLayout.LayoutParams).gravity = gravity
        // Slot text stays vertically centred whatever the alignment.
        binding.slots.forEach { it.gravity = gravity or Gravity.CENTER_VERTICAL }
        binding.shortcutRow.gravity = gravityOf(prefs.alignmentOther)
    }

    /**
     * Any other value falls back to start.
     */
    private fun gravityOf(alignment: Int) = when (alignment) {
        1 -> Gravity.CENTER_HORIZONTAL
        2 -> Gravity.END
        else -> Gravity.START
    }

    /** Keeps the slots on screen: while the content is taller than home, their text shrinks. */
    fun updateLayout() {
        val binding = binding ?: return
        // Available height is the root's height minus the content's vertical padding.
        val available = binding.root.height - binding.contentLayout.paddingTop - binding.contentLayout.paddingBottom
        val used = binding.homeContent.height + binding.shortcutRow.height + binding.slots.filter { it.visibility == View.VISIBLE }.sumOf { it.height }
        // A height of 0, as before the first layout, skips the shrink.
        if (available > 0 && used > available) {
            // textSize is in pixels, so the 12 sp floor is converted with scaledDensity. Each call
            // shrinks every larger slot by 10%, for example 24 sp to 21.6 sp. Later calls can
            // shrink again until the content fits or the floor is reached.
            binding.slots.forEach { slot ->
                if (slot.textSize > 12 * resources.displayMetrics.scaledDensity) slot.setTextSize(TypedValue.COMPLEX_UNIT_PX, slot.textSize * 0.9f)
            }
        }
    }

    /** An empty slot picks an app; a folder opens in the drawer; an app or shortcut starts. */
    private fun onSlotClick(slot: Int) {
        if (isBusy) return
        val data = prefs.getSlot(slot)
        // Order matters: a folder slot is checked before the empty-package test, and a shortcut
        // before the plain app.
        when {
            // A folder opens the drawer in launch mode, filtered to its id.
            data.isFolder -> openAppPicker(100, true, false, data.folderId)
            // The slot number itself, 1..8, is the picker flag.
            data.pkg.isNullOrEmpty() -> openAppPicker(slot, false, false)
            data.isShortcut -> viewModel.applyAction(PinnedShortcutItem(data.name, null, data.pkg, data.shortcutId, userOf(data.user)), 100)
            else -> launchApp(data.name, data.pkg, data.cls ?: "", data.user ?: "")
        }
    }

    /**
     * An empty serial means the user this process runs as.
     */
    private fun userOf(serial: String?) =
        if (serial.isNullOrEmpty()) Process.myUserHandle() else LauncherUtils.findUserHandle(requireContext(), serial)

    /** Starts a saved app through the view model, so a ban or an app limit applies. */
    fun launchApp(label: String, pkg: String, cls: String, user: String) {
        // An empty class is passed as null; flag 100 means launch.
        viewModel.applyAction(AppItem(label, null, pkg, cls.ifEmpty { null }, false, userOf(user)), 100)
    }

    /**
     * Opens the app drawer; flag says what a tap there does (100 launch, 1..8 home slot, 11/12 side
     * apps, 13..15 quick apps, 31..38 shortcut slots).
     */
    @JvmOverloads
    fun openAppPicker(flag: Int, folderOpen: Boolean, showKeyboard: Boolean, folderId: String = "") {
        // Set before navigating; the drawer's folderOpen observer drops its folder filter on
        // false.
        viewModel.setFolderOpen(folderOpen)
        // Exceptions from navigate, such as when the action is not valid from the current
        // destination, are ignored.
        runCatching {
            findNavController().navigate(
                R.id.action_mainFragment_to_appDrawerFragment,
                bundleOf("flag" to flag, "folder" to folderId, "keyboard" to showKeyboard)
            )
        }
    }

    /** A gesture from GestureDetectorListener: 0 left, 1 right, 2 up, 3 down. */
    fun onSwipe(direction: Int) {
        if (isBusy) return
        when (direction) {
            // A left swipe (0) opens the app set as the right app, and a right swipe opens the
            // left app.
            0 -> openSideApp(prefs.rightAppLabel, prefs.rightAppPackage, prefs.rightAppClass, prefs.rightAppUser, prefs.rightAppIsShortcut, prefs.rightAppShortcutId)
            1 -> openSideApp(prefs.leftAppLabel, prefs.leftAppPackage, prefs.leftAppClass, prefs.leftAppUser, prefs.leftAppIsShortcut, prefs.leftAppShortcutId)
            // An upward swipe opens the drawer with the keyboard raised.
            2 -> openAppPicker(100, false, true)
            else -> openQuickApp(1) {}
        }
    }

    private fun openSideApp(label: String, pkg: String, cls: String?, user: String, isShortcut: Boolean, shortcutId: String) {
        when {
            // An unset side app does nothing.
            pkg.isEmpty() -> Unit
            isShortcut -> viewModel.applyAction(PinnedShortcutItem(label, null, pkg, shortcutId, userOf(user)), 100)
            else -> launchApp(label, pkg, cls ?: "", user)
        }
    }

    /** Opens quick app 1..3, or runs the fallback when it is not set. */
    private fun openQuickApp(number: Int, fallback: () -> Unit) {
        if (isBusy) return
        val (pkg, cls, user) = when (number) {
            1 -> Triple(prefs.quickApp1Package, prefs.quickApp1Class, prefs.quickApp1User)
            2 -> Triple(prefs.quickApp2Package, prefs.quickApp2Class, prefs.quickApp2User)
            else -> Triple(prefs.quickApp3Package, prefs.quickApp3Class, prefs.quickApp3User)
        }
        // The package name also serves as the label.
        if (pkg.isEmpty()) fallback() else launchApp(pkg, pkg, cls ?: "", user)
    }

    /** The first installed clock app of BackupParser.clockPackages, else the alarm screen. */
    private fun openClock() {
        val context = requireContext()
        val pm = context.packageManager
        // Installed clock apps come first, in list order, and the alarm intent comes last; each
        // gets FLAG_ACTIVITY_NEW_TASK.
        val intents = BackupParser.clockPackages.mapNotNull { pm.getLaunchIntentForPackage(it) } +
            Intent("android.intent.action.SHOW_ALARMS")
        LauncherUtils.startFirstActivity(context, *intents.map { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }.toTypedArray())
    }

    /** With lock mode on, a double tap clicks the lock layout, which the accessibility service turns into a screen lock. */
    fun onDoubleTap(view: View?) {
        // Nothing happens with lock mode off.
        if (prefs.lockModeOn) binding?.root?.performClick()
    }

    /** A long press on the empty area offers the installed apps, to put one on home. */
    fun onHomeLongPress() {
        if (isBusy) return
        val members = (viewModel.appList.value ?: emptyList()).map { MemberInfo(it.label, it.appPackage, it.user.toString()) }
        // Without a loaded app list, no dialog is shown.
        if (members.isEmpty()) return
        val context = requireContext()
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val dialog = AlertDialog.Builder(context).setTitle(R.string.add_to_home)
            .setView(ScrollView(context).apply { addView(list) }).create()
        val padding = LauncherUtils.dpToPx(16)
        for (member in members) {
            list.addView(TextView(context).apply {
                text = member.label
                textSize = 18f
                setPadding(padding * 2, padding / 2 + padding / 4, padding * 2, padding / 2 + padding / 4)
                setOnClickListener(ActionClickListener2(dialog, this@HomeFragment, member, 7))
            })
        }
        dialog.show()
    }

    /** Puts an app in the first free home slot, adding a slot when all are taken (up to 8). */
    fun addAppToHome(label: String, pkg: String, cls: String?, user: String) {
        val count = prefs.slotCount.coerceIn(0, 8)
        // Picks the first slot within the count that has neither a label nor stored data. When
        // none is free and the count is below 8, a new slot is added and slotCount grows. Example:
        // count 4 with all slots taken gives slot 5 and count 5; at 8 with all taken, nothing is
        // added and no toast shows.
        val free = (1..count).firstOrNull { prefs.getSlotValue("APP_NAME", it).isEmpty() && !prefs.hasSlot(it) }
            ?: if (count < 8) (count + 1).also { prefs.slotCount = it } else return
        prefs.setHomeSlotApp(free, label, pkg, user, cls, false, "")
        // Clears any folder the slot held, so it now reads as an app.
        prefs.setHomeFolder(free, "", false)
        LauncherUtils.showToast(0, requireContext(), getString(R.string.added_to_home, free))
        // A partial refresh is enough, since only the slots changed.
        refresh(false)
    }

    /** Leaves reorder mode; the reorders are already saved. */
    private fun endReorderMode() {
        if (!reorderMode) return
        reorderMode = false
        isBusy = false
        backCallback?.isEnabled = false
        // Drag state is reset before the full refresh redraws home.
        dragControllers().forEach { it.reset() }
        binding?.apply {
            reorderButton.visibility = View.GONE
            homeContent.visibility = View.VISIBLE
        }
        // The full refresh restores the content and hint visibility left alone during reorder
        // mode.
        refresh(true)
    }

    companion object {
        /** The room a home widget has: the content's width, half the screen's height, and the gap below it. */
        @JvmStatic
        fun widgetSpace(context: Context): WidgetSpace {
            val metrics = context.resources.displayMetrics
            // Example: a 1080 px wide screen with dpToPx(64) = 168 gives a width of 912; at 2340
            // px tall, the height is 1170.
            return WidgetSpace(metrics.widthPixels - LauncherUtils.dpToPx(64), metrics.heightPixels / 2, LauncherUtils.dpToPx(8))
        }

        /**
         * Saves the widget's opacity and its size (the size bar's share of each range) and shows
         * home's widgets again; with remove, the widget leaves home and its id is deleted instead.
         */
        @JvmStatic
        fun applyWidgetSettings(hostView: AppWidgetHostView, fragment: HomeFragment, opacity: SeekBar, steps: List<*>, size: SeekBar,
                                widthRange: IntRange, heightRange: IntRange, remove: Boolean) {
            val id = hostView.appWidgetId
            val prefs = fragment.prefs
            // Removing deletes the id from the host and from widgetIds, so showWidgets drops it.
            if (remove) {
                fragment.widgetHost.deleteAppWidgetId(id)
                prefs.widgetIds = prefs.widgetIds - id
            } else {
                // The progress is an index into steps.
                prefs.setWidgetOpacity(id, steps[opacity.progress] as Float)
                // The same share sets both width and height: share 0.5 on 300..1200 gives height
                // 750.
                val share = size.progress.toFloat() / size.max
                prefs.setWidgetSize(PlacedWidgetSize(
                    id,
                    widthRange.first + Math.round((widthRange.last - widthRange.first) * share),
                    heightRange.first + Math.round((heightRange.last - heightRange.first) * share)
                ))
            }
            // Rebuilds the widget area with the new values.
            fragment.showWidgets()
        }

        /** A tap on a slot or icon in reorder mode does nothing; dragging is what counts there. */
        @JvmStatic
        fun onItemClick(fragment: HomeFragment, view: View) {
            // performClick runs the view's own click listener.
            if (!fragment.reorderMode) view.performClick()
        }

        /**
         * A long press on a home slot picks another app for it; on a shortcut icon it opens the
         * icon's menu (choose app, choose icon, reset).
         */
        @JvmStatic
        fun onItemLongClick(fragment: HomeFragment, view: View) {
            val binding = fragment.binding ?: return
            if (fragment.reorderMode) return
            // A slot view's 0-based index plus one is its slot number.
            val slot = binding.slots.indexOf(view)
            if (slot >= 0) {
                fragment.openAppPicker(slot + 1, false, false)
                return
            }
            val icon = binding.shortcuts.indexOf(view)
            if (icon < 0) return
            val context = fragment.requireContext()
            val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val dialog = AlertDialog.Builder(context).setView(list).create()
            val padding = LauncherUtils.dpToPx(16)
            // Position 0..2 picks choose app, choose icon or reset, and the icon's index is passed
            // along with it.
            listOf(R.string.choose_app, R.string.choose_icon, R.string.reset).forEachIndexed { position, text ->
                list.addView(TextView(context).apply {
                    setText(text)
                    textSize = 18f
                    setPadding(padding * 2, padding, padding * 2, padding)
                    setOnClickListener(HomeMenuClickListener(dialog, position, fragment, icon))
                })
            }
            dialog.show()
        }

        /**
         * With the theme's colour chosen, home texts follow the wallpaper: dark on a wallpaper
         * that supports dark text, light otherwise.
         */
        @JvmStatic
        fun applyWallpaperColors(fragment: HomeFragment, colors: WallpaperColors?) {
            if (colors == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return
            // colorHints is a bit mask; infix and binds tighter than !=, so this tests the
            // dark-text bit.
            val dark = colors.colorHints and WallpaperColors.HINT_SUPPORTS_DARK_TEXT != 0
            fragment.wallpaperTextColor = if (dark) Color.BLACK else Color.WHITE
            // Only text colours need redrawing, so the refresh is partial.
            fragment.refresh(false)
        }
    }
}
