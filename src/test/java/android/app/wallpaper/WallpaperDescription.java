// Test-only stand-in for an SDK 36 class: Robolectric 4.18.1's ShadowWallpaperManager names it in a
// signature, and SDK 35's android-all lacks it, so WallpaperManager could not load in tests.
package android.app.wallpaper;

/**
 * Empty and final: only the class name has to resolve for the shadow to load.
 */
public final class WallpaperDescription {
}
