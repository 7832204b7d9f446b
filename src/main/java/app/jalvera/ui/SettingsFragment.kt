/*
 * Runs the settings screen, where each row opens a number picker, a seek bar, a switch, a dialog
 * or another navigation destination, and writes its result through PrefsStore. Much of the work
 * goes to listener objects that are built with this fragment and an integer kind. The public
 * methods here (updateViews, onValuePicked, onWidgetBound and the widget helpers) are what those
 * objects can reach. Adding a widget starts in showWidgetPicker, then goes to
 * SettingsChangeHandler kind 0, then onWidgetBound. From there it ends in configureWidget followed
 * by finishAddingWidget, or in discardWidget. Result launchers are registered in onCreate, and
 * views, prefs and the view model are set up in onViewCreated, before any click can arrive.
 */
package app.jalvera.ui

import android.app.Dialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.widget.doAfterTextChanged
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.backup.PrefsStore
import app.jalvera.MainActivity
import app.jalvera.listeners.ActionClickListener2
import app.jalvera.listeners.AppearanceSettings
import app.jalvera.listeners.LauncherWidgetHost
import app.jalvera.listeners.ListAdapterHolder
import app.jalvera.listeners.LiveDataObserver
import app.jalvera.listeners.OpacityChangeHandler
import app.jalvera.listeners.ScopeDismissListener
import app.jalvera.listeners.ScrapHeapRecycler
import app.jalvera.listeners.SearchTextWatcher
import app.jalvera.listeners.SelectorFunction
import app.jalvera.listeners.SeekBarListener
import app.jalvera.listeners.SettingsAction
import app.jalvera.listeners.SettingsChangeHandler
import app.jalvera.listeners.SettingsClickListener
import app.jalvera.listeners.SettingsWidgetResultListener
import app.jalvera.listeners.StyleReducer
import app.jalvera.listeners.VisibilityFilter
import app.jalvera.listeners.WidgetPickerAdapter
import app.jalvera.listeners.WidgetPickerEntry
import app.jalvera.listeners.WidgetViewModel
import app.jalvera.listeners.widgetRefreshCoroutine
import app.launcher.util.LauncherUtils
import app.launcher.viewmodel.LauncherViewModel
import com.pierspad.betterlauncher.R
import databinding.ClockPageBinding
import databinding.SettingsBinding
import databinding.WidgetPickerBinding
import java.text.NumberFormat
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The settings screen (destination settingsFragment): home, drawer, limits, the accessibility
 * service and Xiaomi steps, appearance and backup, with a search over all rows.
 */
class SettingsFragment : Fragment() {
    /**
     * Created in onViewCreated, so touching it earlier throws an
     * UninitializedPropertyAccessException.
     */
    lateinit var prefs: PrefsStore
    lateinit var viewModel: LauncherViewModel
    lateinit var binding: SettingsBinding

    /**
     * Stays null until the post at the end of onViewCreated runs.
     */
    @JvmField
    var searchIndex: VisibilityFilter? = null

    /**
     * Holds the most recent dialog shown by pick, showClockDialog or showInfoDialog; each new one
     * replaces the last.
     */
    @JvmField
    var activeDialog: Dialog? = null

    lateinit var appWidgetHost: LauncherWidgetHost
    lateinit var appWidgetManager: AppWidgetManager

    /**
     * finishAddingWidget and discardWidget both set it back to 0.
     */
    @JvmField
    var pendingWidgetId = 0

    /** ACTION_APPWIDGET_BIND, for SettingsChangeHandler kind 0. */
    lateinit var widgetPickerLauncher: ActivityResultLauncher<Intent>
    /**
     * Starts a widget's own configure activity; its result goes to SettingsWidgetResultListener
     * kind 1.
     */
    private lateinit var configureLauncher: ActivityResultLauncher<Intent>
    /**
     * Opens the system usage access screen; its result goes to SettingsWidgetResultListener kind
     * 0.
     */
    private lateinit var usageAccessLauncher: ActivityResultLauncher<Intent>

    /** What the open number picker sets (SettingsChangeHandler kind 7). */
    private var pickTarget: (Int) -> Unit = {}

