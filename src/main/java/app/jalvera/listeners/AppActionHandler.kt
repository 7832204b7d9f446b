/*
 * Carries out launcher drawer actions, choosing the action by an integer id fixed when the object
 * is built, so the fragment can hand one instance to code expecting either a one-argument or a
 * two-argument function. The single-argument path casts its argument to the type each id needs,
 * with no checks. It covers reading an app's limit state, opening or applying the chosen item, app
 * info, uninstalling or unpinning, folder dialogs, and pushing observed data into the fragment's
 * fields before calling its refresh methods. Every branch works through the shared fragment state:
 * viewModel, prefs, adapter and the item lists. Most branches that open something end by popping
 * the navigation back stack.
 */
package app.jalvera.listeners

import app.accessibility.ActionFunction
import app.accessibility.ShortcutHelper
import android.content.Context
import android.os.Build
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.findNavController
import app.jalvera.ui.AppDrawerFragment
import com.pierspad.betterlauncher.R
import app.backup.AppItem
import app.backup.ContactItem
import app.backup.FolderHeaderItem
import app.backup.ListItem
import app.backup.PinnedShortcutItem
import app.backup.PrivateSpaceHeaderItem
import app.backup.SettingTileItem
import app.launcher.util.LauncherUtils
import app.launcher.viewmodel.LauncherViewModel
import app.launcher.viewmodel.LimitResult

/**
 * Implementing both function types over Any? lets one object serve either arity; because each
 * invoke must return Any, branches that only cause effects give back Unit explicitly.
 */
class AppActionHandler(private val fragment: AppDrawerFragment, private val actionId: Int) : (Any?) -> Any, (Any?, Any?) -> Any {
    /**
     * The row panel's actions on an item: 18 hides or shows it (the position is not used), 19
     * gives it the name passed.
     */
    override fun invoke(app: Any?, arg: Any?): Any = when (actionId) {
        // Every id other than 18 takes the rename branch, so arg must then be a non-null String or
        // the cast throws.
        18 -> fragment.toggleHidden(app as ListItem)
        else -> fragment.rename(app as ListItem, arg as String)
    }

