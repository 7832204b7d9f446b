/*
 * Lists launcher items in a RecyclerView. Depending on the flag read from its arguments, a tap
 * launches an app or chooses one for a screen or slot. onViewCreated reads the arguments, builds
 * the AppDrawerAdapter with handler objects bound to this fragment, and subscribes to the
 * activity-scoped LauncherViewModel. refreshItems merges drawerItems, contacts and extraItems with
 * the stored folders and hidden apps into the adapter's list, and runs again whenever hidden apps
 * or the folder state change. toggleHidden and rename write PrefsStore first and then notify the
 * view model, so the observers rebuild the list from the saved state.
 */
package app.jalvera.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.UserManager
import android.provider.ContactsContract
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.accessibility.MatchMode
import app.accessibility.SystemSettingsEntries
import app.accessibility.SettingEntry
import app.backup.AppItem
import app.backup.ContactItem
import app.backup.FolderHeaderItem
import app.backup.ListItem
import app.backup.PinnedShortcutItem
import app.backup.PrefsStore
import app.backup.PrivateSpaceHeaderItem
import app.backup.SettingTileItem
import app.jalvera.listeners.ActionClickListener2
import app.jalvera.listeners.ActionHandler
import app.jalvera.listeners.AppActionHandler
import app.jalvera.listeners.AppDrawerAdapter
import app.jalvera.listeners.DialogActionListener
import app.jalvera.listeners.EditorActionListener
import app.jalvera.listeners.ToggleSettingClickListener
import app.launcher.util.LauncherUtils
import app.launcher.viewmodel.LauncherViewModel
import com.pierspad.betterlauncher.R
import databinding.DrawerBinding
import search.ListenerHolder

/**
 * The app drawer (destination appDrawerFragment). Its flag says what a tap does: 100 launches,
 * 101 lists the hidden apps, 102 locks, 103 limits, and 1..8, 11/12, 13..15 and 31..38 pick an
 * app for a home slot, a side app, a quick app or a shortcut icon. It lists the folders with their
 * apps, the apps of every profile (the private space under its header), pinned shortcuts and,
 * when turned on, system settings and contacts.
 */
class AppDrawerFragment : Fragment() {
    lateinit var prefs: PrefsStore
    /**
     * Scoped to the activity, so HomeFragment, which also asks for the activity's instance,
     * observes the same drawerShown value this fragment sets.
     */
    val viewModel: LauncherViewModel by activityViewModels()
    /**
     * Set in onViewCreated; refreshItems returns early until then, while the companion methods use
     * it without a check.
     */
    lateinit var adapter: AppDrawerAdapter

    /**
     * Set in onCreateView and cleared in onDestroyView, so no view hierarchy is held after the
     * view is gone; onViewCreated dereferences it with !!.
     */
    @JvmField
    var binding: DrawerBinding? = null

    /**
     * onViewCreated replaces this from the arguments; it then decides the title, whether a single
     * match opens by itself, and which items refreshItems lists.
     */
    var flag = 100

    /** A single matching app opens by itself (launch mode). */
    @JvmField
    var searchEnabled = true

    /**
     * refreshItems takes only the AppItem entries of this list.
     */
    var drawerItems: List<*> = emptyList<Any>()
    /**
     * Only ContactItem entries are listed, and only in launch mode.
     */
    var contacts: List<Any?> = emptyList()
    /**
     * refreshItems takes only its PinnedShortcutItem entries, and only when no folder is open.
     */
    var extraItems: List<*> = emptyList<Any>()
    /**
     * Settings tiles are added only when this is true and the flag is 100.
     */
    var extrasVisible = false
    /**
     * When false, every screen but the hidden-apps one lists no folders, apps, shortcuts or
     * private space; settings tiles and contacts can still appear.
     */
    var itemsVisible = true

