package app.jalvera.listeners;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import android.widget.TextView;

import app.backup.FolderInfo;
import app.backup.PrefsStore;
import app.jalvera.ui.AppDrawerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Toggles one app's membership in one folder from a checklist row, then saves every folder at
 * once.
 */
public final class AppToggleClickListener implements View.OnClickListener {
    public final ArrayList checked;
    public final int position;
    public final TextView label;
    public final FolderInfo folder;
    public final String packageName;
    public final AppDrawerFragment fragment;
    public final ArrayList folders;

    public AppToggleClickListener(ArrayList arrayList, int i, TextView textView, FolderInfo folderInfo, String str, AppDrawerFragment appDrawerFragment, ArrayList arrayList2) {
        this.checked = arrayList;
        this.position = i;
        this.label = textView;
        this.folder = folderInfo;
        this.packageName = str;
        this.fragment = appDrawerFragment;
        this.folders = arrayList2;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList = this.checked;
        int i = this.position;
        // checked holds one Boolean per row. position must be a valid index, or set/get throws.
        arrayList.set(i, Boolean.valueOf(!((Boolean) arrayList.get(i)).booleanValue()));
        String str = ((Boolean) arrayList.get(i)).booleanValue() ? "✓  " : "    ";
        FolderInfo folderInfo = this.folder;
        String str2 = folderInfo.name;
        List<String> apps = folderInfo.apps;
        TextView textView = this.label;
        textView.setText(str + str2);
        // The contains checks keep apps free of duplicates and make removal a no-op when the app
        // is already absent.
        if (((Boolean) arrayList.get(i)).booleanValue() && !apps.contains(this.packageName)) {
            apps.add(this.packageName);
        } else if (!((Boolean) arrayList.get(i)).booleanValue() && apps.contains(this.packageName)) {
            apps.remove(this.packageName);
        }
        AppDrawerFragment appDrawerFragment = this.fragment;
        PrefsStore prefsStore = appDrawerFragment.prefs;
        if (prefsStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        // Only the folders list is saved. The edit to apps reaches storage only if folder is one
        // of its elements.
        prefsStore.setFolders(this.folders);
        appDrawerFragment.refreshItems();
    }
}
