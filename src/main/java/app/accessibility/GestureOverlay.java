package app.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.backup.PrefsStore;
import app.launcher.util.LauncherUtils;

import java.lang.ref.WeakReference;

/**
 * Gesture navigation for Xiaomi devices, whose system gestures stop working with a third-party
 * home app. While the accessibility gestures setting is on and the system is in gesture
 * navigation, thin accessibility overlays on the left, right and bottom edges turn edge swipes
 * into Back (sides), Home (bottom) and Recents (bottom, swipe up and hold), with a
 * ProgressChevronView following the swipe. A touch that turns out to be no swipe is replayed to
 * the app below as a dispatched gesture.
 */
public final class GestureOverlay extends ContextWrapper implements SharedPreferences.OnSharedPreferenceChangeListener {
    public static WeakReference<GestureOverlay> lastInstance;

    public final AccessibilityService accessibilityService;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SharedPreferences prefs;
    public final ScreenStateReceiver screenReceiver = new ScreenStateReceiver(this);
    public final DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
        }

        @Override
        public void onDisplayRemoved(int displayId) {
        }

        @Override
        public void onDisplayChanged(int displayId) {
            handler.post(new DispatchRunnable(GestureOverlay.this, 1));
        }
    };
    public final ContentObserver settingsObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange) {
            refreshOverlays();
        }
    };
    public boolean registered;
    /** A touch is being replayed to the app below; the edges let touches through meanwhile. */
    public boolean repeatPending;
    /** Counts touches on the edges; a replay or hold check acts only for the current one. */
    public long generation;
    public boolean screenOn = true;

    private final WindowManager windowManager;
    private final View[] edges = new View[3];
    private ProgressChevronView backView;
    private ProgressChevronView hintView;
    private String currentPackage;

    public GestureOverlay(AccessibilityService service) {
        super(service);
        this.accessibilityService = service;
        this.prefs = new PrefsStore(service).sharedPrefs;
        this.windowManager = (WindowManager) service.getSystemService(WINDOW_SERVICE);
    }

    /**
     * Gestures are on in navigation mode 2, or with the forced full-screen bar when the mode is
     * not one of the button modes 0 and 1.
     */
    public boolean isGestureNavEnabled() {
        int mode = Settings.Secure.getInt(getContentResolver(), "navigation_mode", -1);
        int forceFsg = Settings.Global.getInt(getContentResolver(), "force_fsg_nav_bar", 0);
        return mode != 0 && mode != 1 && (mode == 2 || forceFsg == 1);
    }

    public void updateCurrentPackage(String packageName) {
        this.currentPackage = packageName;
    }

    /**
     * Shows the three edges while the feature is wanted, the screen is on and the system UI (the
     * lock screen or the shade) is not in front; removes them otherwise.
     */
    public void refreshOverlays() {
        boolean wanted = this.screenOn && !this.repeatPending && isGestureNavEnabled()
                && this.prefs.getBoolean(PrefsStore.ACCESSIBILITY_PREF, false)
                && !"com.android.systemui".equals(this.currentPackage);
        for (int direction = 0; direction < 3; direction++) {
            View edge = this.edges[direction];
            if (wanted && edge == null) {
                edge = new View(this);
                edge.setOnTouchListener(new GestureHelper(this, direction));
                edge.setOnApplyWindowInsetsListener(new InsetsDispatchListener(this));
                this.windowManager.addView(edge, edgeParams(direction));
                this.edges[direction] = edge;
            } else if (!wanted && edge != null) {
                this.windowManager.removeView(edge);
                this.edges[direction] = null;
            }
        }
        if (!wanted) {
            removeBackView();
        }
    }

    private WindowManager.LayoutParams edgeParams(int direction) {
        int thickness = LauncherUtils.dpToPx(direction == 2 ? 14 : 18);
        boolean bottom = direction == 2;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                bottom ? WindowManager.LayoutParams.MATCH_PARENT : thickness,
                bottom ? thickness : WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        params.gravity = bottom ? Gravity.BOTTOM : direction == 0 ? Gravity.START : Gravity.END;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            InsetsHelper.resetFitInsetsTypes(params);
        }
        return params;
    }

    /** Shows the swipe indicator at the edge of the given direction, or moves it on. */
    public void showBackView(int direction, float x, float y, float progress) {
        if (this.backView == null) {
            this.backView = addIndicator(direction, x, y);
        }
        this.backView.setProgress(progress);
    }

    private ProgressChevronView addIndicator(int direction, float x, float y) {
        ProgressChevronView view = new ProgressChevronView(this);
        view.bottom = direction == 2;
        int size = LauncherUtils.dpToPx(direction == 2 ? 96 : 72);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        if (direction == 2) {
            params.gravity = Gravity.BOTTOM | Gravity.START;
            params.x = (int) x - size / 2;
        } else {
            params.gravity = Gravity.TOP | (direction == 0 ? Gravity.START : Gravity.END);
            params.y = (int) y - size / 2;
        }
        view.fromRight = direction == 1;
        this.windowManager.addView(view, params);
        return view;
    }

    public void removeBackView() {
        if (this.backView != null) {
            this.windowManager.removeView(this.backView);
            this.backView = null;
        }
    }

    public void removeHintView() {
        if (this.hintView != null) {
            this.windowManager.removeView(this.hintView);
            this.hintView = null;
        }
    }

    /**
     * Performs the global action (1 Back, 2 Home, 3 Recents). When the system takes it, a full
     * chevron confirms it at the edge for a moment.
     */
    public static void performGestureOrConfirm(GestureOverlay overlay, int action) {
        if (overlay.accessibilityService.performGlobalAction(action) && overlay.hintView == null && overlay.screenOn) {
            int direction = action == AccessibilityService.GLOBAL_ACTION_BACK ? 0 : 2;
            overlay.hintView = overlay.addIndicator(direction, 0f, 0f);
            overlay.hintView.setProgress(1f);
            overlay.handler.postDelayed(new DispatchRunnable(overlay, 2), 300L);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (PrefsStore.ACCESSIBILITY_PREF.equals(key)) {
            refreshOverlays();
        }
    }

    /** Undoes what the service registered and removes the windows; safe to call again. */
    public void teardown() {
        this.handler.removeCallbacksAndMessages(null);
        ((DisplayManager) getSystemService(DISPLAY_SERVICE)).unregisterDisplayListener(this.displayListener);
        this.prefs.unregisterOnSharedPreferenceChangeListener(this);
        getContentResolver().unregisterContentObserver(this.settingsObserver);
        if (this.registered) {
            unregisterReceiver(this.screenReceiver);
            this.registered = false;
        }
        this.screenOn = false;
        refreshOverlays();
        removeHintView();
        if (lastInstance != null && lastInstance.get() == this) {
            lastInstance = null;
        }
    }
}