    /** Only this folder is listed, when it was opened from home. */
    private var openFolderId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DrawerBinding.inflate(inflater, container)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireContext()
        val binding = binding!!
        prefs = PrefsStore(context)
        // A missing bundle and a missing key both fall back to 100, launch mode.
        flag = arguments?.getInt("flag", 100) ?: 100
        // An empty id means no folder filter.
        openFolderId = arguments?.getString("folder").orEmpty()
        // Only launch mode opens a single match by itself; on the pickers and on the hidden, lock
        // and limit screens the user must still choose.
        searchEnabled = flag == 100
        // The AppActionHandler instances carry this fragment and a selector number. The two
        // ActionHandler lambdas lock or unlock the private space and open its settings. The last
        // lambda reads prefs.matchMode on each call, so a mode saved by applyMatchMode is used
        // without rebuilding the adapter.
        adapter = AppDrawerAdapter(
            flag, Gravity.START or Gravity.CENTER_VERTICAL,
            AppActionHandler(this, 3), AppActionHandler(this, 4), AppActionHandler(this, 5),
            AppActionHandler(this, 18), AppActionHandler(this, 19),
            AppActionHandler(this, 6), AppActionHandler(this, 15), null, null, null, null,
            AppActionHandler(this, 16), ActionHandler { togglePrivateSpace() }, ActionHandler { openPrivateSpaceSettings() },
            AppActionHandler(this, 17), ActionHandler { prefs.matchMode }
        )
        adapter.bannedProvider = AppActionHandler(this, 14)
        adapter.limitProvider = AppActionHandler(this, 0)
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.adapter = adapter
        binding.title.setText(titleFor(flag))
        // Launch mode shows no title; every other flag shows the text from titleFor.
        binding.title.visibility = if (flag == 100) View.GONE else View.VISIBLE
        binding.searchView.setOnQueryTextListener(ListenerHolder(this))
        // Both clear controls empty the query without submitting it.
        binding.clearIcon.setOnClickListener { binding.searchView.setQuery("", false) }
        binding.clearButton.setOnClickListener { binding.searchView.setQuery("", false) }
        binding.menuButton.setOnClickListener { showMenu(it) }

