package accessibility;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * The view LauncherWidgetHost shows each home-screen widget in.
 */
public final class AccessibleHostView extends AppWidgetHostView {
    public AccessibleHostView(Context context) {
        super(context);
    }
}
