package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its method signatures,
 * and SDK 35's android-all lacks it; this empty class lets the shadow load on SDK 35.
 */
public final class WallpaperDescription {
}
