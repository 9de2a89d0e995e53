/*
 * Robolectric tests of the gallery's set-as-wallpaper flow through the group-1 long-press item.
 * With write permission held, the asset bytes are exported to a Pictures subfolder. Without it, a
 * permission request with code 2 follows and its result decides the export. A rationale dialog
 * requests only from its positive button. When no activity can take the chooser, the gallery sets
 * the system wallpaper itself and toasts once.
 */
package com.ralveno.frasesconindirectas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** Set as wallpaper: permission, export to Pictures, the "Set as" chooser, and the direct fallback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
  /**
   * The only permission these tests grant, request or check.
   */
  private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
  /**
   * Group id of the wallpaper item in a thumbnail's context menu; sharing uses group 3.
   */
  private static final int WALLPAPER_GROUP = 1;

  /**
   * Expected export location, so the assertions check the public Pictures tree rather than
   * app-private storage.
   */
  private static File exported(String name) {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Frases con Indirectas/" + name);
  }

  /**
   * Raw asset bytes for a byte-for-byte comparison with the exported file, which shows the export
   * is an unaltered copy rather than a re-encoded one.
   */
  private static byte[] photoBytes(Activity gallery, String folder, int photoFilesId, int position) throws IOException {
    try (InputStream in = gallery.getAssets().open(folder + gallery.getResources().getStringArray(photoFilesId)[position])) {
      return in.readAllBytes();
    }
  }

  private static void selectWallpaperItem(Activity gallery, int position) {
    RecyclerView recycler = gallery.findViewById(R.id.recycler);
    assertTrue(gallery.onContextItemSelected(TestPhotos.contextMenuItem(recycler, position, WALLPAPER_GROUP)));
  }

  @Test
  public void withPermissionThePhotoIsExportedAndOfferedThroughSetAs() throws Exception {
    // Granted before the activity starts, so the item exports at once instead of asking.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    Gallery170714 gallery = Robolectric.buildActivity(Gallery170714.class).setup().get();

    selectWallpaperItem(gallery, 1);
    // The first export takes the plain name wallpaper.jpg.
    assertArrayEquals(photoBytes(gallery, "Gallery170714/gallery_698305_676703_170714/", R.array.Gallery170714_photo_files, 1),
        Files.readAllBytes(exported("wallpaper.jpg").toPath()));
    Intent chooser = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
    assertEquals("image/*", setAs.getType());
    // The export must be inserted into MediaStore with its absolute path as DATA, and the set-as
    // intent must carry a data URI.
    ShadowContentResolver.InsertStatement row = shadowOf(gallery.getContentResolver()).getInsertStatements().get(0);
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
    assertEquals(exported("wallpaper.jpg").getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));
    assertNotNull(setAs.getData());

    // A second export of the same photo must not overwrite the first; it takes the next name,
    // wallpaper1.jpg.
    selectWallpaperItem(gallery, 1);
    assertTrue(exported("wallpaper1.jpg").exists());
  }

  @Test
  public void withoutPermissionItIsRequestedAndTheResultDecides() throws Exception {
    Gallery170854 gallery = Robolectric.buildActivity(Gallery170854.class).setup().get();

    selectWallpaperItem(gallery, 2);
    // Without a grant, the item asks for WRITE with request code 2 and writes nothing yet.
    ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
    assertEquals(2, request.requestCode);
    assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);
    assertFalse(exported("wallpaper.jpg").exists());

    // Results are delivered by hand. A denial exports nothing, while a grant exports the photo at
    // position 2 that the gallery kept from the earlier selection.
    gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
    assertFalse(exported("wallpaper.jpg").exists());

    gallery.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
    assertArrayEquals(photoBytes(gallery, "Gallery170854/gallery_698305_676703_170854/", R.array.Gallery170854_photo_files, 2),
        Files.readAllBytes(exported("wallpaper.jpg").toPath()));
  }

  @Test
  public void rationaleDialogRequestsThePermissionOnlyFromItsPositiveButton() {
    // Makes the gallery explain first, so the item opens a dialog instead of requesting.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
    Gallery170855 gallery = Robolectric.buildActivity(Gallery170855.class).setup().get();

    selectWallpaperItem(gallery, 0);
    AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // AlertDialog buttons dispatch their clicks through a handler message, so the looper must run
    // before the effect is checked.
    shadowOf(Looper.getMainLooper()).idle();
    // The negative button closes the dialog without any permission request.
    assertNull(shadowOf(gallery).getLastRequestedPermission());

    selectWallpaperItem(gallery, 0);
    ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
  }

  @Test
  public void whenNoAppTakesTheChooserTheWallpaperIsSetAndToastedOnce() throws Exception {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
    // With activity checks on, starting an intent that no activity resolves throws, which is how
    // this test has no app take the chooser.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    Gallery170846 gallery = Robolectric.buildActivity(Gallery170846.class).setup().get();

    selectWallpaperItem(gallery, 0);
    // The system wallpaper must carry the first photo's pixels, so the gallery must have set it
    // directly.
    assertTrue(TestPhotos.decodeAsset("Gallery170846/gallery_698305_676703_170846/"
        + gallery.getResources().getStringArray(R.array.Gallery170846_photo_files)[0])
        .sameAs(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM)));

    // Two change broadcasts must yield one toast, so the gallery reacts only to the first.
    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, ShadowToast.shownToastCount());
    assertTrue(ShadowToast.showedToast(gallery.getString(R.string.wallpaper_set_successfully)));
  }
}
