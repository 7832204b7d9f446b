/*
 * kind is set only by the constructor used: the PrefsStore and Collator constructor sets 0, and
 * the FontPickerFragment and Uri constructor sets 1. Kind 0 returns an ArrayList of
 * PinnedShortcutItem. It is empty when there is no LauncherApps service or the app cannot host
 * shortcuts. Kind 1 returns a Pair of font path and file name, or null when the path can't be
 * resolved or anything throws. In kind 0, cancellation is checked before each profile and each
 * shortcut and is rethrown rather than logged.
 */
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

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

/**
 * Coroutine body with two kinds. Kind 0 collects pinned shortcuts from all profiles; kind 1
 * resolves a picked font's path and display name. owner and input change type with kind.
 * load runs it, on a background dispatcher.
 */
public final class ShortcutLoader {
    /**
     * load has a case for 0, and every other value takes the font branch.
     */
    public final int kind;
    public final Context context;
    /**
     * PrefsStore for kind 0, used to look up stored labels; FontPickerFragment for kind 1.
     */
    public final Object owner;
    /**
     * Collator for kind 0, used to build each item's collation key; the font's content Uri for
     * kind 1.
     */
    public final Object input;

    public ShortcutLoader(Context context, PrefsStore prefsStore, Collator collator) {
        this.kind = 0;
        this.context = context;
        this.owner = prefsStore;
        this.input = collator;
    }

