/*
 * Two unrelated actions share this Function0, and what owner, folderId and extra mean depends on
 * kind. Kind 0 removes every stored folder whose id equals folderId, clears any of home slots 1
 * through 8 that referred to it, shows a snackbar, refreshes home and the drawer, and returns
 * Unit. Any other kind treats owner as a PrefsStore and returns the string stored under folderId,
 * with extra as the fallback.
 */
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

public final class FolderTaskAction implements Function0 {
    // 0: delete the folder, otherwise: read a preference with a default
    public final int kind;
    public final Object owner;
    public final String folderId;
    public final Object extra;

    public FolderTaskAction(Object owner, String folderId, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.folderId = folderId;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // For kind 0, owner must be an AppDrawerFragment and extra a Context, or these
                // casts throw ClassCastException.
                AppDrawerFragment appDrawerFragment = (AppDrawerFragment) this.owner;
                Context context = (Context) this.extra;
                PrefsStore prefsStore = appDrawerFragment.prefs;
                if (prefsStore == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                String id = this.folderId;
                // A null folderId throws here, before any preferences change.
                Intrinsics.checkNotNullParameter(id, "id");
                ArrayList folders = prefsStore.getFolders();
                // Every folder with a different id is kept; an unknown id keeps them all and saves
                // the list unchanged, and duplicates of the id are all removed.
                ArrayList kept = new ArrayList<>();
                int size = folders.size();
                for (int i = 0; i < size; i++) {
                    Object folder = folders.get(i);
                    if (!((FolderInfo) folder).id.equals(id)) {
                        kept.add(folder);
                    }
                }
                prefsStore.setFolders(kept);
                // Clear home slots that pointed to the deleted folder.
                for (int slot = 1; slot < 9; slot++) {
                    // getHomeFolderId is read only for slots that isHomeFolder marks as folders.
                    if (prefsStore.isHomeFolder(slot) && prefsStore.getHomeFolderId(slot).equals(id)) {
                        prefsStore.setSlotValue("APP_NAME", slot, "");
                        prefsStore.setSlotValue("APP_PACKAGE", slot, "");
                        prefsStore.setHomeFolder(slot, "", false);
                    }
                }
                LauncherUtils.showSnackbar(0, context, appDrawerFragment.getString(R.string.folder_deleted));
                // Home may show the deleted folder in a slot just cleared.
                appDrawerFragment.getViewModel().refreshHome(false);
                appDrawerFragment.getViewModel().setFolderOpen(false);
                appDrawerFragment.refreshItems();
                break;
            default:
                PrefsStore prefs = (PrefsStore) this.owner;
                // extra must be a String or null; a null from getString is replaced by extra, so
                // the result is null only when extra is null.
                String value = prefs.sharedPrefs.getString(this.folderId, (String) this.extra);
                return value == null ? (String) this.extra : value;
        }
        return Unit.INSTANCE;
    }
}
