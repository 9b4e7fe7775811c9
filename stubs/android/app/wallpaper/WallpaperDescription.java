/*
 * Stand-in for a host gap, on the test class path only: Robolectric 4.18.1's wallpaper shadow names
 * this class, which Android SDK 35 lacks, so WallpaperManager would fail to load without it.
 */
package android.app.wallpaper;

/**
 * Empty, unlike the platform class, which has a Builder and accessors such as getComponent.
 */
public final class WallpaperDescription {
}
