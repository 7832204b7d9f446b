/*
 * Returns the preview RemoteViews that AppWidgetManager gives for a provider and user, always
 * asking with the category value 1.
 */
package app.accessibility;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.UserHandle;
import android.widget.RemoteViews;

public abstract class WidgetPreviewHelper {
    public static RemoteViews getPreview(AppWidgetManager manager, ComponentName provider, UserHandle user) {
        return manager.getWidgetPreview(provider, user, 1);
    }
}
