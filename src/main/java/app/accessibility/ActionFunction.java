package app.accessibility;

import app.backup.FolderInfo;
import app.backup.PrefsStore;
import app.jalvera.listeners.StepFunction;
import app.jalvera.ui.AppDrawerFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

/**
 * One callback that switches on kind. 0 passes a value on to a wrapped observer once, 1 renames a
 * folder, 2 creates a folder, 3 fills in navigation options, and any other kind maps a back-stack
 * entry through a navigator. The types of owner, target and value depend on kind.
 */
public final class ActionFunction implements r3.l_2 {
    public final int kind;
    public final Object owner;
    public final Object target;

    public ActionFunction(Object owner, int kind, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final Object i(Object value) {
        int kind = this.kind;
        Object target = this.target;
        Object owner = this.owner;
        f3.l_2 unit = f3.l_2.a;
        switch (kind) {
            case 0:
                // compareAndSet clears the pending flag in the same step it reads it. Only the
                // first call after a new value forwards it; later calls find false and drop the
                // value.
                if (((SingleLiveEvent) owner).pending.compareAndSet(true, false)) {
                    ((androidx.lifecycle.e0_2) target).b(value);
                    break;
                }
                break;
            case 1:
                String name = (String) value;
                s3.h.e(name, "name");
                FolderInfo folderInfo = (FolderInfo) owner;
                // The name is set on the folder before it is saved, so the stored folder and the
                // home slots carry the same label.
                folderInfo.name = name;
                AppDrawerFragment appDrawerFragment = (AppDrawerFragment) target;
                PrefsStore prefsStore = appDrawerFragment.prefs;
                // A null prefs ends in a throw here. The fragment must have prefs set before this
                // callback runs.
                if (prefsStore == null) {
                    s3.h.g("prefs");
                    throw null;
                }
                prefsStore.saveFolder(folderInfo);
                // Home slots 1..8 that point at this folder get the new name too
                for (int slot = 1; slot < 9; slot++) {
                    PrefsStore prefsStore2 = appDrawerFragment.prefs;
                    if (prefsStore2 == null) {
                        s3.h.g("prefs");
                        throw null;
                    }
                    if (prefsStore2.isHomeFolder(slot)) {
                        PrefsStore prefsStore3 = appDrawerFragment.prefs;
                        if (prefsStore3 == null) {
                            s3.h.g("prefs");
                            throw null;
                        }
                        // Slots are matched by folder id, not by name. Slots for other folders
                        // with the same name keep their label.
                        if (prefsStore3.getHomeFolderId(slot).equals(folderInfo.id)) {
                            PrefsStore prefsStore4 = appDrawerFragment.prefs;
                            if (prefsStore4 == null) {
                                s3.h.g("prefs");
                                throw null;
                            }
                            prefsStore4.setHomeAppValue("APP_NAME", slot, name);
                        }
                    }
                }
                // Both refreshes come after every write, so home and drawer read the renamed
                // folder.
                appDrawerFragment.getViewModel().refreshHome(false);
                appDrawerFragment.refreshDrawer();
                break;
            case 2:
                String initialApp = (String) owner;
                AppDrawerFragment appDrawerFragment2 = (AppDrawerFragment) target;
                String folderName = (String) value;
                s3.h.e(folderName, "name");
                // Every new folder gets a fresh random id, so two folders may share a name without
                // clashing.
                String folderId = UUID.randomUUID().toString();
                s3.h.d(folderId, "toString(...)");
                ArrayList apps;
                // A null initial app gives an empty folder; otherwise the folder starts with just
                // that app.
                if (initialApp != null) {
                    apps = g3.k_2.E(new String[]{initialApp});
                } else {
                    apps = new ArrayList();
                }
                FolderInfo folderInfo2 = new FolderInfo(folderId, folderName, apps);
                PrefsStore prefsStore5 = appDrawerFragment2.prefs;
                if (prefsStore5 == null) {
                    s3.h.g("prefs");
                    throw null;
                }
                prefsStore5.saveFolder(folderInfo2);
                appDrawerFragment2.refreshDrawer();
                break;
            case 3:
                i1.t_2 targetDestination = (i1.t_2) owner;
                l1.j_2 navState = ((i1.w_2) target).b;
                i1.z_2 navOptions = (i1.z_2) value;
                s3.h.e(navOptions, "$this$navOptions");
                e2.c_2 anim = navOptions.a;
                anim.a = 0;
                anim.b = 0;
                boolean isGraph = targetDestination instanceof i1.u_2;
                if (isGraph) {
                    int destinationStatic = i1.t_2.k;
                    // Walks the target and the destinations StepFunction(21) yields from it. If
                    // one equals the current destination's h_2, the options keep only the zeroed
                    // fields.
                    Iterator it = z3.h.e0(targetDestination, new StepFunction(21)).iterator();
                    while (true) {
                        if (it.hasNext()) {
                            i1.t_2 step = (i1.t_2) it.next();
                            i1.t_2 currentDestination = navState.f();
                            if (s3.h.a(step, currentDestination != null ? currentDestination.h_2 : null)) {
                                break;
                            }
                        } else {
                            int graphStatic = i1.u_2.m;
                            // Reached only when no step matched the current destination's h_2.
                            // This sets d and e on the options.
                            navOptions.d = f3.c_2.i(navState.g()).g.a;
                            navOptions.e = true;
                            break;
                        }
                    }
                    break;
                }
                break;
            default:
                i1.i0_2 navigator = (i1.i0_2) owner;
                i1.y_2 options = (i1.y_2) target;
                i1.h backStackEntry = (i1.h) value;
                s3.h.e(backStackEntry, "backStackEntry");
                l1.d entryState = backStackEntry.m;
                i1.t_2 entryDestination = backStackEntry.g;
                i1.t_2 current;
                if (entryDestination != null) {
                    current = entryDestination;
                } else {
                    current = null;
                }
                // A missing destination or a null navigator result gives null. A result equal to
                // the current destination returns the entry unchanged; otherwise a new entry is
                // built for it.
                if (current != null) {
                    i1.t_2 nextDestination = navigator.c(current, entryState.a(), options);
                    if (nextDestination != null) {
                        if (nextDestination.equals(current)) {
                            return backStackEntry;
                        }
                        return navigator.b().b(nextDestination, nextDestination.a(entryState.a()));
                    }
                    return null;
                }
                return null;
        }
        // Kinds 0 to 3 always return the unit value.
        return unit;
    }
}
