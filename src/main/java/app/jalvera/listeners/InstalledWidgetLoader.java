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

/**
 * Builds widget picker entries for every installed provider. It reuses label, app name and padding
 * from labelCache when a WidgetPreviewKey entry exists.
 */
public final class InstalledWidgetLoader extends k3.j_2 implements r3.p_2 {
    public Object result;
    public final Context context;
    public final AppWidgetManager manager;
    public final Configuration configuration;
    public final LinkedHashMap labelCache;

    public InstalledWidgetLoader(Context context, AppWidgetManager manager, Configuration config, LinkedHashMap labelCache, i3.c_2 continuation) {
        super(2, continuation);
        this.context = context;
        this.manager = manager;
        this.configuration = config;
        this.labelCache = labelCache;
    }

    @Override
    public final i3.c_2 a(i3.c_2 completion, Object value) {
        // Each run gets a fresh loader carrying the scope in result.
        InstalledWidgetLoader loader = new InstalledWidgetLoader(this.context, this.manager, this.configuration, this.labelCache, completion);
        loader.result = value;
        return loader;
    }

    @Override
    public final Object h(Object p1, Object p2) {
        b4.r_2 scope = (b4.r_2) p1;
        return ((InstalledWidgetLoader) a((i3.c_2) p2, scope)).k(f3.l_2.a);
    }

    @Override
    public final Object k(Object obj) {
        f3.c_2.A(obj);
        b4.r_2 scope = (b4.r_2) this.result;
        PackageManager packageManager = this.context.getPackageManager();
        // These are per-run maps of package to update time and package to app name. A package with
        // several providers is queried only once.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        LinkedHashMap linkedHashMap2 = new LinkedHashMap();
        Iterable<AppWidgetProviderInfo> installedProviders = this.manager.getInstalledProviders();
        s3.h.d(installedProviders, "getInstalledProviders(...)");

        ArrayList arrayList = new ArrayList(g3.l_2.H(installedProviders, 10));
        for (AppWidgetProviderInfo next : installedProviders) {
            String packageName = next.provider.getPackageName();
            s3.h.d(packageName, "getPackageName(...)");
            Long l = (Long) linkedHashMap.get(packageName);

            if (l == null) {
                Object l2;
                // A lookup that throws is turned into update time 0, so one failing package does
                // not stop the whole load.
                try {
                    l2 = new Long(packageManager.getPackageInfo(packageName, 0).lastUpdateTime);
                } catch (Throwable th) {
                    l2 = f3.c_2.f(th);
                }
                Long zero = new Long(0);
                if (l2 instanceof f3.f_2) {
                    l2 = zero;
                }
                l = new Long(((Number) l2).longValue());
                linkedHashMap.put(packageName, l);
            }

            long longValue = l;
            ComponentName provider = next.provider;
            s3.h.d(provider, "provider");
            UserHandle profile = next.getProfile();
            s3.h.d(profile, "getProfile(...)");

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
                        appLabel = f3.c_2.f(th);
                    }

                    // If the application label cannot be loaded, the package name is used as the
                    // app name.
                    appLabel = appLabel instanceof f3.f_2 ? packageName : appLabel;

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
                    str = a4.q_2.Y0(label) ? null : label;
                }
                label = str;
                if (str == null) {
                    label = value;
                }
            }
            // Cached padding is preferred. Otherwise the platform's default padding for this
            // provider is used.
            Rect padding = cachedEntry != null ? cachedEntry.padding : AppWidgetHostView.getDefaultPaddingForWidget(this.context, next.provider, (Rect) null);
            s3.h.b(padding);

            arrayList.add(new WidgetPickerEntry(next, label, value, key, padding));
        }

        Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        s3.h.d(comparator, "CASE_INSENSITIVE_ORDER");

        SortComparator keyComparator = new SortComparator(1);
        s3.h.d(comparator, "CASE_INSENSITIVE_ORDER");
        AppComparator compare = new AppComparator(keyComparator, 2);
        // Zero or one entries are returned without sorting.
        if (arrayList.size() <= 1) {
            return g3.j_2.b0(arrayList);
        }

        Object[] objArr = arrayList.toArray(new Object[0]);
        s3.h.e(objArr, "<this>");
        if (objArr.length > 1) {
            Arrays.sort(objArr, compare);
        }
        // The sorted result is a fixed-size list backed by the array.
        List asList = Arrays.asList(objArr);
        s3.h.d(asList, "asList(...)");
        return asList;
    }
}
