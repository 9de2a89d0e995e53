// Stand-in, for the tests only, for an Android SDK 36 class that SDK 35's android-all lacks:
// Robolectric 4.18.1's ShadowWallpaperManager names it in a method, so WallpaperManager fails to
// load on SDK 35 without it (Robolectric issue 11520). Nothing calls it.
package android.app.wallpaper;

/**
 * Has no members; the tests only need a class to resolve under this package and name.
 */
public final class WallpaperDescription {
}
