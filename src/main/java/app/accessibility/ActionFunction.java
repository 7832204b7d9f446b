/*
 * Kind 0 is the wrapper SingleLiveEvent puts around each observer, so its one-shot delivery
 * depends on the shared pending flag. Kinds 1 and 2 store a FolderInfo through the
 * AppDrawerFragment's PrefsStore and then refresh the drawer list, so that fragment's prefs must
 * be set before invoke runs. Any kind other than 0, 1 or 2 does nothing.
 */
package app.accessibility;

import app.backup.FolderInfo;
import app.backup.PrefsStore;
import app.jalvera.ui.AppDrawerFragment;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One callback that switches on kind. 0 passes a value on to a wrapped observer once, 1 renames a
 * folder and 2 creates a folder. The types of owner, target and value depend on kind.
 */
public final class ActionFunction implements Function1<Object, Object> {
    public final int kind;
    /**
     * Kind 0: the SingleLiveEvent; kind 1: the FolderInfo being renamed; kind 2: the app name,
     * possibly null, to put in the new folder.
     */
    public final Object owner;
    /**
     * Kind 0: the wrapped Observer; kinds 1 and 2: the AppDrawerFragment whose prefs and lists are
     * updated.
     */
    public final Object target;

    public ActionFunction(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Object target = this.target;
        Object owner = this.owner;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0:
                // compareAndSet clears the flag and succeeds only if it was true, so only the
                // first call after each setValue forwards the value. Any later call before the
                // next setValue sees false and drops it.
                if (((SingleLiveEvent) owner).pending.compareAndSet(true, false)) {
                    ((Observer) target).onChanged(value);
                    break;
                }
                break;
            case 1:
                String name = (String) value;
                Intrinsics.checkNotNullParameter(name, "name");
                FolderInfo folderInfo = (FolderInfo) owner;
                // The FolderInfo is changed in place before it is saved, so whoever holds this
                // object sees the new name as well.
                folderInfo.name = name;
                AppDrawerFragment appDrawerFragment = (AppDrawerFragment) target;
                PrefsStore prefsStore = appDrawerFragment.prefs;
                if (prefsStore == null) {
                    // When prefs was never set, this raises an uninitialized-property exception;
                    // the throw null after it is never reached. The same guard comes before each
                    // prefs access below.
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                prefsStore.saveFolder(folderInfo);
                // Home slots 1..8 that point at this folder get the new name too
                for (int slot = 1; slot < 9; slot++) {
                    PrefsStore prefsStore2 = appDrawerFragment.prefs;
                    if (prefsStore2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("prefs");
                        throw null;
                    }
                    // A slot is renamed only if it holds a folder and its stored folder id equals
                    // this folder's id. Example: if slots 3 and 7 both point at this folder,
                    // APP_NAME is rewritten for both, and the other slots keep their names.
                    if (prefsStore2.isHomeFolder(slot)) {
                        PrefsStore prefsStore3 = appDrawerFragment.prefs;
                        if (prefsStore3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("prefs");
                            throw null;
                        }
                        if (prefsStore3.getHomeFolderId(slot).equals(folderInfo.id)) {
                            PrefsStore prefsStore4 = appDrawerFragment.prefs;
                            if (prefsStore4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("prefs");
                                throw null;
                            }
                            prefsStore4.setSlotValue("APP_NAME", slot, name);
                        }
                    }
                }
                // Both refreshes run after every slot has been written, so home and the drawer
                // read the saved name.
                appDrawerFragment.getViewModel().refreshHome(false);
                appDrawerFragment.refreshItems();
                break;
            case 2:
                String initialApp = (String) owner;
                AppDrawerFragment drawer = (AppDrawerFragment) target;
                String folderName = (String) value;
                Intrinsics.checkNotNullParameter(folderName, "name");
                // A random UUID gives the new folder its id, so it does not depend on existing
                // folder names.
                String folderId = UUID.randomUUID().toString();
                Intrinsics.checkNotNullExpressionValue(folderId, "toString(...)");
                ArrayList apps;
                // A null app gives an empty folder; otherwise the folder starts with just that one
                // app.
                if (initialApp != null) {
                    apps = CollectionsKt.arrayListOf(initialApp);
                } else {
                    apps = new ArrayList();
                }
                FolderInfo newFolder = new FolderInfo(folderId, folderName, apps);
                PrefsStore drawerPrefs = drawer.prefs;
                if (drawerPrefs == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("prefs");
                    throw null;
                }
                drawerPrefs.saveFolder(newFolder);
                drawer.refreshItems();
                break;
            default:
                break;
        }
        // Every kind returns the unit value.
        return unit;
    }
}
