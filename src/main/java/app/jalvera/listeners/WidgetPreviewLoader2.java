/*
 * Loads one image for a widget provider, chosen by kind: 0 the provider icon, scaled, else the
 * ic_widget drawable; 1 a preview from WidgetPreviewHelper for the provider and its profile; any
 * other kind the provider's preview image, scaled. a copies this object with a new continuation
 * and value, h calls a and then k on the copy with f3.l_2.a, and k does the loading. Any Throwable
 * while loading goes to f3.c_2.f, and a result that is an f3.f_2 becomes null.
 */
package app.jalvera.listeners;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.pierspad.betterlauncher.R;

import app.accessibility.WidgetPreviewHelper;

public final class WidgetPreviewLoader2 extends k3.j_2 implements r3.p_2 {
    public Object L$0;
    // 0: widget icon, 1: generated preview, otherwise: preview image
    public final int kind;
    public final AppWidgetProviderInfo $info;
    public final WidgetPickerAdapter this$0;

    /**
     * Info first always gives kind 2, which k handles in its default branch.
     */
    public WidgetPreviewLoader2(AppWidgetProviderInfo appWidgetProviderInfo, WidgetPickerAdapter widgetPickerAdapter, i3.c_2 continuation) {
        super(2, continuation);
        this.kind = 2;
        this.$info = appWidgetProviderInfo;
        this.this$0 = widgetPickerAdapter;
    }

    /**
     * Adapter first takes the kind as given; a uses this form for kinds 0 and 1 and the other form
     * otherwise, so kind 5 copies as kind 2 and takes the same branch.
     */
    public WidgetPreviewLoader2(WidgetPickerAdapter widgetPickerAdapter, AppWidgetProviderInfo appWidgetProviderInfo, i3.c_2 continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.this$0 = widgetPickerAdapter;
        this.$info = appWidgetProviderInfo;
    }

    @Override
    public final i3.c_2 a(i3.c_2 continuation, Object value) {
        switch (this.kind) {
            case 0:
                WidgetPreviewLoader2 widgetPreviewLoader2 = new WidgetPreviewLoader2(this.this$0, this.$info, continuation, 0);
                widgetPreviewLoader2.L$0 = value;
                return widgetPreviewLoader2;
            case 1:
                WidgetPreviewLoader2 widgetPreviewLoader22 = new WidgetPreviewLoader2(this.this$0, this.$info, continuation, 1);
                widgetPreviewLoader22.L$0 = value;
                return widgetPreviewLoader22;
            default:
                WidgetPreviewLoader2 widgetPreviewLoader23 = new WidgetPreviewLoader2(this.$info, this.this$0, continuation);
                widgetPreviewLoader23.L$0 = value;
                return widgetPreviewLoader23;
        }
    }

    @Override
    public final Object h(Object obj, Object obj2) {
        // obj must be a b4.r_2 and obj2 an i3.c_2, or the casts throw ClassCastException; all
        // three branches do the same thing.
        b4.r_2 coroutineScope = (b4.r_2) obj;
        i3.c_2 continuation = (i3.c_2) obj2;
        switch (this.kind) {
            case 0:
                return ((WidgetPreviewLoader2) a(continuation, coroutineScope)).k(f3.l_2.a);
            case 1:
                return ((WidgetPreviewLoader2) a(continuation, coroutineScope)).k(f3.l_2.a);
            default:
                return ((WidgetPreviewLoader2) a(continuation, coroutineScope)).k(f3.l_2.a);
        }
    }

    @Override
    public final Object k(Object obj) {
        switch (this.kind) {
            case 0:
                f3.c_2.A(obj);
                b4.r_2 coroutineScope = (b4.r_2) this.L$0;
                AppWidgetProviderInfo appWidgetProviderInfo = this.$info;
                WidgetPickerAdapter widgetPickerAdapter = this.this$0;
                Context context = widgetPickerAdapter.context;
                Object objEmpty2;
                try {
                    Drawable drawableLoadIcon = appWidgetProviderInfo.loadIcon(context, 0);
                    if (drawableLoadIcon != null) {
                        // A null icon skips scaleDrawable and leads to the fallback below.
                        objEmpty2 = WidgetPickerAdapter.scaleDrawable(widgetPickerAdapter, drawableLoadIcon);
                    } else {
                        objEmpty2 = null;
                    }
                } catch (Throwable th) {
                    objEmpty2 = f3.c_2.f(th);
                }
                if (objEmpty2 instanceof f3.f_2) {
                    objEmpty2 = null;
                }
                Drawable drawable = (Drawable) objEmpty2;
                if (drawable != null) {
                    return drawable;
                }
                // The fallback is ic_widget loaded with the adapter's context; if that is null
                // too, this throws, so kind 0 never returns null.
                Drawable drawableL = f3.c_2.l(context, R.drawable.ic_widget);
                if (drawableL == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                return drawableL;
            case 1:
                f3.c_2.A(obj);
                b4.r_2 coroutineScope2 = (b4.r_2) this.L$0;
                WidgetPickerAdapter widgetPickerAdapter2 = this.this$0;
                AppWidgetProviderInfo appWidgetProviderInfo2 = this.$info;
                Object objEmpty;
                try {
                    // getProfile gives the user the provider belongs to, so the preview is looked
                    // up for that profile.
                    objEmpty = WidgetPreviewHelper.getPreview(widgetPickerAdapter2.appWidgetManager, appWidgetProviderInfo2.provider, appWidgetProviderInfo2.getProfile());
                } catch (Throwable th2) {
                    objEmpty = f3.c_2.f(th2);
                }
                // There is no fallback here: a caught failure ends as null, and the helper's
                // result, null or not, is returned unchanged.
                if (objEmpty instanceof f3.f_2) {
                    return null;
                }
                return objEmpty;
            default:
                f3.c_2.A(obj);
                b4.r_2 coroutineScope3 = (b4.r_2) this.L$0;
                AppWidgetProviderInfo appWidgetProviderInfo3 = this.$info;
                WidgetPickerAdapter widgetPickerAdapter3 = this.this$0;
                Object objEmpty3;
                try {
                    Drawable drawableLoadPreviewImage = appWidgetProviderInfo3.loadPreviewImage(widgetPickerAdapter3.context, 0);
                    if (drawableLoadPreviewImage != null) {
                        // A null from loadPreviewImage skips scaling and is returned as null.
                        objEmpty3 = WidgetPickerAdapter.scaleDrawable(widgetPickerAdapter3, drawableLoadPreviewImage);
                    } else {
                        objEmpty3 = null;
                    }
                } catch (Throwable th3) {
                    objEmpty3 = f3.c_2.f(th3);
                }
                if (objEmpty3 instanceof f3.f_2) {
                    return null;
                }
                return objEmpty3;
        }
    }
}
