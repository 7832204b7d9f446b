/*
 * Handles a click on one folder row for one app: it flips the Boolean at position in checked,
 * redraws label as a mark followed by folder.name, and adds or removes packageName in folder.apps
 * to match. It then saves this.folders through the fragment's prefs and calls refreshItems, so the
 * edit to folder.apps is stored through that list, not through folder alone.
 */
package app.jalvera.listeners;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import app.backup.FolderInfo;
import app.backup.PrefsStore;
import app.jalvera.ui.AppDrawerFragment;

import java.util.ArrayList;
import java.util.List;

public final class AppToggleClickListener implements View.OnClickListener {
    public final ArrayList checked;
    public final int position;
    public final TextView label;
    public final FolderInfo folder;
    public final String packageName;
    public final AppDrawerFragment fragment;
    public final ArrayList folders;

    public AppToggleClickListener(ArrayList checked, int position, TextView label, FolderInfo folder, String packageName, AppDrawerFragment fragment, ArrayList folders) {
        this.checked = checked;
        this.position = position;
        this.label = label;
        this.folder = folder;
        this.packageName = packageName;
        this.fragment = fragment;
        this.folders = folders;
    }

    @Override
    public final void onClick(View view) {
        ArrayList checked = this.checked;
        int position = this.position;
        // The flip comes first so every later read at position sees the new state; for example,
        // false becomes true, the label gets the check mark and packageName is added.
        checked.set(position, Boolean.valueOf(!((Boolean) checked.get(position)).booleanValue()));
        String mark = ((Boolean) checked.get(position)).booleanValue() ? "✓  " : "    ";
        FolderInfo folder = this.folder;
        String name = folder.name;
        List<String> apps = folder.apps;
        TextView label = this.label;
        label.setText(mark + name);
        // The contains checks keep apps free of duplicates when checking and make unchecking do
        // nothing if packageName is already absent; remove drops only the first match.
        if (((Boolean) checked.get(position)).booleanValue() && !apps.contains(this.packageName)) {
            apps.add(this.packageName);
        } else if (!((Boolean) checked.get(position)).booleanValue() && apps.contains(this.packageName)) {
            apps.remove(this.packageName);
        }
        AppDrawerFragment appDrawerFragment = this.fragment;
        PrefsStore prefsStore = appDrawerFragment.prefs;
        // If prefs has not been set on the fragment, this throws after checked, the label and
        // folder.apps have already changed, so nothing is saved or refreshed.
        if (prefsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        prefsStore.setFolders(this.folders);
        appDrawerFragment.refreshItems();
    }
}
