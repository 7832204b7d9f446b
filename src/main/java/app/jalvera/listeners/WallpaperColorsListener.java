/*
 * Passes wallpaper color changes to HomeFragment.applyWallpaperColors together with the fragment
 * it holds.
 */
package app.jalvera.listeners;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

import app.jalvera.ui.HomeFragment;

public final class WallpaperColorsListener implements WallpaperManager.OnColorsChangedListener {
    public final HomeFragment home;

    public WallpaperColorsListener(HomeFragment homeFragment) {
        this.home = homeFragment;
    }

    @Override
    public final void onColorsChanged(WallpaperColors wallpaperColors, final int which) {
        HomeFragment homeFragment = this.home;
        // Only react to changes of the system (home screen) wallpaper
        if ((which & 1) != 0) {
            HomeFragment.applyWallpaperColors(homeFragment, wallpaperColors);
        }
    }
}
