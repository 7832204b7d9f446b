/*
 * Holds remoteViews, loadedWidget, result and label for WidgetPickerAdapter.renderRemoteViews; k
 * records obj as result, sets the top bit of label and calls renderRemoteViews again with null and
 * this object.
 */
package app.jalvera.listeners;

import android.widget.RemoteViews;

public final class WidgetRemoteViewsContinuation extends k3.c_2 {
    public RemoteViews remoteViews;
    public i4.a_2 loadedWidget;
    public Object result;
    public int label;
    public final WidgetPickerAdapter owner;

    public WidgetRemoteViewsContinuation(WidgetPickerAdapter widgetPickerAdapter, k3.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = widgetPickerAdapter;
    }

    @Override
    public final Object k(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only bit 31 and keeps the lower bits, so label 1 becomes
        // -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.renderRemoteViews(null, this);
    }
}