        // Observers tied to the view lifecycle stop at onDestroyView and are registered anew with
        // the next view, so they never reach a cleared binding or pile up.
        val owner = viewLifecycleOwner
        viewModel.appList.observe(owner) { AppActionHandler(this, 9).invoke(it) }
        viewModel.pinnedApps.observe(owner) { AppActionHandler(this, 13).invoke(it) }
        // The new value is not passed in; refreshItems reads viewModel.hiddenApps itself.
        viewModel.hiddenApps.observe(owner) { refreshItems() }
        viewModel.refreshEvent.observe(owner) { AppActionHandler(this, 7).invoke(true) }
        // Only an explicit false drops the folder filter and brings back the whole list; true or
        // null keep it. The list is rebuilt in every case.
        viewModel.folderOpen.observe(owner) { open -> if (open == false) openFolderId = ""; refreshItems() }
        // The same handlers run again from onSettingsTilesToggled and onContactsToggled when the
        // menu toggles change.
        AppActionHandler(this, 11).invoke(prefs.isSettingsTilesOn)
        AppActionHandler(this, 10).invoke(loadContacts())
        // onDestroyView sets it back to false before the binding is dropped.
        viewModel.drawerShown.value = true
        // HomeFragment.openAppPicker passes true for the upward swipe. The search view is expanded
        // first so the keyboard has a field to type into.
        if (arguments?.getBoolean("keyboard") == true) {
            binding.searchView.isIconified = false
            LauncherUtils.showKeyboard(binding.searchView, true)
        }
    }

    override fun onDestroyView() {
        viewModel.drawerShown.value = false
        binding = null
        super.onDestroyView()
    }

    /**
     * Every flag not listed, including the slot, side-app, quick-app and shortcut pickers, gets
     * choose_app.
     */
    private fun titleFor(flag: Int) = when (flag) {
        101 -> R.string.hidden_apps
        102 -> R.string.lock_apps
        103 -> R.string.limit_apps
        100 -> R.string.app_name
        else -> R.string.choose_app
    }

    /**
     * Builds the list: the folders with their apps, the apps outside folders, the private space
     * under its header, pinned shortcuts, then the settings tiles and contacts when shown. Hidden
     * apps are listed only on the hidden-apps screen; elsewhere search finds them on a strong match.
     * A picker ends with a blank entry that restores the slot's default.
     */
    fun refreshItems() {
        // A call before onViewCreated has built the adapter does nothing.
        if (!::adapter.isInitialized) return
        val context = requireContext()
        // The live value wins; before the view model holds one, the stored set is used.
        val hidden = viewModel.hiddenApps.value ?: prefs.hiddenApps
        val apps = drawerItems.filterIsInstance<AppItem>()
        // Apps are matched by LauncherViewModel.appKey everywhere here: against the hidden set,
        // the folder members and the inFolders set.
        val key = { item: ListItem -> LauncherViewModel.appKey(item) }
        // A hidden app is left out of the folders, the main list and the private space. Example:
        // with hidden = {B} and apps A, B, C, hiddenItems is [B] and shownApps is [A, C].
        val (hiddenItems, shownApps) = apps.partition { key(it) in hidden }
        val privateUser = LauncherUtils.getPrivateUserHandle(context)
        // Apps of the private profile are listed only under its header, which is added only when
        // that profile exists and no folder is open.
        val (privateApps, mainApps) = shownApps.partition { it.user == privateUser }
        val items = ArrayList<ListItem>()
        // The hidden-apps screen lists the hidden apps alone, with no folders or extras.
        if (flag == 101) {
            items.addAll(hiddenItems)
        } else if (itemsVisible) {
            // With a folder opened from home, only the folder whose id matches is kept.
            val folders = prefs.getFolders().filter { openFolderId.isEmpty() || it.id == openFolderId }
            // Holds the keys of apps already placed under a folder header, so they are not
            // repeated among the loose apps.
            val inFolders = HashSet<String>()
            for (folder in folders) {
                items.add(FolderHeaderItem(folder.id, folder.name))
                // Membership is tested per folder, so an app in two folders appears under both
                // headers.
                val members = mainApps.filter { key(it) in folder.apps }
                items.addAll(members)
                members.forEach { inFolders.add(key(it)) }
            }
            // With a folder open, the list ends after that folder's members: no loose apps,
            // shortcuts or private space.
            if (openFolderId.isEmpty()) {
                items.addAll(sortApps(mainApps.filter { key(it) !in inFolders }))
                items.addAll(extraItems.filterIsInstance<PinnedShortcutItem>())
                if (privateUser != null) {
                    val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
                    // The header carries whether the private profile is in quiet mode, that is,
                    // locked.
                    items.add(PrivateSpaceHeaderItem(userManager.isQuietModeEnabled(privateUser)))
                    items.addAll(privateApps)
                }
            }
        }
        if (extrasVisible && flag == 100) {
            items.addAll(SystemSettingsEntries.entries.map { it as SettingEntry }.map { SettingTileItem(getString(it.labelRes), it.action) })
        }
        if (flag == 100) items.addAll(contacts.filterIsInstance<ContactItem>())
        // On the hidden-apps screen the hidden apps are already the main list, so the adapter gets
        // none separately.
        adapter.hiddenItems = if (flag == 101) emptyList<ListItem>() else hiddenItems
        adapter.showPrivateSpace = privateUser != null
        AppActionHandler(this, 8).invoke(items)
    }

    /** Sort mode 1 puts the most used apps first; otherwise the order stays alphabetical. */
    private fun sortApps(apps: List<AppItem>): List<AppItem> =
        if (prefs.sortMode == 1) apps.sortedByDescending { AppActionHandler(this, 17).invoke(it) as Int } else apps

    /**
     * Rebuilds from the contacts already loaded and does not query the provider again;
     * loadContacts does that.
     */
    fun refreshContacts() = refreshItems()

    /** The contacts with a name, when contacts are turned on and readable. */
    private fun loadContacts(): List<ContactItem> {
        val context = requireContext()
        // Both the setting and the READ_CONTACTS grant are needed; without either, the list is
        // empty.
        if (!prefs.isContactsEnabled() ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
        ) return emptyList()
        val contacts = ArrayList<ContactItem>()
        // An exception ends the query but keeps the contacts added before it.
        runCatching {
            // The projection order (id, lookup key, name) fixes the column indexes 0, 1 and 2 read
            // below. Rows come sorted by display name.
            context.contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME),
                null, null, ContactsContract.Contacts.DISPLAY_NAME
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Rows without a display name are skipped.
                    val name = cursor.getString(2) ?: continue
                    // The lookup URI joins the row id with its lookup key and is kept as a string.
                    val uri = ContactsContract.Contacts.getLookupUri(cursor.getLong(0), cursor.getString(1))
                    contacts.add(ContactItem(name, uri.toString()))
                }
            }
        }
        return contacts
    }

    /** Hides the app, or shows it again on the hidden-apps screen. */
    fun toggleHidden(item: ListItem) {
        val key = LauncherViewModel.appKey(item)
        val hidden = prefs.hiddenApps
        // remove returns false when the key was absent, so one call adds the key and the next
        // removes it. Example: toggling A on {B} gives {A, B}, and toggling again gives {B}.
        if (!hidden.remove(key)) hidden.add(key)
        prefs.hiddenApps = hidden
        // Publishing the saved set makes the hiddenApps observer rebuild the list.
        viewModel.hiddenApps.value = hidden
    }

    /** Gives an app or pinned shortcut the user's own name. */
    fun rename(item: ListItem, name: String) {
        if (item is PinnedShortcutItem) {
            // A pinned shortcut's label is keyed by package, user and shortcut id; an app's label
            // is keyed by its appKey.
            prefs.setShortcutLabel(item.appPackage, item.user.toString(), item.shortcutId, name)
        } else {
            prefs.setCustomLabel(LauncherViewModel.appKey(item), name)
        }
        // Apps are reloaded so the new label reaches the list.
        viewModel.reloadApps(true)
    }

    /** Locks or unlocks the private space (API 35). */
    private fun togglePrivateSpace() {
        val context = requireContext()
        // Without a private profile nothing happens.
        val user = LauncherUtils.getPrivateUserHandle(context) ?: return
        val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
        // Requests the opposite of the current quiet mode. A thrown exception is ignored, and the
        // apps are reloaded either way.
        runCatching { userManager.requestQuietModeEnabled(!userManager.isQuietModeEnabled(user), user) }
        viewModel.reloadApps(true)
    }

    private fun openPrivateSpaceSettings() {
        val context = requireContext()
        // When the private-space settings screen cannot be started, the security settings open
        // instead.
        if (!LauncherUtils.tryStartActivity(context, Intent("android.settings.PRIVATE_SPACE_SETTINGS"))) {
            LauncherUtils.tryStartActivity(context, Intent(Settings.ACTION_SECURITY_SETTINGS))
        }
    }

    fun showMessage(text: String) = LauncherUtils.showSnackbar(0, requireContext(), text)

    /** A dialog asking for a name (a folder's); onName gets the trimmed text. */
    fun showInputDialog(titleRes: Int, initial: String?, buttonRes: Int, onName: (String) -> Any) {
        val context = requireContext()
        val padding = LauncherUtils.dpToPx(20)
        val input = EditText(context).apply {
            setText(initial.orEmpty())
            setSingleLine()
            // The Done action lets EditorActionListener treat the keyboard's Done key the same way
            // as the button.
            imeOptions = android.view.inputmethod.EditorInfo.IME_ACTION_DONE
        }
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding / 2)
            addView(input)
        }
        val button = TextView(context).apply {
            setText(buttonRes)
            setPadding(padding, padding / 2, padding, padding / 2)
            gravity = Gravity.END
        }
        layout.addView(button)
        val dialog = AlertDialog.Builder(context).setTitle(titleRes).setView(layout).create()
        // The dialog has no standard buttons; this text view and the Done key are the two ways the
        // input reaches onName.
        button.setOnClickListener(ActionClickListener2(input, onName, dialog, 5))
        input.setOnEditorActionListener(EditorActionListener(input, onName, dialog, 1))
        dialog.show()
        // Raised after show, once the field is in a window.
        LauncherUtils.showKeyboard(input, true)
    }

    /** The drawer menu: search mode, settings tiles and contacts. */
    private fun showMenu(anchor: View) {
        val context = requireContext()
        val padding = LauncherUtils.dpToPx(14)
        val menu = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundResource(R.drawable.bg_dialog)
        }
        val popup = PopupWindow(menu, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        // Each row is styled, appended to the menu and returned, so rows appear in call order.
        fun row(text: Int) = TextView(context).apply {
            setText(text)
            textSize = 16f
            setTextColor(LauncherUtils.getThemeAttrData(context, R.attr.primaryColor))
            setPadding(padding * 2, padding, padding * 2, padding)
            menu.addView(this)
        }
        row(R.string.search_mode).setOnClickListener(DialogActionListener(popup, 2, this))
        val tiles = row(R.string.show_settings_tiles)
        // Sets the row's starting alpha; an untagged row reads the settings-tiles setting.
        updateToggleViews(tiles, this, menu, tiles)
        tiles.setOnClickListener(ToggleSettingClickListener(this, tiles, menu, tiles, 0))
        // The SECONDARY tag makes updateToggleViews read the contacts setting for this row.
        val contactsRow = row(R.string.show_contacts).apply { tag = SECONDARY }
        updateToggleViews(contactsRow, this, menu, contactsRow)
        contactsRow.setOnClickListener(ToggleSettingClickListener(this, contactsRow, menu, contactsRow, 1))
        popup.showAsDropDown(anchor)
    }

    fun onSettingsTilesToggled() {
        // Passes the saved setting to the same handler that onViewCreated called.
        AppActionHandler(this, 11).invoke(prefs.isSettingsTilesOn)
    }

    fun onContactsToggled() {
        // Queries the provider again, so the list follows both the setting and the permission.
        AppActionHandler(this, 10).invoke(loadContacts())
    }

    companion object {
        /** Saves the search mode, closes its dialog and searches again with it. */
        @JvmStatic
        fun applyMatchMode(fragment: AppDrawerFragment, dialog: AlertDialog, mode: MatchMode) {
            // Stored by ordinal, so reordering MatchMode's constants would change what saved
            // values mean.
            fragment.prefs.matchMode = mode.ordinal
            dialog.dismiss()
            // Running the current query again shows results under the new mode at once.
            fragment.adapter.applyQuery(fragment.adapter.currentQuery)
        }

        /** Marks a menu toggle row as on or off. */
        @JvmStatic
        fun updateToggleViews(row: View, fragment: AppDrawerFragment, container: View, summary: TextView) {
            // Only a row tagged SECONDARY reads the contacts setting; any other row reads the
            // settings-tiles setting.
            val on = if (row.tag == SECONDARY) fragment.prefs.isContactsOn else fragment.prefs.isSettingsTilesOn
            // An off row is drawn at half opacity.
            summary.alpha = if (on) 1f else 0.5f
        }

        private const val SECONDARY = "secondary"
    }
}
