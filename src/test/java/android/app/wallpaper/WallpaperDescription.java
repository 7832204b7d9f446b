package android.app.wallpaper;

/**
 * Test-only stand-in: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class,
 * which the SDK 35 platform jar lacks, so WallpaperManager can't load without it. Never used.
 */
public final class WallpaperDescription {
}
