package app.jalvera.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import y2.UpdateWidgetsCoroutine;

import y4.a0_2;
import y4.t_2;

public final class PhotoWidgetProvider extends AppWidgetProvider {
    /**
     * Same value as AppWidgetManager.INVALID_APPWIDGET_ID.
     */
    public static final int NONE = 0;

    @Override
    public final void onDeleted(Context context, int[] iArr) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(iArr, "appWidgetIds");
        // goAsync keeps the broadcast alive past this return. The coroutine receives the pending
        // result and runs off the main thread. The final argument is 0 here and 1 in onUpdate.
        BroadcastReceiver.PendingResult result = goAsync();
        t_2.l(t_2.a(a0_2.b), null, 0, new UpdateWidgetsCoroutine(iArr, context, result, null, 0), 3);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "manager");
        Intrinsics.checkNotNullParameter(iArr, "appWidgetIds");
        BroadcastReceiver.PendingResult result = goAsync();
        t_2.l(t_2.a(a0_2.b), null, 0, new UpdateWidgetsCoroutine(iArr, context, result, null, 1), 3);
    }
}
