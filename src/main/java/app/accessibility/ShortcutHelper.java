package app.accessibility;

import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.os.Build;

import java.util.List;

/**
 * LauncherApps shortcut calls, which exist from API 25. Only the default launcher may make them.
 */
public final class ShortcutHelper {

    private ShortcutHelper() {
    }

    public static void checkAvailable() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            throw new UnsupportedOperationException("Shortcuts need API 25");
        }
    }

    public static LauncherApps.ShortcutQuery newQuery() {
        return new LauncherApps.ShortcutQuery();
    }

    public static void setPackage(LauncherApps.ShortcutQuery query, String packageName) {
        query.setPackage(packageName);
    }

    public static void setShortcutIds(LauncherApps.ShortcutQuery query, List<String> ids) {
        query.setShortcutIds(ids);
    }

    /**
     * Matches pinned shortcuts only: unpinning re-pins every other id the query returns, so a
     * wider match would pin an app's dynamic and manifest shortcuts too.
     */
    public static void setQueryFlags(LauncherApps.ShortcutQuery query) {
        query.setQueryFlags(LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED);
    }

    public static void startShortcut(LauncherApps launcherApps, ShortcutInfo shortcut) {
        launcherApps.startShortcut(shortcut, null, null);
    }
}