    public final Object load(CoroutineScope coroutineScope) {
        switch (this.kind) {
            case 0: {
                ArrayList list = new ArrayList<>();
                Context ctx = this.context;
                // If the lookup gives null or some other type, apps stays null, no query runs and
                // the empty list is returned.
                Object systemService = ctx.getSystemService("launcherapps");
                LauncherApps apps;
                if (systemService instanceof LauncherApps) {
                    apps = (LauncherApps) systemService;
                } else {
                    apps = null;
                }
                // Without shortcut host permission, no profile is queried and the result is the
                // empty list.
                if (apps != null && apps.hasShortcutHostPermission()) {
                    // One query object, built and flagged once, is reused for every profile.
                    LauncherApps.ShortcutQuery query = ShortcutHelper.newQuery();
                    ShortcutHelper.setQueryFlags(query);
                    Iterable profiles = apps.getProfiles();
                    Intrinsics.checkNotNullExpressionValue(profiles, "getProfiles(...)");
                    PrefsStore prefs = (PrefsStore) this.owner;
                    Collator collator = (Collator) this.input;
                    for (UserHandle handle : (Iterable<UserHandle>) profiles) {
                        // Throws CancellationException if the scope's job was cancelled, so no
                        // further profile is queried.
                        JobKt.ensureActive(coroutineScope.getCoroutineContext());
                        Intrinsics.checkNotNull(handle);
                        // Profiles that LauncherUtils reports as private are skipped entirely.
                        if (!LauncherUtils.isPrivateProfile(ctx, handle)) {
                            try {
                                // Any exception from this profile, other than cancellation, is
                                // caught below and printed. The rest of this profile is skipped,
                                // and the loop moves on to the next profile.
                                Iterable shortcuts = apps.getShortcuts(query, handle);
                                if (shortcuts != null) {
                                    for (ShortcutInfo info : (Iterable<ShortcutInfo>) shortcuts) {
                                        JobKt.ensureActive(coroutineScope.getCoroutineContext());
                                        // Skip shortcuts already collected for the same package and profile
                                        boolean alreadyAdded = false;
                                        // A linear scan of the items gathered so far; a match
                                        // needs the same shortcut id, package and profile, so the
                                        // same id in two profiles is kept twice.
                                        int size = list.size();
                                        for (int index = 0; index < size; index++) {
                                            PinnedShortcutItem item = (PinnedShortcutItem) list.get(index);
                                            if (Intrinsics.areEqual(item.shortcutId, info.getId())
                                                    && Intrinsics.areEqual(item.appPackage, info.getPackage())
                                                    && item.user.equals(handle)) {
                                                alreadyAdded = true;
                                                break;
                                            }
                                        }
                                        // Shortcuts that are not pinned are dropped even when they
                                        // are not duplicates.
                                        if (info.isPinned() && !alreadyAdded) {
                                            String packageName = info.getPackage();
                                            Intrinsics.checkNotNullExpressionValue(packageName, "getPackage(...)");
                                            String user = handle.toString();
                                            Intrinsics.checkNotNullExpressionValue(user, "toString(...)");
                                            String id = info.getId();
                                            Intrinsics.checkNotNullExpressionValue(id, "getId(...)");
                                            // Label order: a non-blank label stored in PrefsStore
                                            // under this package, profile string and id, then the
                                            // short label, then the long label, then the empty
                                            // string. Example: a stored label of spaces counts as
                                            // blank, so a short label "Compose" is used instead.
                                            String label = prefs.getShortcutLabel(packageName, user, id);
                                            if (StringsKt.isBlank(label)) {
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
                                                        label = "";
                                                    }
                                                }
                                            }
                                            // The key is built with the caller's Collator from the
                                            // final label, even when that label is the empty
                                            // string, and is stored with the item.
                                            CollationKey collationKey = collator.getCollationKey(label);
                                            String itemPackage = info.getPackage();
                                            Intrinsics.checkNotNullExpressionValue(itemPackage, "getPackage(...)");
                                            String itemId = info.getId();
                                            Intrinsics.checkNotNullExpressionValue(itemId, "getId(...)");
                                            list.add(new PinnedShortcutItem(label, collationKey, itemPackage, itemId, handle));
                                        }
                                    }
                                }
                            } catch (CancellationException e) {
                                // Cancellation is rethrown so it ends the coroutine, instead of
                                // being caught by the general handler below, which only prints the
                                // error.
                                throw e;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return list;
            }
            default: {
                // Every kind other than 0 lands here, so owner and input must be a
                // FontPickerFragment and a Uri.
                FontPickerFragment fragment = (FontPickerFragment) this.owner;
                Context ctx = this.context;
                Uri uri = (Uri) this.input;
                Object outcome;
                try {
                    Intrinsics.checkNotNull(ctx);
                    // A null path gives a null result, and the display name is then never queried.
                    String fontPath = FontPickerFragment.resolveFontPath(fragment, ctx, uri);
                    if (fontPath == null) {
                        outcome = null;
                    } else {
                        // This default stays when the query gives no cursor, the cursor is empty,
                        // or it has no _display_name column.
                        String fileName = "custom_font";
                        Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
                        if (cursor != null) {
                            try {
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex("_display_name");
                                    // getColumnIndex returns -1 when the column is missing, so the
                                    // default name is kept.
                                    if (columnIndex != -1) {
                                        fileName = cursor.getString(columnIndex);
                                        Intrinsics.checkNotNullExpressionValue(fileName, "getString(...)");
                                    }
                                }
                            } catch (Throwable e) {
                                // On error the cursor and the throwable go to closeFinally. The
                                // throwable is then rethrown to the outer catch.
                                CloseableKt.closeFinally(cursor, e);
                                throw e;
                            }
                            // Closes the cursor on the normal path; on the error path closeFinally
                            // has already closed it.
                            cursor.close();
                        }
                        // Example: a resolved path with display name "Serif.ttf" gives Pair(path,
                        // "Serif.ttf"); a provider without the column gives Pair(path,
                        // "custom_font").
                        outcome = new Pair(fontPath, fileName);
                    }
                } catch (Throwable e) {
                    // Any throwable here, from resolveFontPath, the query or the cursor reads,
                    // becomes a Result failure, which the return below turns into null.
                    outcome = ResultKt.createFailure(e);
                }
                // A failed result yields null
                return !(outcome instanceof Result.Failure) ? outcome : null;
            }
        }
    }

    public ShortcutLoader(FontPickerFragment fragment, Context context, Uri uri) {
        this.kind = 1;
        this.owner = fragment;
        this.context = context;
        this.input = uri;
    }
}
