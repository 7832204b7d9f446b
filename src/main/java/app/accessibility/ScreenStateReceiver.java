package app.accessibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Takes the gesture overlays away while the screen is off and brings them back when it is on.
 */
public final class ScreenStateReceiver extends BroadcastReceiver {
    public final GestureOverlay overlay;

    public ScreenStateReceiver(GestureOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.overlay.screenOn = !Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
        this.overlay.refreshOverlays();
    }
}
