/*
 * Click handler that runs one of several unrelated actions, picked by the mode fixed at
 * construction; the three Object fields are cast to whatever that branch expects. The branches
 * commit or reset an item's edited label, hide an item at its adapter position, put a drawer item
 * into the first free home-screen slot kept in PrefsStore, switch an item row's panels, open a
 * new-folder dialog, confirm a name typed into a dialog, apply a settings choice, or add an app to
 * home from a dialog. If holder, item and callback do not have the types the mode expects, the
 * click fails with ClassCastException; construction does not.
 */
package app.jalvera.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import app.accessibility.ActionFunction;
import app.jalvera.ui.AppDrawerFragment;
import app.jalvera.ui.HomeFragment;
import databinding.SearchBinding;
import app.backup.AppItem;
import app.backup.PinnedShortcutItem;
import app.backup.ListItem;
import app.backup.PrefsStore;
import app.launcher.util.LauncherUtils;

import com.pierspad.betterlauncher.R;

import java.util.Iterator;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.IntProgression;
import kotlin.reflect.KProperty;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class ActionClickListener2 implements View.OnClickListener {
    /**
     * Selects the onClick branch. Values 0 to 6 have their own cases, and any other value runs the
     * default add-to-home-from-dialog branch.
     */
    public final int mode;
    /**
     * Its meaning depends on the mode: a SearchBinding, an item view holder, an EditText, a dialog
     * or a SettingsChangeHandler.
     */
    public final Object holder;
    /**
     * Usually the ListItem acted on. In mode 4 it is the drawer fragment, in mode 5 the completion
     * callback, in mode 6 an ObjectRef, and in the default branch a HomeFragment.
     */
    public final Object item;
    /**
     * The action or extra object the branch uses, such as a rename or hide function, the drawer
     * adapter, a dialog, a folder's initial app string or a MemberInfo.
     */
    public final Object callback;

    /**
     * General constructor. The typed constructors below fix the mode themselves and fill the same
     * three roles.
     */
    public ActionClickListener2(Object holder, Object item, Object callback, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.item = item;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View v) {
        switch (this.mode) {
            case 0: {
                SearchBinding searchBinding = (SearchBinding) this.holder;
                ListItem listItem = (ListItem) this.item;
                Function2 rename = (Function2) this.callback;
                AppCompatEditText searchInput = searchBinding.searchInput;
                View editorContainer = searchBinding.editorContainer;
                // The keyboard is hidden before the label is read, and the editor container is
                // closed on both paths.
                LauncherUtils.hideKeyboard(searchInput);
                AppCompatEditText input = searchBinding.searchInput;
                // The text is trimmed first, so a name made only of spaces counts as blank.
                String newLabel = StringsKt.trim(String.valueOf(input.getText())).toString();
                // The else branch also runs when the item's package is blank. The item is then
                // renamed to the label looked up from that package and user, not to the typed
                // text.
                if (!StringsKt.isBlank(newLabel) && !StringsKt.isBlank(listItem.getPackage())) {
                    rename.invoke(listItem, newLabel);
                    editorContainer.setVisibility(View.GONE);
                } else {
                    // A blank name restores the app's default label
                    Context context = input.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    String pkg = listItem.getPackage();
                    rename.invoke(listItem, HintFormatter.getDefaultLabel(context, listItem.getUser(), pkg));
                    editorContainer.setVisibility(View.GONE);
                }
                return;
            }
            case 1: {
                Function2 hide = (Function2) this.callback;
                ListItem listItem = (ListItem) this.item;
                RecyclerView.ViewHolder itemHolder = (HintFormatter) this.holder;
                // Read at click time, so the position reflects any moves since binding. It is
                // RecyclerView.NO_POSITION when the holder is not bound, and that value reaches
                // the callback unchanged.
                int removedAdapterPosition = itemHolder.getBindingAdapterPosition();
                hide.invoke(listItem, removedAdapterPosition);
                return;
            }
            case 2: {
                SearchBinding searchBinding = (SearchBinding) this.holder;
                ListItem listItem = (ListItem) this.item;
                AppDrawerAdapter appDrawerAdapter = (AppDrawerAdapter) this.callback;
                // The row switches from the primary to the secondary panel before the slot search,
                // whether or not a slot is found.
                searchBinding.primaryPanel.setVisibility(View.GONE);
                searchBinding.secondaryPanel.setVisibility(View.VISIBLE);
                Context context = searchBinding.root.getContext();
                Intrinsics.checkNotNull(context);
                PrefsStore prefsStore = new PrefsStore(context);
                // The search covers slots 1 to the stored count, clamped to 1..8. A count of 0
                // still checks slot 1, and a count above 8 stops at 8.
                int slotLimit = RangesKt.coerceIn(prefsStore.getSlotCount(), 1, 8);
                Iterator<Integer> iterator = new IntProgression(1, slotLimit, 1).iterator();
                // First slot that has no app name and is not taken
                Integer candidate;
                int slot;
                do {
                    if (!iterator.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = iterator.next();
                    slot = candidate.intValue();
                } while (prefsStore.getSlotValue("APP_NAME", slot).length() != 0 || prefsStore.hasSlot(slot));
                Integer freeSlot = candidate;
                int targetSlot;
                if (freeSlot != null) {
                    targetSlot = freeSlot;
                } else if (prefsStore.getSlotCount() < 8) {
                    // No free slot: grow the home screen by one slot
                    int newCount = prefsStore.getSlotCount() + 1;
                    prefsStore.setSlotCount(newCount);
                    // The target is read back from the store after the count is raised. For
                    // example, 4 full slots become a count of 5, and slot 5 is used.
                    targetSlot = prefsStore.getSlotCount();
                } else {
                    // 0 means all 8 slots are taken. Nothing is written and no toast is shown, but
                    // the adapter listener below still fires.
                    targetSlot = 0;
                }
                if (targetSlot > 0) {
                    String label = listItem.getLabel();
                    Intrinsics.checkNotNullParameter(label, "value");
                    prefsStore.setSlotValue("APP_NAME", targetSlot, label);
                    String pkg = listItem.getPackage();
                    Intrinsics.checkNotNullParameter(pkg, "value");
                    prefsStore.setSlotValue("APP_PACKAGE", targetSlot, pkg);
                    String user = listItem.getUser().toString();
                    Intrinsics.checkNotNullExpressionValue(user, "toString(...)");
                    prefsStore.setSlotValue("APP_USER", targetSlot, user);
                    // Only an AppItem carries an activity class name. A null one is stored as an
                    // empty string.
                    if (listItem instanceof AppItem) {
                        String activityClassName = ((AppItem) listItem).activityClassName;
                        prefsStore.setSlotValue("APP_ACTIVITY_CLASS_NAME", targetSlot, activityClassName == null ? "" : activityClassName);
                    }
                    // A pinned shortcut stays a shortcut, and the slot holds no folder any more.
                    if (listItem instanceof PinnedShortcutItem) {
                        // For a shortcut, the same label, package and user are passed again
                        // together with the shortcut id.
                        prefsStore.setHomeSlotApp(targetSlot, label, pkg, user, null, true, ((PinnedShortcutItem) listItem).shortcutId);
                    }
                    prefsStore.setHomeFolder(targetSlot, "", false);
                    // A slot found beyond the count (slot 1 with a count of 0) is shown from now on.
                    if (targetSlot > prefsStore.getSlotCount()) {
                        prefsStore.setSlotCount(targetSlot);
                    }
                    // The toast shows the number of the slot just filled.
                    LauncherUtils.showToast(0, context, context.getString(R.string.added_to_home, Integer.valueOf(targetSlot)));
                }
                // Runs on every click in this mode, including when no slot was available.
                appDrawerAdapter.appAddToHomeListener.invoke(listItem);
                return;
            }
            case 3: {
                SearchBinding searchBinding = (SearchBinding) this.holder;
                Function1 onClick = (Function1) this.callback;
                ListItem listItem = (ListItem) this.item;
                // Same panel switch as mode 2; the item is then handed to the callback.
                searchBinding.primaryPanel.setVisibility(View.GONE);
                searchBinding.secondaryPanel.setVisibility(View.VISIBLE);
                onClick.invoke(listItem);
                return;
            }
            case 4: {
                AlertDialog foldersDialog = (AlertDialog) this.holder;
                AppDrawerFragment drawer = (AppDrawerFragment) this.item;
                String initialApp = (String) this.callback;
                // Closed before the new-folder dialog opens; initialApp is handed to that dialog's
                // action.
                foldersDialog.dismiss();
                drawer.showInputDialog(R.string.new_folder, null, R.string.create, new ActionFunction(initialApp, 2, drawer));
                return;
            }
            case 5: {
                EditText editText = (EditText) this.holder;
                Function1 onDone = (Function1) this.item;
                AlertDialog dialog = (AlertDialog) this.callback;
                // Trimmed, so a name made only of spaces leaves the dialog open and calls nothing.
                CharSequence name = StringsKt.trim(editText.getText().toString());
                if (name.length() > 0) {
                    // The callback runs before dismiss, while the dialog is still showing.
                    onDone.invoke(name.toString());
                    dialog.dismiss();
                    return;
                }
                return;
            }
            case 6: {
                SettingsChangeHandler settingsChangeHandler = (SettingsChangeHandler) this.holder;
                Ref.ObjectRef objectRef = (Ref.ObjectRef) this.item;
                Dialog dialog = (Dialog) this.callback;
                // The ref's element is read at click time, so the value chosen last in the dialog
                // is applied, not the one held at construction.
                settingsChangeHandler.invoke(objectRef.element);
                dialog.dismiss();
                return;
            }
            default: {
                AlertDialog dialog = (AlertDialog) this.holder;
                HomeFragment homeFragment = (HomeFragment) this.item;
                MemberInfo memberInfo = (MemberInfo) this.callback;
                // Any mode above 6 ends here. The dialog closes and the app is added with a null
                // activity class name.
                dialog.dismiss();
                homeFragment.addAppToHome(memberInfo.label, memberInfo.pkg, null, memberInfo.userString);
                return;
            }
        }
    }

    /**
     * Mode 1 constructor for hiding an item from its row holder.
     */
    public ActionClickListener2(Function2 hide, ListItem listItem, HintFormatter itemHolder) {
        this.mode = 1;
        this.callback = hide;
        this.item = listItem;
        this.holder = itemHolder;
    }

    /**
     * Mode 3 constructor: shows the secondary panel, then passes the item to onClick.
     */
    public ActionClickListener2(SearchBinding searchBinding, Function1 onClick, ListItem listItem) {
        this.mode = 3;
        this.holder = searchBinding;
        this.callback = onClick;
        this.item = listItem;
    }

    /**
     * Mode 0 constructor for committing a label typed into searchInput.
     */
    public ActionClickListener2(SearchBinding searchBinding, ListItem listItem, Function2 rename, HintFormatter itemHolder) {
        this.mode = 0;
        this.holder = searchBinding;
        this.item = listItem;
        this.callback = rename;
    }
}