    /** The default-launcher prompt was opened; its outcome is counted on return. */
    private var launcherPrompted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // One contract serves all three launchers, and the listener kind tells them apart. They
        // are registered in onCreate because the Activity Result API only allows registration
        // before the fragment is started.
        val contract = ActivityResultContracts.StartActivityForResult()
        usageAccessLauncher = registerForActivityResult(contract, SettingsWidgetResultListener(this, 0))
        configureLauncher = registerForActivityResult(contract, SettingsWidgetResultListener(this, 1))
        widgetPickerLauncher = registerForActivityResult(contract, SettingsWidgetResultListener(this, 2))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        prefs = PrefsStore(context)
        // Scoped to the activity, so this is the same LauncherViewModel instance that other
        // fragments of the activity get.
        viewModel = ViewModelProvider(requireActivity())[LauncherViewModel::class.java]
        appWidgetManager = AppWidgetManager.getInstance(context)
        // Widget ids are allocated and deleted through the host with this id, so the same
        // WIDGET_HOST_ID must be used wherever widgets are handled.
        appWidgetHost = LauncherWidgetHost(context, WIDGET_HOST_ID)
        val b = binding
        b.backButton.setOnClickListener(SettingsClickListener(this, 8))
        b.defaultLauncherText.setOnClickListener {
            // The flag makes onResume check whether this app became the default home once the user
            // comes back from the system screen.
            launcherPrompted = true
            LauncherUtils.openDefaultAppsSettings(context)
        }
        // Both count rows allow 0 to 8; pick clamps a stored value outside that range before
        // showing it.
        onClick(R.id.settingsSlotCount) { pick(R.string.home_apps, 0, 8, prefs.slotCount, SettingsChangeHandler(this, 4)::invoke) }
        onClick(R.id.settingsShortcutCount) { pick(R.string.shortcut_icons, 0, 8, prefs.shortcutCount, SettingsChangeHandler(this, 5)::invoke) }
        onClick(R.id.settingsAlignment) {
            // pickTarget has to be set before pick opens, because both alignment rows share
            // handler kind 7 and onValuePicked runs whatever was stored last.
            pickTarget = { prefs.alignment = it; viewModel.setHomeAlignment(it); updateViews() }
            pick(R.string.home_alignment, 0, 2, prefs.alignment, SettingsChangeHandler(this, 7)::invoke)
        }
        onClick(R.id.settingsShortcutAlignment) {
            pickTarget = { prefs.alignmentOther = it; viewModel.refreshHome(true); updateViews() }
            pick(R.string.shortcut_alignment, 0, 2, prefs.alignmentOther, SettingsChangeHandler(this, 7)::invoke)
        }
        // Maps a scale of 0.5 to 1.5 onto 0 to 10; for example, a scale of 1.0 gives round(0.5 ×
        // 10) = 5, and 1.5 gives 10.
        onClick(R.id.settingsTextScale) { pick(R.string.text_size, 0, 10, Math.round((prefs.scale - 0.5f) * 10), SettingsChangeHandler(this, 6)::invoke) }
        // Multiplying by 20 maps an icon scale of 0.5 to 10, 1.0 to 20 and 1.5 to 30, which
        // matches the picker's range.
        onClick(R.id.settingsIconScale) { pick(R.string.icon_size, 10, 30, Math.round(prefs.iconScale * 20), SettingsChangeHandler(this, 8)::invoke) }
        // Progress is the index into opacitySteps; for example, an opacity of 0.65 gives
        // round(13.0) = 13.
        b.homeOpacity.progress = Math.round(prefs.opacityHome * 20)
        b.homeOpacity.setOnSeekBarChangeListener(SeekBarListener(OpacityChangeHandler(this, context, opacitySteps, 0), SelectorFunction(14), SelectorFunction(14)))
        b.drawerOpacity.progress = Math.round(prefs.opacityDrawer * 20)
        b.drawerOpacity.setOnSeekBarChangeListener(SeekBarListener(OpacityChangeHandler(this, context, opacitySteps, 1), SelectorFunction(14), SelectorFunction(14)))
        // Each row navigates to the drawer with its own number under the bundle key "flag": 11 to
        // 15 for the first five rows and 101 to 103 for the last three.
        listOf(R.id.settingsLeftApp to 11, R.id.settingsRightApp to 12, R.id.settingsQuickApp1 to 13, R.id.settingsQuickApp2 to 14,
            R.id.settingsQuickApp3 to 15, R.id.settingsHiddenApps to 101, R.id.settingsLockApps to 102, R.id.settingsLimitApps to 103
        ).forEach { (id, flag) -> onClick(id) { openDrawer(flag) } }
        // The switches write to prefs directly. When updateViews sets isChecked from prefs, any
        // listener that fires only writes back the same value.
        b.lockMode.setOnCheckedChangeListener { _, checked -> prefs.lockModeOn = checked }
        b.hideHint.setOnCheckedChangeListener { _, checked -> prefs.hideHint = checked }
        b.limitsEnabled.setOnCheckedChangeListener { _, checked -> prefs.limitsEnabled = checked }
        onClick(R.id.settingsReorder) {
            // The event is set before popping back to mainFragment; inclusive is false, so
            // mainFragment stays on the stack.
            viewModel.navigationEvents.value = Unit
            findNavController().popBackStack(R.id.mainFragment, false)
        }
        onClick(R.id.settingsAddWidget) { showWidgetPicker() }
        // 1 - sortMode switches between 0 and 1; for example, 0 becomes 1.
        onClick(R.id.settingsSortMode) { viewModel.setSortMode(1 - prefs.sortMode); updateViews() }
        onClick(R.id.settingsUsageAccess) {
            // If no activity handles the intent, launch throws; runCatching swallows that, so the
            // tap does nothing.
            runCatching { usageAccessLauncher.launch(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)) }
        }
        b.accessibilityToggle.setOnClickListener(SettingsClickListener(this, 10))
        // Positions 8 and 10 go to the back button and the accessibility toggle above, so this
        // list leaves them out.
        listOf(R.id.settingsBackgroundAccess to 0, R.id.settingsAccessibility to 1, R.id.settingsRestricted to 2, R.id.settingsPowerKeeper to 3,
            R.id.settingsOptionA to 4, R.id.settingsOptionB to 5, R.id.settingsAutoStart to 6, R.id.settingsAppInfo to 7,
            R.id.settingsXiaomiGestures to 9, R.id.settingsNavigation to 11
        ).forEach { (id, position) -> b.root.findViewById<View>(id).setOnClickListener(SettingsClickListener(this, position)) }
        onClick(R.id.settingsClock) { showClockDialog() }
        onClick(R.id.settingsFont) { findNavController().navigate(R.id.action_settingsFragment_to_fontPickerFragment) }
        onClick(R.id.settingsLanguage) { findNavController().navigate(R.id.action_settingsFragment_to_languagePickerFragment) }
        onClick(R.id.settingsTheme) {
            // Cycles follow system, then light, then dark, then back to follow system; the else
            // branch sends dark, or any other stored value, back to follow system.
            prefs.appTheme = when (prefs.appTheme) {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> AppCompatDelegate.MODE_NIGHT_NO
                AppCompatDelegate.MODE_NIGHT_NO -> AppCompatDelegate.MODE_NIGHT_YES
                else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
            // setDefaultNightMode applies to the whole app, and AppCompat recreates started
            // activities whose night mode changes.
            AppCompatDelegate.setDefaultNightMode(prefs.appTheme)
            updateViews()
        }
        onClick(R.id.settingsBackup) { findNavController().navigate(R.id.action_settingsFragment_to_backupRestoreFragment) }
        onClick(R.id.settingsReset) {
            // Reset only happens through the dialog's positive button, which runs SettingsAction
            // kind 3.
            showInfoDialog(R.string.reset_settings, R.string.reset_settings_message, R.string.reset, R.string.cancel, SettingsAction(this, 3))
        }
        b.searchInput.addTextChangedListener(SearchTextWatcher(1, this))
        viewModel.refreshEvent.observe(viewLifecycleOwner, LiveDataObserver(1, this))
        updateViews()
        // Posted so the index is built after the sections have been laid out; the check skips it
        // if the fragment has gone by then.
        b.sections.post { if (view.isAttachedToWindow || isAdded) searchIndex = VisibilityFilter(context, b.sections) }
    }

    override fun onResume() {
        super.onResume()
        (activity as? MainActivity)?.onFragmentResume(true)
        if (launcherPrompted) {
            // The flag is cleared before the check, so later resumes do not report the outcome
            // again.
            launcherPrompted = false
            SettingsChangeHandler(this, 1).invoke(LauncherUtils.getDefaultHomePackage(requireContext()) == requireContext().packageName)
        }
        // Runs on every resume because the accessibility service can be turned on or off in system
        // settings while this screen is hidden.
        refreshToggles()
    }

    private fun onClick(id: Int, action: () -> Unit) = binding.root.findViewById<View>(id).setOnClickListener { action() }

    private fun openDrawer(flag: Int) =
        findNavController().navigate(R.id.action_settingsFragment_to_appDrawerFragment, bundleOf("flag" to flag))

    /** A number picker from min to max; OK hands the value to onPick. */
    private fun pick(titleRes: Int, min: Int, max: Int, value: Int, onPick: (Any?) -> Any?) {
        val picker = NumberPicker(requireContext()).apply {
            minValue = min
            maxValue = max
            // A stored value outside the range is shown clamped; for example, 12 with a maximum of
            // 8 shows 8.
            this.value = value.coerceIn(min, max)
        }
        // The dismiss listener runs after OK and after Cancel alike.
        activeDialog = AlertDialog.Builder(requireContext()).setTitle(titleRes).setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ -> onPick(picker.value) }
            .setNegativeButton(R.string.cancel, null)
            .setOnDismissListener { SettingsAction(this, 2).invoke() }
            .show()
    }

    /**
     * The clock and appearance dialog: a preview of the clock and a row of chips for each part
     * of the style. A chip changes only the dialog's copy; Apply saves it and home follows.
     */
    private fun showClockDialog() {
        val context = requireContext()
        val page = ClockPageBinding.inflate(layoutInflater)
        // The dialog's working copy of the style; chips replace element, and prefs stay untouched
        // until Apply.
        val selected = Ref.ObjectRef<AppearanceSettings>().apply { element = AppearanceSettings.fromPrefs(prefs) }
        val rows = ArrayList<Any?>()
        val textColor = LauncherUtils.getThemeAttrData(context, R.attr.primaryColor)
        val selectedColor = context.getColor(R.color.chip_selected_text)
        // Each row: its title, its chips (value to label), then the SelectorFunction kinds that
        // read its value and whether it applies, and the StyleReducer kind that sets it.
        fun row(title: Int, symbols: List<Pair<Int, Int>>, value: Int, enabled: Int, reducer: Int) {
            // SelectorFunction and StyleReducer are cast to function types; the casts are
            // unchecked, so a mismatched kind would only fail when it is called.
            @Suppress("UNCHECKED_CAST")
            LauncherUtils.addSymbolGrid(
                context, page, rows, textColor, LauncherUtils.defaultTypeface, selected, prefs, selectedColor, title, symbols, 3,
                enabledCheck = SelectorFunction(enabled) as (AppearanceSettings) -> Boolean,
                selectedValueOf = SelectorFunction(value) as (AppearanceSettings) -> Int,
                onSelected = StyleReducer(reducer) as (AppearanceSettings, Int) -> AppearanceSettings,
            )
        }
        // For example, this row reads its value with selector 13, its enabled state with selector
        // 9, and sets it through reducer 5.
        row(R.string.clock_and_date, listOf(0 to R.string.show_nothing, 1 to R.string.show_clock, 2 to R.string.show_clock_and_date), 13, 9, 5)
        row(R.string.clock_style, listOf(0 to R.string.clock_style_auto, 1 to R.string.clock_24_hour, 2 to R.string.clock_12_hour), 8, 7, 3)
        row(R.string.clock_size, listOf(0 to R.string.size_small, 1 to R.string.size_medium, 2 to R.string.size_large), 6, 12, 2)
        // Unlike the other rows, whose chip values are indices, these chip values are text sizes
        // of 18, 22 and 26.
        row(R.string.home_text_size, listOf(18 to R.string.size_small, 22 to R.string.size_medium, 26 to R.string.size_large), 4, 9, 1)
        row(R.string.text_colour, listOf(0 to R.string.colour_theme, 1 to R.string.colour_white, 2 to R.string.colour_black), 2, 9, 0)
        // The icon mode row is only offered where LauncherUtils reports support for it.
        if (LauncherUtils.isIconModeSupported(context)) {
            row(R.string.icon_mode, listOf(0 to R.string.icon_mode_labels, 1 to R.string.icon_mode_icons), 11, 9, 4)
        }
        // Draws the first preview from the copy loaded out of prefs.
        LauncherUtils.updateClockView(selected, page, prefs, rows)
        val dialog = AlertDialog.Builder(context).setView(page.root)
            .setOnDismissListener { SettingsAction(this, 2).invoke() }
            .create()
        // The Apply button gets the handler, the shared working copy and the dialog.
        page.applyButton.setOnClickListener(ActionClickListener2(SettingsChangeHandler(this, 3), selected, dialog, 6))
        activeDialog = dialog
        dialog.show()
    }

    /**
     * The installed widgets, with their previews and a search field; a tap hands the provider to
     * SettingsChangeHandler kind 0, which binds it for home.
     */
    private fun showWidgetPicker() {
        val context = requireContext()
        val page = WidgetPickerBinding.inflate(layoutInflater)
        val widgets = ViewModelProvider(requireActivity())[WidgetViewModel::class.java]
        // The list gets its own Main scope; with SupervisorJob, one failing child does not cancel
        // the others. The scope is passed to the dismiss listener together with the list and
        // adapter.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        // Holds the list currently shown, which both the search filter and the refresh coroutine
        // read and replace.
        val shown = Ref.ObjectRef<List<WidgetPickerEntry>>().apply { element = widgets.widgets }
        val space = HomeFragment.widgetSpace(context)
        // Previews are sized to the home widget space, with a quarter of its width as the last
        // size argument.
        val adapter = WidgetPickerAdapter(layoutInflater, appWidgetManager, scope, widgets.iconCache, space.width, space.height, space.width / 4, shown.element)
        page.list.adapter = adapter
        page.list.emptyView = page.emptyText
        page.list.setRecyclerListener(ScrapHeapRecycler())
        val dialog = AlertDialog.Builder(context).setView(page.root)
            .setOnDismissListener(ScopeDismissListener(scope, page.list, ListAdapterHolder(adapter)))
            .create()
        page.list.setOnItemClickListener { _, _, position, _ ->
            val info = adapter.getItem(position).info
            // The picker is closed before the provider is handed on to be bound.
            dialog.dismiss()
            SettingsChangeHandler(this, 0).invoke(info)
        }
        page.searchInput.doAfterTextChanged { LauncherUtils.filterAppList(page, adapter, shown, page.list) }
        scope.launch { widgetRefreshCoroutine(widgets, context, appWidgetManager, shown, page, adapter, page.list) }
        dialog.show()
    }

    /** Shows every row's current value. */
    fun updateViews() {
        val b = binding
        // The alignment values are clamped to 0 to 2 below so they always index this array.
        val alignments = resources.getStringArray(R.array.alignments)
        b.defaultLauncherText.setText(
            if (LauncherUtils.getDefaultHomePackage(requireContext()) == requireContext().packageName) R.string.change_default_launcher
            else R.string.set_default_launcher
        )
        b.slotCountText.text = prefs.slotCount.toString()
        b.shortcutCountText.text = prefs.shortcutCount.toString()
        b.alignmentText.text = alignments[prefs.alignment.coerceIn(0, 2)]
        b.shortcutAlignmentText.text = alignments[prefs.alignmentOther.coerceIn(0, 2)]
        // Percent formatting is locale-dependent; for example, a scale of 1.25 shows as "125%" in
        // English.
        b.textScaleText.text = NumberFormat.getPercentInstance().format(prefs.scale)
        b.iconScaleText.text = NumberFormat.getPercentInstance().format(prefs.iconScale)
        b.homeOpacityValue.text = NumberFormat.getPercentInstance().format(prefs.opacityHome)
        b.drawerOpacityValue.text = NumberFormat.getPercentInstance().format(prefs.opacityDrawer)
        b.sortModeText.setText(if (prefs.sortMode == 1) R.string.sort_by_usage else R.string.sort_alphabetical)
        b.themeText.text = resources.getStringArray(R.array.themes)[prefs.appTheme.coerceIn(-1, 1) + 1]
        b.lockMode.isChecked = prefs.lockModeOn
        b.hideHint.isChecked = prefs.hideHint
        b.limitsEnabled.isChecked = prefs.limitsEnabled
        refreshToggles()
    }

    fun refreshSettings() = updateViews()

    fun refreshViews() = updateViews()

    /** The text scale changed: home lays itself out again. */
    fun refreshLayout() {
        viewModel.refreshHome(true)
        updateViews()
    }

    /**
     * Runs the setter that the last alignment row stored in pickTarget.
     */
    fun onValuePicked(value: Int) = pickTarget(value)

    fun refreshToggles() {
        val b = binding
        b.backgroundOption.isChecked = prefs.backgroundPref
        b.recentsLockOption.isChecked = prefs.recentsLockPref
        // The toggle is on only when the preference is set and the service is actually enabled.
        b.accessibilityToggle.isChecked = prefs.accessibilityPref && LauncherUtils.isAccessibilityServiceEnabled(requireContext())
    }

    /** Home dims the wallpaper as set, when the seek bar is dragged. */
    fun applyHomeOpacity(progress: Int) = viewModel.refreshHome(true)

    /** A dialog with a title, a message and one or two buttons; the positive one runs positiveAction. */
    fun showInfoDialog(titleRes: Int, messageRes: Int, positiveRes: Int, negativeRes: Int?, positiveAction: (() -> Any?)?) {
        // A null negativeRes gives a dialog with only the positive button.
        activeDialog = AlertDialog.Builder(requireContext()).setTitle(titleRes).setMessage(messageRes)
            .setPositiveButton(positiveRes) { _, _ -> positiveAction?.invoke() }
            .apply { if (negativeRes != null) setNegativeButton(negativeRes, null) }
            .setOnDismissListener { SettingsAction(this, 2).invoke() }
            .show()
    }

    /** The bind was allowed: configure the widget if it asks for it, else it is added. */
    fun onWidgetBound(id: Int) {
        // A null info has no configure activity, so the widget is added straight away.
        if (appWidgetManager.getAppWidgetInfo(id)?.configure != null) configureWidget(id) else finishAddingWidget(id)
    }

    fun configureWidget(id: Int) {
        // The elvis return covers info that vanished since onWidgetBound checked it.
        val configure = appWidgetManager.getAppWidgetInfo(id)?.configure ?: return finishAddingWidget(id)
        // If the configure activity cannot be launched, the id is discarded rather than left
        // allocated.
        runCatching {
            configureLauncher.launch(Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setComponent(configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id))
        }.onFailure { discardWidget(id) }
    }

    /** The widget is on home now. */
    fun finishAddingWidget(id: Int) {
        // Clears the pending id before saving, so the widget is no longer treated as in progress.
        pendingWidgetId = 0
        prefs.saveWidgetId(id)
        viewModel.refreshHome(true)
    }

    fun discardWidget(id: Int) {
        pendingWidgetId = 0
        deleteWidgetId(id)
    }

    fun deleteWidgetId(id: Int) {
        appWidgetHost.deleteAppWidgetId(id)
        // Frees the id in the host and removes it from the stored ids.
        prefs.widgetIds = prefs.widgetIds - id
    }

    companion object {
        const val WIDGET_HOST_ID = 1024

        /** Opacity steps of the seek bars: progress 0..20 gives 0 to 1. */
        @JvmField
        val opacitySteps = (0..20).map { it / 20f }

        /** Saves the home or drawer opacity picked with a seek bar (labelRes tells which). */
        @JvmStatic
        fun updateOpacity(context: Context, items: List<*>, fragment: SettingsFragment, progress: Int, labelRes: Int) {
            // Clamping keeps the index valid; for example, progress 13 gives 0.65, and 25 gives
            // the last step, 1.0.
            val value = items[progress.coerceIn(0, items.size - 1)] as Float
            // Any label other than the home one saves the drawer opacity.
            if (labelRes == R.string.opacity_home) fragment.prefs.opacityHome = value else fragment.prefs.opacityDrawer = value
        }

        /** The other side for an alignment (start and end swap, centre stays). */
        @JvmStatic
        fun mapSize(alignment: Int): Int = 2 - alignment.coerceIn(0, 2)

        /** Home labels beside icons are smaller: three quarters of the given text size. */
        @JvmStatic
        fun iconModeTextSize(textSize: Int): Int = textSize * 3 / 4
    }
}
