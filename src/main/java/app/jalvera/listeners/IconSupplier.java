/*
 * Lazily supplies a shortcut icon from the given context: the phone drawable for kind 0 and the
 * camera drawable for any other kind, or null when the resource yields none.
 */
package app.jalvera.listeners;

import android.content.Context;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function0;

import com.pierspad.betterlauncher.R;

public final class IconSupplier implements Function0 {
    public final int kind;
    public final Context context;

    public IconSupplier(Context context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Drawable phone = this.context.getDrawable(R.drawable.ic_sc_phone);
                if (phone != null) {
                    // mutate gives this drawable its own state, so tinting or alpha changes on it
                    // do not spread to other drawables loaded from the same resource.
                    return phone.mutate();
                }
                return null;
            default:
                Drawable camera = this.context.getDrawable(R.drawable.ic_sc_camera);
                if (camera != null) {
                    return camera.mutate();
                }
                return null;
        }
    }
}
