/*
 * Long-press handler for an item row that opens the row's action panel and fills it in for the
 * item. In modes 102 and 103, or when the item's package is empty, nothing changes, yet every long
 * press returns true, so the press is always consumed. Panel labels, opacity and button visibility
 * depend on the mode and on whether the item is a pinned shortcut or a system app. The add-to-home
 * text previews the slot that ActionClickListener2 mode 2 would fill, running the same PrefsStore
 * search without writing anything.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import databinding.SearchBinding;
import app.backup.AppItem;
import app.backup.ListItem;
import app.backup.PinnedShortcutItem;
import app.backup.PrefsStore;
import app.launcher.util.LauncherUtils;

import com.pierspad.betterlauncher.R;

import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

public final class AddToHomeLongClickListener implements View.OnLongClickListener {
    public final ListItem item;

    /**
     * Mode 100 shows the app-info and add-to-home entries. Mode 101 labels the action "show" and
     * hides the toggle button. Modes 102 and 103 skip all work.
     */
    public final int mode;
    public final SearchBinding holder;

    public AddToHomeLongClickListener(int mode, ListItem item, SearchBinding binding) {
        this.mode = mode;
        this.item = item;
        this.holder = binding;
    }

    @Override
    public final boolean onLongClick(final View v) {
        int mode = this.mode;
        if (mode != 102 && mode != 103) {
            ListItem listItem = this.item;
            if (listItem.getPackage().length() > 0) {
                SearchBinding binding = this.holder;
                View icon = binding.iconView;
                AppCompatTextView actionText = binding.actionText;
                AppCompatTextView addToHomeText = binding.addToHomeText;
                View root = binding.root;
                // A shortcut skips the system-app check and is always treated as state 1.
                boolean isShortcut = listItem instanceof PinnedShortcutItem;
                int freeSlot = 0;
                int state;
                if (!isShortcut) {
                    Context context = root.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    String pkg = listItem.getPackage();
                    if (LauncherUtils.isSystemApp(context, listItem.getUser(), pkg)) {
                        state = 0;
                    } else {
                        state = 1;
                    }
                } else {
                    state = 1;
                }
                // Shortcuts keep 0.5, which dims the action text; apps raise it to 1.0 below.
                float textAlpha = 0.5f;
                float iconAlpha;
                // State 1 keeps the icon fully opaque. State 0, a system app that is not a
                // shortcut, dims it to 0.5.
                if (state == 1) {
                    iconAlpha = 1.0f;
                } else {
                    if (state != 0) {
                        throw new NoWhenBranchMatchedException();
                    }
                    iconAlpha = 0.5f;
                }
                icon.setAlpha(iconAlpha);
                actionText.setText(mode == 101 ? root.getContext().getString(R.string.adapter_show) : root.getContext().getString(R.string.adapter_hide));
                // INVISIBLE rather than GONE, so the secondary panel keeps its layout space.
                binding.secondaryPanel.setVisibility(View.INVISIBLE);
                if (!isShortcut) {
                    textAlpha = 1.0f;
                }
                actionText.setAlpha(textAlpha);
                binding.primaryPanel.setVisibility(View.VISIBLE);
                binding.toggleButton.setVisibility(mode != 101 ? View.VISIBLE : View.GONE);
                binding.appInfoButton.setVisibility((mode == 100 && (listItem instanceof AppItem)) ? View.VISIBLE : View.GONE);
                addToHomeText.setVisibility((mode == 100 && listItem.getPackage().length() > 0) ? View.VISIBLE : View.GONE);
                Context context = root.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                PrefsStore prefsStore = new PrefsStore(context);
                // Same slot search as the add action: slots 1 to the clamped count, taking the
                // first with no app name that hasSlot does not report.
                int slotLimit = RangesKt.coerceIn(prefsStore.getSlotCount(), 1, 8);
                Iterator<Integer> it = new IntProgression(1, slotLimit, 1).iterator();
                // First slot that has no app name and is not taken
                Integer candidate;
                int slot;
                do {
                    if (!it.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = it.next();
                    slot = candidate.intValue();
                } while (prefsStore.getSlotValue("APP_NAME", slot).length() != 0 || prefsStore.hasSlot(slot));
                Integer firstFree = candidate;
                if (firstFree != null) {
                    freeSlot = firstFree;
                } else if (prefsStore.getSlotCount() < 8) {
                    // Predicts the slot a full home screen would grow into. For example, a count
                    // of 5 with all slots taken shows slot 6. At a count of 8, freeSlot stays 0.
                    freeSlot = prefsStore.getSlotCount() + 1;
                }
                if (freeSlot > 0) {
                    addToHomeText.setText(root.getContext().getString(R.string.add_to_home_slot, Integer.valueOf(freeSlot)));
                    return true;
                }
                // With no slot available, the label leaves out the slot number.
                addToHomeText.setText(root.getContext().getString(R.string.add_to_home));
                return true;
            }
        }
        return true;
    }
}
