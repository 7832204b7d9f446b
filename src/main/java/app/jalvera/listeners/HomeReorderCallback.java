/*
 * Serves one HomeFragment as a one-argument callback for its reorderable lists, with kind choosing
 * the behavior. Kinds 0 and 3 receive old positions in their new order, snapshot the stored
 * entries, write them back permuted, then mark the order as changed, relabel the reorder button,
 * refresh the fragment and, in reorder mode, post a follow-up task. Kinds 1 and 4 pass a tapped
 * view to onItemClick; kind 2 and every other kind pass a view to onItemLongClick. Kinds 0 and 3
 * throw if the fragment's prefs are not yet initialized.
 */
package app.jalvera.listeners;

import android.content.SharedPreferences;
import android.view.View;

import app.jalvera.ui.HomeFragment;
import app.backup.HomeSlotData;
import app.backup.IconSlotData;
import app.backup.PrefsStore;
import app.backup.BackupParser;
import databinding.HomeBinding;
import app.launcher.util.HashHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.pierspad.betterlauncher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HomeReorderCallback implements Function1 {
    /**
     * Selects the branch of invoke: 0 home slots, 3 shortcut slots, 1 and 4 click, anything else
     * long click.
     */
    public final int kind;
    public final HomeFragment receiver;

    public HomeReorderCallback(HomeFragment receiver, int kind) {
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (kind) {
            case 0: {
                // Each element is the old index for the position it sits at, e.g. [2, 0, 1] puts
                // old slot 3 in slot 1, old slot 1 in slot 2 and old slot 2 in slot 3; an index
                // outside the list throws.
                List list = (List) p0;
                Intrinsics.checkNotNullParameter(list, "p0");
                HomeFragment fragment = this.receiver;
                // Read the current slots before writing them back in the new order
                ArrayList old = new ArrayList(list.size());
                for (int index = 0; index < list.size(); index++) {
                    PrefsStore prefsStore = fragment.prefs;
                    if (prefsStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // Home slots are 1-based in PrefsStore while old is 0-based, so slot index+1
                    // lands at old[index].
                    old.add(prefsStore.getSlot(index + 1));
                }
                // Writing starts only after the whole snapshot exists; reading and writing in one
                // pass would read slots that were already overwritten.
                Iterator positions = list.iterator();
                int newPos = 0;
                while (positions.hasNext()) {
                    Object item = positions.next();
                    int newPos2 = newPos + 1;
                    int oldPos = ((Number) item).intValue();
                    PrefsStore prefsStore = fragment.prefs;
                    if (prefsStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    prefsStore.setSlot(newPos2, (HomeSlotData) old.get(oldPos));
                    newPos = newPos2;
                }
                // The order is marked as changed and the button switches to its save label before
                // refresh(false) redraws from the rewritten prefs.
                fragment.orderChanged = true;
                HomeBinding homeBinding2 = fragment.binding;
                if (homeBinding2 != null) {
                    homeBinding2.reorderButton.setText(fragment.getString(R.string.reorder_save));
                }
                fragment.refresh(false);
                // In reorder mode HomeTask kind 2 is posted to the content layout's queue, so it
                // runs after this call and the refresh have returned.
                if (fragment.reorderMode) {
                    HomeBinding homeBinding3 = fragment.binding;
                    Intrinsics.checkNotNull(homeBinding3);
                    homeBinding3.contentLayout.post(new HomeTask(fragment, 2));
                }
                return Unit.INSTANCE;
            }
            // Kind 1 behaves like kind 4: the tapped view goes to the fragment's onItemClick.
            case 1: {
                View view = (View) p0;
                Intrinsics.checkNotNullParameter(view, "p0");
                HomeFragment.onItemClick(this.receiver, view);
                return Unit.INSTANCE;
            }
            // Kind 2 behaves like the default branch, which also catches any kind above 4: the
            // view goes to onItemLongClick.
            case 2: {
                View view = (View) p0;
                Intrinsics.checkNotNullParameter(view, "p0");
                HomeFragment.onItemLongClick(this.receiver, view);
                return Unit.INSTANCE;
            }
            case 3: {
                List list = (List) p0;
                Intrinsics.checkNotNullParameter(list, "p0");
                HomeFragment fragment = this.receiver;
                // Read the current shortcut slots before writing them back in the new order
                ArrayList old = new ArrayList(list.size());
                for (int index = 0; index < list.size(); index++) {
                    PrefsStore prefsStore = fragment.prefs;
                    if (prefsStore == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    SharedPreferences sharedPreferences = prefsStore.sharedPrefs;
                    // Shortcut slots are numbered from 0 and read directly from preferences. A
                    // missing icon index falls back to BackupParser.slotIndices for that position, so the list
                    // must be no longer than that array. Missing strings become "".
                    int iconIndex = sharedPreferences.getInt("SHORTCUT_ICON_INDEX_" + index, BackupParser.slotIndices[index]);
                    String pkg = sharedPreferences.getString("SHORTCUT_PKG_" + index, "");
                    if (pkg == null) {
                        pkg = "";
                    }
                    String cls = sharedPreferences.getString("SHORTCUT_CLS_" + index, "");
                    if (cls == null) {
                        cls = "";
                    }
                    String user = sharedPreferences.getString("SHORTCUT_USR_" + index, "");
                    if (user == null) {
                        user = "";
                    }
                    String label = sharedPreferences.getString("SHORTCUT_LBL_" + index, "");
                    if (label == null) {
                        label = "";
                    }
                    old.add(new IconSlotData(iconIndex, pkg, cls, user, label));
                }
                Iterator positions = list.iterator();
                int position = 0;
                while (positions.hasNext()) {
                    Object item = positions.next();
                    int nextPosition = position + 1;
                    // Shortcut positions are 0-based, so the entry at old[oldPosition] is written
                    // at position itself, and nextPosition only carries the count forward.
                    int oldPosition = ((Number) item).intValue();
                    PrefsStore prefs = fragment.prefs;
                    if (prefs == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    IconSlotData data = (IconSlotData) old.get(oldPosition);
                    Intrinsics.checkNotNullParameter(data, "data");
                    String pkg = data.pkg;
                    // The icon index is written first for every position; after that an empty
                    // package clears the slot instead of storing an app.
                    prefs.setIconIndex(position, data.iconIndex);
                    if (pkg.length() == 0) {
                        prefs.clearSlot(position);
                    } else {
                        prefs.setShortcutSlotApp(position, pkg, data.cls, data.user, data.label);
                    }
                    position = nextPosition;
                }
                fragment.orderChanged = true;
                HomeBinding homeBinding = fragment.binding;
                if (homeBinding != null) {
                    homeBinding.reorderButton.setText(fragment.getString(R.string.reorder_save));
                }
                fragment.refresh(false);
                if (fragment.reorderMode) {
                    HomeBinding contentBinding = fragment.binding;
                    Intrinsics.checkNotNull(contentBinding);
                    contentBinding.contentLayout.post(new HomeTask(fragment, 2));
                }
                return Unit.INSTANCE;
            }
            case 4: {
                View view = (View) p0;
                Intrinsics.checkNotNullParameter(view, "p0");
                HomeFragment.onItemClick(this.receiver, view);
                return Unit.INSTANCE;
            }
            default: {
                View view = (View) p0;
                Intrinsics.checkNotNullParameter(view, "p0");
                HomeFragment.onItemLongClick(this.receiver, view);
                return Unit.INSTANCE;
            }
        }
    }
}
