package app.jalvera.listeners;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import app.backup.FolderInfo;
import app.backup.PrefsStore;
import app.launcher.util.LauncherUtils;
import app.jalvera.ui.AppDrawerFragment;

import com.pierspad.betterlauncher.R;

import java.util.ArrayList;

/**
 * For kind 0, owner is an AppDrawerFragment and extra a Context. For any other kind, owner is a
 * PrefsStore, folderId the key and extra the default String.
 */
public final class FolderTaskAction implements Function0 {
    // 0: delete the folder, otherwise: read a preference with a default
    public final int kind;
    public final Object owner;
    public final String folderId;
    public final Object extra;

    public FolderTaskAction(Object obj, String str, Object obj2, int i) {
        this.kind = i;
        this.owner = obj;
        this.folderId = str;
        this.extra = obj2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                AppDrawerFragment appDrawerFragment = (AppDrawerFragment) this.owner;
                Context context = (Context) this.extra;
                PrefsStore prefsStore = appDrawerFragment.prefs;
                if (prefsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                String id = this.folderId;
                Intrinsics.checkNotNullParameter(id, "id");
                ArrayList listM = prefsStore.getFolders();
                ArrayList arrayList = new ArrayList<>();
                int size = listM.size();
                // Every folder whose id differs is kept, so all entries sharing the id are
                // removed.
                for (int i = 0; i < size; i++) {
                    Object obj = listM.get(i);
                    if (!((FolderInfo) obj).id.equals(id)) {
                        arrayList.add(obj);
                    }
                }
                prefsStore.setFolders(arrayList);
                // Clear home slots that pointed to the deleted folder.
                for (int i2 = 1; i2 < 9; i2++) {
                    // Slots 1 to 8 are checked, which matches the largest count the position
                    // picker offers.
                    if (prefsStore.isHomeFolder(i2) && prefsStore.getHomeFolderId(i2).equals(id)) {
                        prefsStore.setSlotValue("APP_NAME", i2, "");
                        prefsStore.setSlotValue("APP_PACKAGE", i2, "");
                        prefsStore.setHomeFolder(i2, "", false);
                    }
                }
                LauncherUtils.showSnackbar(0, context, appDrawerFragment.getString(R.string.folder_deleted));
                // Home may show the deleted folder in a slot just cleared.
                appDrawerFragment.getViewModel().refreshHome(false);
                appDrawerFragment.getViewModel().setFolderOpen(false);
                appDrawerFragment.refreshItems();
                break;
            default:
                PrefsStore prefsStore2 = (PrefsStore) this.owner;
                String strString = prefsStore2.sharedPrefs.getString(this.folderId, (String) this.extra);
                // A null result is replaced by the default.
                return strString == null ? (String) this.extra : strString;
        }
        return Unit.INSTANCE;
    }
}
