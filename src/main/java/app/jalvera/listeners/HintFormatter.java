/*
 * Draws one drawer row from a SearchBinding as a RecyclerView holder that keeps its
 * AppDrawerAdapter. bind gets the drawer's flag, the gravity, the current user and the action
 * callbacks. It resets the row, picks the label, asking the adapter's bannedProvider or
 * limitProvider under flags 102 and 103, and attaches new listeners built from the item, the
 * binding and the callbacks. The static helpers serve renaming.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.backup.AppItem;
import app.backup.ListItem;

import com.pierspad.betterlauncher.R;

import databinding.SearchBinding;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The drawer's app row: its title, the long-press panel of actions and the rename editor.
 */
public final class HintFormatter extends RecyclerView.ViewHolder {
    public final AppDrawerAdapter adapter;
    public final SearchBinding binding;

    public HintFormatter(AppDrawerAdapter adapter, SearchBinding binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
    }

    /**
     * Shows the item and wires its actions; itemOption is the drawer's flag.
     */
    public void bind(int itemOption, int gravity, UserHandle me, ListItem item, Function1 click, Function1 info, Function1 delete,
                     Function2 hide, Function2 rename, Function1 addToHome, Function1 folder, DragDropListener dragStart,
                     DragDropListener drop, Function1 menu) {
        SearchBinding binding = this.binding;
        Context context = binding.root.getContext();
        // A holder is reused for other items, so each bind closes any panel or rename editor left
        // open on the previous item and shows the plain title row again.
        binding.primaryPanel.setVisibility(View.GONE);
        binding.editorContainer.setVisibility(View.GONE);
        binding.secondaryPanel.setVisibility(View.VISIBLE);
        binding.secondaryPanel.setGravity(gravity);
        String label = item.getLabel();
        // The blank item is a slot's default: only a drawer that picks for a slot (flag < 100) shows it.
        boolean blank = item.getPackage().isEmpty() && item instanceof AppItem;
        // Example: a blank item under flag 102 is hidden, while under flag 5 it stays visible and
        // is titled with the default-app text.
        boolean hidden = blank && itemOption >= 100;
        binding.root.setVisibility(hidden ? View.GONE : View.VISIBLE);
        // Besides GONE, the height drops to 0 so the hidden row takes no room; a reused holder
        // gets WRAP_CONTENT back for a shown item.
        binding.root.getLayoutParams().height = hidden ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
        if (blank) {
            label = context.getString(R.string.default_app);
        } else if (itemOption == 102 && Boolean.TRUE.equals(this.adapter.bannedProvider.invoke(item))) {
            label = context.getString(R.string.row_locked, label);
        } else if (itemOption == 103 && Boolean.TRUE.equals(this.adapter.limitProvider.invoke(item))) {
            label = context.getString(R.string.row_limited, label);
        }
        binding.secondaryPanel.setText(label);
        // The profile badge shows only for items whose user differs from me.
        binding.profileIndicator.setVisibility(item.getUser().equals(me) ? View.GONE : View.VISIBLE);
        // Every bind sets new listeners, replacing those of the item this holder showed before, so
        // a click never acts on a stale item.
        binding.secondaryPanel.setOnClickListener(new ItemActionClickListener(click, item, 0));
        binding.secondaryPanel.setOnLongClickListener(new AddToHomeLongClickListener(itemOption, item, binding));
        binding.root.setOnDragListener(drop);
        binding.menuClose.setOnClickListener(new VisibilityClickListener(binding, 0));
        binding.appInfoButton.setOnClickListener(new ActionClickListener2(binding, info, item));
        binding.actionText.setOnClickListener(new ActionClickListener2(hide, item, this));
        binding.renameButton.setOnClickListener(new DialogActionListener(item, binding, this));
        binding.toggleButton.setOnClickListener(new ActionClickListener2(binding, folder, item));
        binding.addToHomeText.setOnClickListener(new ActionClickListener2(binding, item, this.adapter, 2));
        binding.iconView.setOnClickListener(new ActionClickListener2(binding, delete, item));
        binding.saveButton.setOnClickListener(new ActionClickListener2(binding, item, rename, this));
        binding.renameClose.setOnClickListener(new VisibilityClickListener(binding, 1));
        binding.searchInput.setOnEditorActionListener(new EditorActionListener(binding, item, rename, 0));
    }

    /**
     * The rename field's hint: the name the app would have again if the field were left blank.
     */
    public static CharSequence formatHint(Context context, Object hintKey, String label) {
        return context.getString(R.string.rename_hint, label);
    }

    /**
     * The app's own launcher label for that user, or the package name when it has none.
     */
    public static String getDefaultLabel(Context context, UserHandle user, String pkg) {
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        List<LauncherActivityInfo> activities = launcherApps.getActivityList(pkg, user);
        // When the package has several launcher activities for that user, the first one's label is
        // used.
        return activities.isEmpty() ? pkg : activities.get(0).getLabel().toString();
    }
}
