/*
 * Hosts app widgets under the given host id and makes every widget view an AccessibleHostView.
 */
package app.jalvera.listeners;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import accessibility.AccessibleHostView;
import kotlin.jvm.internal.Intrinsics;

public final class LauncherWidgetHost extends AppWidgetHost {
    /**
     * Throws if context or info is null; neither the widget id nor the provider info changes which
     * view class is built.
     */
    @Override
    public final AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidget, "info");
        return new AccessibleHostView(context);
    }

    public LauncherWidgetHost(Context context, int id) {
        super(context, id);
    }
}
