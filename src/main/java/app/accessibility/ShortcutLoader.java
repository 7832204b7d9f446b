package app.accessibility;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.UserHandle;

import app.backup.PinnedShortcutItem;
import app.backup.PrefsStore;
import app.launcher.util.LauncherUtils;
import app.jalvera.ui.FontPickerFragment;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.concurrent.CancellationException;

/**
 * Coroutine body with two kinds. Kind 0 collects pinned shortcuts from all profiles; kind 1
 * resolves a picked font's path and display name. owner and input change type with kind.
 */
public final class ShortcutLoader extends k3.j_2 implements r3.p_2 {
    public Object scope;
    public final int kind;
    public final Context context;
    public final Object owner;
    public final Object input;

    public ShortcutLoader(Context context, PrefsStore prefsStore, Collator collator, i3.c_2 continuation) {
        super(2, continuation);
        this.kind = 0;
        this.context = context;
        this.owner = prefsStore;
        this.input = collator;
    }

    @Override
    public final i3.c_2 a(i3.c_2 continuation, Object scopeValue) {
        int kind = this.kind;
        Object owner = this.owner;
        Object input = this.input;
        Context context = this.context;
        switch (kind) {
            case 0:
                ShortcutLoader shortcutLoader = new ShortcutLoader(context, (PrefsStore) owner, (Collator) input, continuation);
                shortcutLoader.scope = scopeValue;
                return shortcutLoader;
            default:
                ShortcutLoader fontLoader = new ShortcutLoader((FontPickerFragment) owner, context, (Uri) input, continuation);
                fontLoader.scope = scopeValue;
                return fontLoader;
        }
    }

    @Override
    public final Object h(Object scopeValue, Object continuationValue) {
        int kind = this.kind;
        b4.r_2 coroutineScope = (b4.r_2) scopeValue;
        i3.c_2 continuation = (i3.c_2) continuationValue;
        switch (kind) {
            case 0:
                return ((ShortcutLoader) a(continuation, coroutineScope)).k(f3.l_2.a);
            default:
                return ((ShortcutLoader) a(continuation, coroutineScope)).k(f3.l_2.a);
        }
    }

