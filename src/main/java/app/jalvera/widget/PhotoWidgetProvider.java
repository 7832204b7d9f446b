/*
 * Handles the widget host's update and deletion broadcasts by moving the work onto an IO
 * coroutine. Each callback calls goAsync so the broadcast can stay pending after the callback
 * returns, and hands that pending result to UpdateWidgetsCoroutine with the widget ids and
 * context, passing 0 for deletion and 1 for update as the last argument.
 */
package app.jalvera.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import y2.UpdateWidgetsCoroutine;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PhotoWidgetProvider extends AppWidgetProvider {
    /**
     * Same value as AppWidgetManager.INVALID_APPWIDGET_ID; the config activity uses it as the
     * default widget id.
     */
    public static final int NONE = 0;

    @Override
    public final void onDeleted(Context context, int[] iArr) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(iArr, "appWidgetIds");
        BroadcastReceiver.PendingResult result = goAsync();
        // A new scope on the IO dispatcher for each broadcast keeps this work off the main thread.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateWidgetsCoroutine(iArr, context, result, null, 0));
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] iArr) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(appWidgetManager, "manager");
        Intrinsics.checkNotNullParameter(iArr, "appWidgetIds");
        BroadcastReceiver.PendingResult result = goAsync();
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateWidgetsCoroutine(iArr, context, result, null, 1));
    }
}
