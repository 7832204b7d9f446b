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

/**
 * Long press opens the action panel for a list item. Modes 102 and 103 and items with an empty
 * package do nothing but still consume the press.
 */
public final class AddToHomeLongClickListener implements View.OnLongClickListener {
    public final ListItem item;

    public final int mode;
    public final SearchBinding holder;

    public AddToHomeLongClickListener(int mode, ListItem item, SearchBinding binding) {
        this.mode = mode;
        this.item = item;
        this.holder = binding;
    }

    @Override
    public final boolean onLongClick(final View v) {
        int i = this.mode;
        if (i != 102 && i != 103) {
            ListItem listItem = this.item;
            if (listItem.getPackage().length() > 0) {
                SearchBinding binding = this.holder;
                View view = binding.iconView;
                AppCompatTextView appCompatTextView = binding.actionText;
                AppCompatTextView appCompatTextView2 = binding.addToHomeText;
                View view2 = binding.root;
                boolean z2 = listItem instanceof PinnedShortcutItem;
                int freeSlot = 0;
                int state;
                if (!z2) {
                    Context context = view2.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    String pkg = listItem.getPackage();
                    // System apps dim the icon to half opacity; other apps and pinned shortcuts
                    // keep it opaque.
                    if (LauncherUtils.isSystemApp(context, listItem.getUser(), pkg)) {
                        state = 0;
                    } else {
                        state = 1;
                    }
                } else {
                    state = 1;
                }
                float textAlpha = 0.5f;
                float iconAlpha;
                if (state == 1) {
                    iconAlpha = 1.0f;
                } else {
                    if (state != 0) {
                        throw new NoWhenBranchMatchedException();
                    }
                    iconAlpha = 0.5f;
                }
                view.setAlpha(iconAlpha);
                // Mode 101 offers show; every other mode offers hide.
                appCompatTextView.setText(i == 101 ? view2.getContext().getString(R.string.adapter_show) : view2.getContext().getString(R.string.adapter_hide));
                binding.secondaryPanel.setVisibility(4);
                if (!z2) {
                    if (z2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // The action text is half opacity for pinned shortcuts and full for everything
                    // else.
                    textAlpha = 1.0f;
                }
                appCompatTextView.setAlpha(textAlpha);
                binding.primaryPanel.setVisibility(0);
                // The toggle is hidden in mode 101; app info shows only for AppItem in mode 100,
                // and the add-to-home text only in mode 100.
                binding.toggleButton.setVisibility(i != 101 ? 0 : 8);
                binding.appInfoButton.setVisibility((i == 100 && (listItem instanceof AppItem)) ? 0 : 8);
                appCompatTextView2.setVisibility((i == 100 && listItem.getPackage().length() > 0) ? 0 : 8);
                Context context2 = view2.getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
                PrefsStore prefsStore = new PrefsStore(context2);
                // Same slot search as the add-to-home click, but read-only: with four full slots
                // and a count of 4 the label names slot 5 while the count stays 4.
                int slotLimit = RangesKt.coerceIn(prefsStore.getSlotCount(), 1, 8);
                Iterator<Integer> it = new IntProgression(1, slotLimit, 1).iterator();
                // First slot that has no app name and is not taken
                Integer candidate;
                int intValue;
                do {
                    if (!it.hasNext()) {
                        candidate = null;
                        break;
                    }
                    candidate = it.next();
                    intValue = candidate.intValue();
                } while (prefsStore.getSlotValue("APP_NAME", intValue).length() != 0 || prefsStore.hasSlot(intValue));
                Integer num = candidate;
                if (num != null) {
                    freeSlot = num;
                } else if (prefsStore.getSlotCount() < 8) {
                    freeSlot = prefsStore.getSlotCount() + 1;
                }
                if (freeSlot > 0) {
                    appCompatTextView2.setText(view2.getContext().getString(R.string.add_to_home_slot, Integer.valueOf(freeSlot)));
                    return true;
                }
                // All eight slots are taken: the label drops the slot number.
                appCompatTextView2.setText(view2.getContext().getString(R.string.add_to_home));
                return true;
            }
        }
        return true;
    }
}
