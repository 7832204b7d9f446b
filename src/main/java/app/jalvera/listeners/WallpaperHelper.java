package app.jalvera.listeners;

import android.app.WallpaperColors;
import android.app.WallpaperManager;

public abstract class WallpaperHelper {

    public static WallpaperColors getColors(WallpaperManager wallpaperManager) {
        // The home screen wallpaper. The result may be null when colors are unavailable.
        return wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }
}
