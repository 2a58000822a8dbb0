/*
 * Test host support: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its
 * methods, and the SDK 35 jar lacks it, so WallpaperManager could not load. It is only named,
 * never used.
 */
package android.app.wallpaper;

/**
 * Empty and final; it exists only so that the class name resolves when the shadow loads.
 */
public final class WallpaperDescription {
}