    @Override
    public final Object k(Object result) {
        switch (this.kind) {
            case 0: {
                f3.c_2.A(result);
                b4.r_2 coroutineScope = (b4.r_2) this.scope;
                ArrayList list = new ArrayList<>();
                Context ctx = this.context;
                // Anything other than a LauncherApps service, null included, leaves the result
                // empty.
                Object systemService = ctx.getSystemService("launcherapps");
                LauncherApps apps;
                if (systemService instanceof LauncherApps) {
                    apps = (LauncherApps) systemService;
                } else {
                    apps = null;
                }
                // Without shortcut host permission the result is an empty list, not an error.
                if (apps != null && apps.hasShortcutHostPermission()) {
                    LauncherApps.ShortcutQuery query = ShortcutApiHelper.newShortcutQuery();
                    ShortcutApiHelper.configureShortcutQuery(query);
                    Iterable profiles = apps.getProfiles();
                    s3.h.d(profiles, "getProfiles(...)");
                    PrefsStore prefs = (PrefsStore) this.owner;
                    Collator collator = (Collator) this.input;
                    for (UserHandle handle : (Iterable<UserHandle>) profiles) {
                        b4.t_2.d(coroutineScope.b());
                        s3.h.b(handle);
                        // Skipped profiles contribute no shortcuts.
                        if (!LauncherUtils.shouldSkipProfile(ctx, handle)) {
                            // A failure in one profile is printed and the loop moves on to the
                            // next profile.
                            try {
                                Iterable shortcuts = apps.getShortcuts(query, handle);
                                if (shortcuts != null) {
                                    for (ShortcutInfo info : (Iterable<ShortcutInfo>) shortcuts) {
                                        b4.t_2.d(coroutineScope.b());
                                        // Skip shortcuts already collected for the same package and profile
                                        boolean alreadyAdded = false;
                                        int size = list.size();
                                        for (int index = 0; index < size; index++) {
                                            PinnedShortcutItem item = (PinnedShortcutItem) list.get(index);
                                            // All three must match. The same id in another package
                                            // or profile is still added.
                                            if (s3.h.a(item.shortcutId, info.getId())
                                                    && s3.h.a(item.packageName, info.getPackage())
                                                    && item.user.equals(handle)) {
                                                alreadyAdded = true;
                                                break;
                                            }
                                        }
                                        // Unpinned shortcuts are never added, whether or not they
                                        // were seen before.
                                        if (info.isPinned() && !alreadyAdded) {
                                            String packageName = info.getPackage();
                                            s3.h.d(packageName, "getPackage(...)");
                                            String user = handle.toString();
                                            s3.h.d(user, "toString(...)");
                                            String id = info.getId();
                                            s3.h.d(id, "getId(...)");
                                            // Label order: the stored label first, then the short
                                            // label, then the long label, then "". The stored
                                            // label is dropped when Y0 is true for it.
                                            String label = prefs.getShortcutLabel(packageName, user, id);
                                            if (a4.q_2.Y0(label)) {
                                                label = null;
                                            }
                                            if (label == null) {
                                                CharSequence shortLabel = info.getShortLabel();
                                                if (shortLabel != null) {
                                                    label = shortLabel.toString();
                                                } else {
                                                    label = null;
                                                }
                                                if (label == null) {
                                                    CharSequence longLabel = info.getLongLabel();
                                                    if (longLabel != null) {
                                                        label = longLabel.toString();
                                                    } else {
                                                        label = null;
                                                    }
                                                    if (label == null) {
                                                        // Falls back to "", so the collation key is never
                                                        // built from null.
                                                        label = "";
                                                    }
                                                }
                                            }
                                            // The key comes from the given collator and is stored
                                            // with the item.
                                            CollationKey collationKey = collator.getCollationKey(label);
                                            String itemPackage = info.getPackage();
                                            s3.h.d(itemPackage, "getPackage(...)");
                                            String itemId = info.getId();
                                            s3.h.d(itemId, "getId(...)");
                                            list.add(new PinnedShortcutItem(label, collationKey, itemPackage, itemId, handle));
                                        }
                                    }
                                }
                            } catch (CancellationException e) {
                                // Rethrown so that cancellation stops the loader instead of being
                                // printed and ignored like other exceptions.
                                throw e;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Items are in discovery order, profile by profile.
                return list;
            }
            default: {
                f3.c_2.A(result);
                FontPickerFragment fragment = (FontPickerFragment) this.owner;
                Context ctx = this.context;
                Uri uri = (Uri) this.input;
                Object outcome;
                try {
                    s3.h.b(ctx);
                    String fontPath = FontPickerFragment.resolveFontPath(fragment, ctx, uri);
                    if (fontPath == null) {
                        // Without a font path the result is null, and the content resolver is
                        // never queried.
                        outcome = null;
                    } else {
                        // Kept when the cursor is null, has no rows, or lacks a _display_name
                        // column.
                        String fileName = "custom_font";
                        Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex("_display_name");
                                    if (columnIndex != -1) {
                                        fileName = cursor.getString(columnIndex);
                                        s3.h.d(fileName, "getString(...)");
                                    }
                                }
                            } catch (Throwable e) {
                                // On error the cursor and the throwable go to k1.e_2.l. The
                                // throwable is then rethrown to the outer catch.
                                k1.e_2.l(cursor, e);
                                throw e;
                            }
                            // The cursor is closed only on the normal path.
                            cursor.close();
                        }
                        outcome = new f3.e_2(fontPath, fileName);
                    }
                } catch (Throwable e) {
                    // Any throwable, including one from resolveFontPath, becomes a failure value
                    // that ends as null below.
                    outcome = f3.c_2.f(e);
                }
                // A failed result yields null
                return !(outcome instanceof f3.f_2) ? outcome : null;
            }
        }
    }

    public ShortcutLoader(FontPickerFragment fragment, Context context, Uri uri, i3.c_2 continuation) {
        super(2, continuation);
        this.kind = 1;
        this.owner = fragment;
        this.context = context;
        this.input = uri;
    }
}