    /**
     * A wrong argument type for an id ends in a ClassCastException, since each branch casts before
     * it checks anything.
     */
    override fun invoke(app: Any?): Any = when (actionId) {
        0 -> {
            val app = app as ListItem
            val vm = fragment.viewModel
            // Yields a Boolean, true only for an AppItem with a stored limit under its app key;
            // headers, contacts and other items give false.
            app is AppItem && vm.prefs.hasLimit(
                LauncherViewModel.appKey(
                    app
                )
            )
        }
        1 -> {
            val app = app as ListItem
            val vm = fragment.viewModel
            // Items that are not apps report level 0.
            if (app is AppItem) vm.prefs.getLimitLevel(LauncherViewModel.appKey(app)) else 0
        }
        2 -> {
            val app = app as ListItem
            val prefs = fragment.viewModel.prefs
            if (app is AppItem) {
                val key = LauncherViewModel.appKey(app)
                if (prefs.hasLimit(key)) {
                    val target = prefs.getLimitUntil(key)
                    // The remaining time is in milliseconds and never negative: a deadline of
                    // 10_000 read at 7_000 gives 3_000, and one already passed gives 0. Apps with
                    // no limit, and non-apps, also give 0L.
                    val rem = target - System.currentTimeMillis()
                    if (rem > 0) rem else 0L
                } else 0L
            } else 0L
        }
        3 -> {
            val app = app as ListItem
            if (app is SettingTileItem) {
                val ctx = fragment.requireContext()
                // A setting tile opens the action it stores, but only if some activity resolves
                // it; otherwise the general settings screen opens instead.
                val intent = android.content.Intent(app.intentAction).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    if (intent.resolveActivity(ctx.packageManager) != null) {
                        ctx.startActivity(intent)
                    } else {
                        ctx.startActivity(android.content.Intent(android.provider.Settings.ACTION_SETTINGS).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                } catch (e: Exception) {
                    // If the launch throws, the general settings screen is tried once more, and a
                    // second failure is dropped without any message.
                    e.printStackTrace()
                    try {
                        ctx.startActivity(android.content.Intent(android.provider.Settings.ACTION_SETTINGS).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
                    } catch (_: Exception) {}
                }
                // Goes back to the main screen whether or not a settings screen actually opened.
                fragment.findNavController().popBackStack(R.id.mainFragment, false)
            } else if (app is ContactItem) {
                val ctx = fragment.requireContext()
                try {
                    // A contact opens its stored lookup URI with ACTION_VIEW, and a parse or
                    // launch failure shows a snackbar instead.
                    val uri = android.net.Uri.parse(app.lookupUri)
                    val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, uri)
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                    ctx.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LauncherUtils.showSnackbar(0, ctx, ctx.getString(R.string.unable_to_open_app))
                }
                fragment.findNavController().popBackStack(R.id.mainFragment, false)
            } else {
                // For all other items, the fragment's flag picks the mode. Flags 102 and 103
                // toggle a state and keep the drawer open, while any other flag hands the item to
                // the view model and then leaves the screen.
                when (fragment.flag) {
                    // Toggles the app's lock
                    102 -> {
                        if (app is AppItem) {
                            // toggleBanned returns the new state, which chooses between the locked
                            // and unlocked message.
                            val isBanned = fragment.viewModel.toggleBanned(app)
                            LauncherUtils.showSnackbar(
                                0,
                                fragment.requireContext(),
                                fragment.getString(if (isBanned) R.string.app_locked_toast else R.string.app_unlocked_toast)
                            )
                            // The whole list is redrawn so rows show the new lock state.
                            fragment.adapter.notifyDataSetChanged()
                        }
                    }
                    // Toggles the app's usage limit
                    103 -> {
                        if (app is AppItem) {
                            // Only Limited changes anything. Banned and CompulsiveLimit refuse the
                            // change and just show a message, without redrawing the list.
                            when (val state = fragment.viewModel.toggleUsageLimit(app)) {
                                is LimitResult.Limited -> {
                                    LauncherUtils.showSnackbar(
                                        0,
                                        fragment.requireContext(),
                                        fragment.getString(if (state.isLimited) R.string.app_limited_toast else R.string.app_unlimited_toast)
                                    )
                                    fragment.adapter.notifyDataSetChanged()
                                }
                                is LimitResult.Banned -> fragment.showMessage(fragment.getString(R.string.cannot_remove_limit_banned))
                                is LimitResult.CompulsiveLimit -> fragment.showMessage(fragment.resources.getString(R.string.cannot_remove_limit_compulsiveness, state.level))
                            }
                        }
                    }
                    else -> {
                        fragment.viewModel.applyAction(app, fragment.flag)
                        // An item with an empty package is reported as the default being restored,
                        // except under flag 100.
                        if (app.getPackage().isEmpty() && fragment.flag != 100) {
                            LauncherUtils.showSnackbar(0, fragment.requireContext(), fragment.getString(R.string.default_app_restored))
                        }
                        // Flags 100 and 101 go back to the main screen; every other flag pops only
                        // the drawer.
                        if (fragment.flag == 100 || fragment.flag == 101) {
                            fragment.findNavController().popBackStack(R.id.mainFragment, false)
                        } else {
                            fragment.findNavController().popBackStack()
                        }
                    }
                }
            }
            Unit
        }
        4 -> {
            val app = app as ListItem
            // Opens the system info screen for the item's package under its own user, then goes
            // back to the main screen.
            LauncherUtils.openAppInfo(fragment.requireContext(), app.user, app.getPackage())
            fragment.findNavController().popBackStack(R.id.mainFragment, false)
            Unit
        }
        5 -> {
            val app = app as ListItem
            // Headers, setting tiles and contacts have nothing to remove, yet the app reload below
            // still runs for them.
            when (app) {
                is PrivateSpaceHeaderItem, is FolderHeaderItem,
                is SettingTileItem, is ContactItem -> {}
                is PinnedShortcutItem -> {
                    // The shortcut calls below need API 25 (N_MR1). On older releases a pinned
                    // shortcut is left as it is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        val ctx = fragment.requireContext()
                        val pkg = app.appPackage
                        val shortcutId = app.shortcutId
                        val user = app.user
                        val lAppsService = ctx.getSystemService(Context.LAUNCHER_APPS_SERVICE) as android.content.pm.LauncherApps
                        val query = ShortcutHelper.newQuery().also {
                            ShortcutHelper.setPackage(it, pkg)
                            ShortcutHelper.setQueryFlags(it)
                        }
                        try {
                            // Unpins the shortcut by pinning only the other ones again
                            lAppsService.getShortcuts(query, user)?.let { allShortcuts ->
                                val filteredShortcuts = allShortcuts.filterNot { it.id == shortcutId }.map { it.id }
                                // For example, with a, b and c pinned, removing b passes [a, c].
                                lAppsService.pinShortcuts(pkg, filteredShortcuts, user)
                            }
                        } catch (e: SecurityException) {
                            // Each failure is only logged and never rethrown, so the reload after
                            // this block still runs.
                            android.util.Log.e("ShortcutHelper", "Permission denied to modify pinned shortcuts for $pkg", e)
                        } catch (e: IllegalStateException) {
                            android.util.Log.e("ShortcutHelper", "User profile unavailable for modifying pinned shortcuts for $pkg", e)
                        } catch (e: Exception) {
                            android.util.Log.e("ShortcutHelper", "Failed to modify pinned shortcuts for $pkg", e)
                        }
                    }
                }
                is AppItem -> {
                    val pkg = app.appPackage
                    val user = app.user
                    // Apps from another user profile are sent to their info screen instead of the
                    // uninstall dialog.
                    if (user != android.os.Process.myUserHandle()) {
                        LauncherUtils.openAppInfo(fragment.requireContext(), user, pkg)
                    } else if (LauncherUtils.isSystemApp(fragment.requireContext(), user, pkg)) {
                        // System apps get a message first and then their info screen, instead of
                        // an uninstall request.
                        fragment.showMessage(fragment.getString(R.string.system_app_cannot_delete))
                        LauncherUtils.openAppInfo(fragment.requireContext(), user, pkg)
                    } else {
                        // ACTION_DELETE with a package: URI asks the system to uninstall. The call
                        // returns at once, so the reload below can run before the app is gone.
                        fragment.requireContext().startActivity(android.content.Intent(android.content.Intent.ACTION_DELETE).apply {
                            data = android.net.Uri.parse("package:$pkg")
                        })
                    }
                }
            }
            fragment.viewModel.reloadApps(false)
            Unit
        }
        6 -> {
            val app = app as ListItem
            // Only apps with a package can join folders; any other item makes this branch do
            // nothing.
            if (app is AppItem && app.appPackage.isNotEmpty()) {
                // The key is the package and user joined by "|". Folder membership is checked
                // against this same form, and the last branch uses it for usage counts.
                val appKey = "${app.appPackage}|${app.user}"
                val folders = fragment.prefs.getFolders()
                if (folders.isEmpty()) {
                    // With no folders yet, the picker is skipped and the new-folder name prompt
                    // opens at once.
                    fragment.showInputDialog(R.string.new_folder, null, R.string.create, ActionFunction(appKey, 2, fragment))
                } else {
                    val ctx = fragment.requireContext()
                    val layout = fragment.layoutInflater.inflate(R.layout.dialog_list_picker, null)
                    val title = layout.findViewById<android.widget.TextView>(R.id.pickerTitle)
                    val container = layout.findViewById<android.widget.LinearLayout>(R.id.pickerList)
                    title.setText(R.string.add_to_group)
                    title.visibility = android.view.View.VISIBLE
                    val alertBuilder = AlertDialog.Builder(ctx).setView(layout)
                    val dialog = alertBuilder.create()
                    // A transparent window background lets the inflated layout's own background
                    // show.
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    val dp14 = LauncherUtils.dpToPx(14)
                    val dp10 = LauncherUtils.dpToPx(10)
                    val tv = android.util.TypedValue()
                    // Resolves the theme's selectable background so rows give touch feedback.
                    ctx.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true)
                    val bgRes = tv.resourceId
                    // A mutable list of whether the app is in each folder, in the same order as
                    // folders. Every row's listener receives the same list, so a click can update
                    // it.
                    val initialStates = folders.map { folder -> appKey in folder.apps }.toCollection(ArrayList())
                    for ((index, folder) in folders.withIndex()) {
                        val row = android.widget.TextView(ctx)
                        // Folders that already hold the app get a check mark; the others get
                        // spaces so the names line up.
                        row.text = (if (initialStates[index]) "✓  " else "    ") + folder.name
                        row.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 18f)
                        row.setTextColor(LauncherUtils.getThemeAttrData(ctx, R.attr.primaryColor))
                        row.gravity = android.view.Gravity.CENTER_VERTICAL
                        row.setPadding(dp10, dp14, dp10, dp14)
                        row.setBackgroundResource(bgRes)
                        val iconRes = R.drawable.ic_sc_folder
                        val icon = ctx.getDrawable(iconRes)?.also {
                            // The icon is 20dp in pixels, so a density of 2.0 gives 40px. Bounds
                            // must be set because the relative compound drawable setter uses the
                            // drawable's existing bounds.
                            val size = (20 * row.resources.displayMetrics.density).toInt()
                            it.setBounds(0, 0, size, size)
                            it.setTint(LauncherUtils.getThemeAttrData(ctx, R.attr.primaryColor))
                        }
                        row.setCompoundDrawablesRelative(icon, null, null, null)
                        row.compoundDrawablePadding = LauncherUtils.dpToPx(14)
                        row.setOnClickListener(AppToggleClickListener(initialStates, index, row, folder, appKey, fragment, folders))
                        container.addView(row)
                    }
                    val newFolderTv = android.widget.TextView(ctx)
                    newFolderTv.text = fragment.getString(R.string.new_folder)
                    newFolderTv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 18f)
                    newFolderTv.setTextColor(LauncherUtils.getThemeAttrData(ctx, R.attr.primaryColor))
                    newFolderTv.gravity = android.view.Gravity.CENTER_VERTICAL
                    newFolderTv.setPadding(dp10, dp14, dp10, dp14)
                    newFolderTv.setBackgroundResource(bgRes)
                    val newFolderIcon = ctx.getDrawable(R.drawable.ic_check)?.also {
                        val size = (20 * newFolderTv.resources.displayMetrics.density).toInt()
                        it.setBounds(0, 0, size, size)
                        it.setTint(LauncherUtils.getThemeAttrData(ctx, R.attr.primaryColor))
                    }
                    newFolderTv.setCompoundDrawablesRelative(newFolderIcon, null, null, null)
                    newFolderTv.compoundDrawablePadding = LauncherUtils.dpToPx(14)
                    val finalAppKey = appKey
                    // The last row starts folder creation, and gets the dialog so it can use it
                    // when clicked.
                    newFolderTv.setOnClickListener(ActionClickListener2(dialog, fragment, finalAppKey, 4))
                    container.addView(newFolderTv)
                    dialog.show()
                }
            }
            Unit
        }
        7 -> {
            // The argument is a Boolean here; true redraws every row in place without changing the
            // list.
            if (app as Boolean) {
                val adapter = fragment.adapter
                val size = adapter.itemCount
                adapter.notifyItemRangeChanged(0, size, null)
            }
            Unit
        }
        8 -> {
            // A null list leaves the adapter as it is; otherwise its items are copied into a new
            // ArrayList.
            val results = app as List<*>?
            if (results != null) {
                val adapter = fragment.adapter
                adapter.updateItems(ArrayList(results))
            }
            Unit
        }
        9 -> {
            // Ids 9, 11, 12 and 13 each store one field on the fragment and rebuild the list, and
            // the branch returns whatever refreshItems returns.
            fragment.drawerItems = app as List<*>
            fragment.refreshItems()
        }
        10 -> {
            val contacts = app as List<*>?
            fragment.contacts = if (!fragment.prefs.isContactsEnabled() || androidx.core.content.ContextCompat.checkSelfPermission(fragment.requireContext(), android.Manifest.permission.READ_CONTACTS) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                emptyList()
            } else {
                contacts ?: emptyList()
            }
            fragment.refreshContacts()
        }
        11 -> {
            fragment.extrasVisible = app as Boolean
            fragment.refreshItems()
        }
        12 -> {
            fragment.itemsVisible = app as Boolean
            fragment.refreshItems()
        }
        13 -> {
            fragment.extraItems = app as List<*>
            fragment.refreshItems()
        }
        // Ids 14 and 15 return the view model's result directly.
        14 -> fragment.viewModel.isBanned(app as ListItem)
        15 -> fragment.viewModel.setLoading(false)
        16 -> {
            val folderId = app as String
            val prefs = fragment.prefs
            // An unknown folder id shows no dialog.
            prefs.getFolder(folderId)?.let { folder ->
                val ctx = fragment.requireContext()
                val layout = fragment.layoutInflater.inflate(R.layout.dialog_list_picker, null)
                val title = layout.findViewById<android.widget.TextView>(R.id.pickerTitle)
                val container = layout.findViewById<android.widget.LinearLayout>(R.id.pickerList)
                title.setText(folder.name)
                title.visibility = android.view.View.VISIBLE
                // Each option is a label, an icon and a callback; the row's listener gets both the
                // dialog and the callback.
                val actions: List<Triple<String, Int, () -> Any?>> = listOf(
                    Triple(fragment.getString(R.string.rename_folder), R.drawable.ic_rename, FolderDialogAction(fragment, folder, 0)),
                    Triple(fragment.getString(R.string.add_to_home), R.drawable.ic_sc_grid, FolderDialogAction(fragment, folder, 1)),
                    Triple(fragment.getString(R.string.delete_folder), R.drawable.ic_delete, FolderTaskAction(fragment, folderId, ctx, 0))
                )
                val alertBuilder = AlertDialog.Builder(ctx).setView(layout)
                val dialog = alertBuilder.create()
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                val dp14 = LauncherUtils.dpToPx(14)
                val dp10 = LauncherUtils.dpToPx(10)
                val tv = android.util.TypedValue()
                ctx.theme.resolveAttribute(android.R.attr.selectableItemBackground, tv, true)
                val bgRes = tv.resourceId
                for ((label, iconRes, action) in actions) {
                    val row = android.widget.TextView(ctx)
                    row.text = label
                    row.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 18f)
                    row.setTextColor(LauncherUtils.getThemeAttrData(ctx, R.attr.primaryColor))
                    row.gravity = android.view.Gravity.CENTER_VERTICAL
                    row.setPadding(dp10, dp14, dp10, dp14)
                    row.setBackgroundResource(bgRes)
                    val icon = ctx.getDrawable(iconRes)?.also {
                        val size = (20 * row.resources.displayMetrics.density).toInt()
                        it.setBounds(0, 0, size, size)
                        it.setTint(LauncherUtils.getThemeAttrData(ctx, R.attr.primaryColor))
                    }
                    row.setCompoundDrawablesRelative(icon, null, null, null)
                    row.compoundDrawablePadding = LauncherUtils.dpToPx(14)
                    row.setOnClickListener(DialogButtonListener(dialog, action))
                    container.addView(row)
                }
                dialog.show()
            }
            Unit
        }
        else -> {
            val app = app as ListItem
            // Any unlisted id returns the stored usage count for the item. An empty package gives
            // 0, and so does a count that was never stored.
            if (app.getPackage().isEmpty()) 0
            else {
                val prefs = fragment.prefs
                val appKey = "${app.getPackage()}|${app.user}"
                prefs.sharedPrefs.getInt("USAGE_$appKey", 0)
            }
        }
    }
}
