/*
 * Before each draw pass, asks the WallpaperHoleView to recompute its hole and invalidates the view
 * only when updateHole reports a change.
 */
package app.jalvera.listeners;

import android.view.ViewTreeObserver;

import app.jalvera.ui.WallpaperHoleView;

public final class WallpaperHolePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final WallpaperHoleView view;

    public WallpaperHolePreDrawListener(WallpaperHoleView wallpaperHoleView) {
        this.view = wallpaperHoleView;
    }

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        WallpaperHoleView wallpaperHoleView = this.view;
        if (wallpaperHoleView.updateHole()) {
            wallpaperHoleView.invalidate();
        }
        // Returning true lets the pending draw go ahead every time.
        return true;
    }
}
