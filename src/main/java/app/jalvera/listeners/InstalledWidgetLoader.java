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

/**
 * Builds widget picker entries for every installed provider. It reuses label, app name and padding
 * from labelCache when a WidgetPreviewKey entry exists.
 */
public final class InstalledWidgetLoader {
    public final Context context;
    public final AppWidgetManager manager;
    public final Configuration configuration;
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
        // These are per-run maps of package to update time and package to app name. A package with
        // several providers is queried only once.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        Iterable<AppWidgetProviderInfo> installedProviders = this.manager.getInstalledProviders();
        Intrinsics.checkNotNullExpressionValue(installedProviders, "getInstalledProviders(...)");

        ArrayList arrayList = new ArrayList();
        for (AppWidgetProviderInfo next : installedProviders) {
            String packageName = next.provider.getPackageName();
            Intrinsics.checkNotNullExpressionValue(packageName, "getPackageName(...)");
            Long l = (Long) linkedHashMap.get(packageName);

            if (l == null) {
                Object l2;
                // A lookup that throws is turned into update time 0, so one failing package does
                // not stop the whole load.
                try {
                    l2 = new Long(packageManager.getPackageInfo(packageName, 0).lastUpdateTime);
                } catch (Throwable th) {
                    l2 = ResultKt.createFailure(th);
                }
                Long zero = new Long(0);
                if (l2 instanceof Result.Failure) {
                    l2 = zero;
                }
                l = new Long(((Number) l2).longValue());
                linkedHashMap.put(packageName, l);
            }

            long longValue = l;
            ComponentName provider = next.provider;
            Intrinsics.checkNotNullExpressionValue(provider, "provider");
            UserHandle profile = next.getProfile();
            Intrinsics.checkNotNullExpressionValue(profile, "getProfile(...)");

            // The key combines provider, user profile, package update time and configuration.
            WidgetPreviewKey key = new WidgetPreviewKey(provider, profile, longValue, this.configuration);
            WidgetPickerEntry cachedEntry = (WidgetPickerEntry) this.labelCache.get(key);
            String str = cachedEntry != null ? cachedEntry.app : null;
            String value = str;
            if (str == null) {
                String appName = (String) linkedHashMap2.get(packageName);
                if (appName == null) {
                    Object appLabel;
                    try {
                        appLabel = packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager).toString();
                    } catch (Throwable th) {
                        appLabel = ResultKt.createFailure(th);
                    }

                    // If the application label cannot be loaded, the package name is used as the
                    // app name.
                    appLabel = appLabel instanceof Result.Failure ? packageName : appLabel;

                    appName = (String) appLabel;
                    linkedHashMap2.put(packageName, appName);
                }
                value = appName;
            }

            String cachedLabel = cachedEntry != null ? cachedEntry.label : null;
            String label = cachedLabel;
            if (cachedLabel == null) {
                label = next.loadLabel(packageManager);

                // A provider label that is null or rejected by the Y0 check falls back to the app
                // name.
                if (label == null) {
                    str = null;
                } else {
                    str = StringsKt.isBlank(label) ? null : label;
                }
                label = str;
                if (str == null) {
                    label = value;
                }
            }
            // Cached padding is preferred. Otherwise the platform's default padding for this
            // provider is used.
            Rect padding = cachedEntry != null ? cachedEntry.padding : AppWidgetHostView.getDefaultPaddingForWidget(this.context, next.provider, (Rect) null);
            Intrinsics.checkNotNull(padding);

            arrayList.add(new WidgetPickerEntry(next, label, value, key, padding));
        }

        Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        Intrinsics.checkNotNullExpressionValue(comparator, "CASE_INSENSITIVE_ORDER");

        SortComparator keyComparator = new SortComparator(1);
        Intrinsics.checkNotNullExpressionValue(comparator, "CASE_INSENSITIVE_ORDER");
        AppComparator compare = new AppComparator(keyComparator, 2);
        // Zero or one entries are returned without sorting.
        if (arrayList.size() <= 1) {
            return CollectionsKt.toList(arrayList);
        }

        Object[] objArr = arrayList.toArray(new Object[0]);
        Intrinsics.checkNotNullParameter(objArr, "<this>");
        if (objArr.length > 1) {
            Arrays.sort(objArr, compare);
        }
        // The sorted result is a fixed-size list backed by the array.
        List asList = Arrays.asList(objArr);
        Intrinsics.checkNotNullExpressionValue(asList, "asList(...)");
        return asList;
    }
}
