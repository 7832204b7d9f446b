/*
 * Builds the sorted list of widget picker entries, one for each installed provider. For each
 * provider it finds the package's last update time and app name, stored per package for the length
 * of the call, and builds a WidgetPreviewKey. It takes app name, label and padding from any
 * labelCache entry under that key and loads only the values that are missing. Failed package
 * lookups fall back to time 0 and to the package name. The list is sorted with an AppComparator
 * that wraps SortComparator(1).
 */
package app.jalvera.listeners;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.UserHandle;

import app.accessibility.AppComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class InstalledWidgetLoader {
    public final Context context;
    public final AppWidgetManager manager;
    public final Configuration configuration;
    /**
     * Entries are looked up by WidgetPreviewKey; load() only reads this map and never adds to it.
     */
    public final LinkedHashMap labelCache;

    public InstalledWidgetLoader(Context context, AppWidgetManager manager, Configuration config, LinkedHashMap labelCache) {
        this.context = context;
        this.manager = manager;
        this.configuration = config;
        this.labelCache = labelCache;
    }

    /**
     * Runs on a background dispatcher.
     */
    public final List<WidgetPickerEntry> load() {
        PackageManager packageManager = this.context.getPackageManager();
        // Per-call memo maps keyed by package name, so a package with several providers asks
        // PackageManager for its update time once and for its name once.
        LinkedHashMap updateTimes = new LinkedHashMap();
        LinkedHashMap appNames = new LinkedHashMap();
        Iterable<AppWidgetProviderInfo> installedProviders = this.manager.getInstalledProviders();
        Intrinsics.checkNotNullExpressionValue(installedProviders, "getInstalledProviders(...)");

        ArrayList entries = new ArrayList();
        for (AppWidgetProviderInfo info : installedProviders) {
            String packageName = info.provider.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
            Long updateTime = (Long) updateTimes.get(packageName);

            if (updateTime == null) {
                Object lookup;
                try {
                    lookup = new Long(packageManager.getPackageInfo(packageName, 0).lastUpdateTime);
                } catch (Throwable th) {
                    // A throwing lookup becomes a Result.Failure, which is swapped for 0 below; an
                    // unreadable package therefore gets update time 0 and keeps it for the rest of
                    // the call.
                    lookup = ResultKt.createFailure(th);
                }
                Long zero = new Long(0);
                if (lookup instanceof Result.Failure) {
                    lookup = zero;
                }
                updateTime = new Long(((Number) lookup).longValue());
                updateTimes.put(packageName, updateTime);
            }

            long lastUpdate = updateTime;
            ComponentName provider = info.provider;
            Intrinsics.checkNotNullExpressionValue(provider, "provider");
            UserHandle profile = info.getProfile();
            Intrinsics.checkNotNullExpressionValue(profile, "getProfile(...)");

            WidgetPreviewKey key = new WidgetPreviewKey(provider, profile, lastUpdate, this.configuration);
            WidgetPickerEntry cachedEntry = (WidgetPickerEntry) this.labelCache.get(key);
            // The app name comes from the cached entry, else from the per-call map, else from the
            // application label; e.g. a package whose application info lookup throws gets its
            // package name.
            String found = cachedEntry != null ? cachedEntry.app : null;
            String app = found;
            if (found == null) {
                String appName = (String) appNames.get(packageName);
                if (appName == null) {
                    Object appLabel;
                    try {
                        appLabel = packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
                    } catch (Throwable th) {
                        appLabel = ResultKt.createFailure(th);
                    }

                    appLabel = appLabel instanceof Result.Failure ? packageName : appLabel;

                    appName = (String) appLabel;
                    appNames.put(packageName, appName);
                }
                app = appName;
            }

            String cachedLabel = cachedEntry != null ? cachedEntry.label : null;
            String label = cachedLabel;
            if (cachedLabel == null) {
                // loadLabel runs only when no cached entry supplies a label.
                label = info.loadLabel(packageManager);

                // A provider label that is null or blank falls back to the app name.
                if (label == null) {
                    found = null;
                } else {
                    found = StringsKt.isBlank(label) ? null : label;
                }
                label = found;
                if (found == null) {
                    label = app;
                }
            }
            // Padding is reused from the cached entry, or else computed as the default padding for
            // this provider; it must not be null.
            Rect padding = cachedEntry != null ? cachedEntry.padding : AppWidgetHostView.getDefaultPaddingForWidget(this.context, info.provider, (Rect) null);
            Intrinsics.checkNotNull(padding);

            entries.add(new WidgetPickerEntry(info, label, app, key, padding));
        }

        Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        Intrinsics.checkNotNullExpressionValue(comparator, "CASE_INSENSITIVE_ORDER");

        SortComparator keyComparator = new SortComparator(1);
        Intrinsics.checkNotNullExpressionValue(comparator, "CASE_INSENSITIVE_ORDER");
        AppComparator compare = new AppComparator(keyComparator, 2);
        // Zero or one entry returns a copy without sorting.
        if (entries.size() <= 1) {
            return CollectionsKt.toList(entries);
        }

        Object[] objArr = entries.toArray(new Object[0]);
        Intrinsics.checkNotNullParameter(objArr, "<this>");
        if (objArr.length > 1) {
            // Arrays.sort on objects is stable, so entries the comparator ranks as equal keep the
            // order of getInstalledProviders.
            Arrays.sort(objArr, compare);
        }
        // The result is a fixed-size list backed by the sorted array.
        List asList = Arrays.asList(objArr);
        Intrinsics.checkNotNullExpressionValue(asList, "asList(...)");
        return asList;
    }
}
