/*
 * Sets a photo as wallpaper from the grid's context menu and from the detail's context and options
 * menus. With storage permission, the photo is copied to a file recorded in MediaStore and offered
 * through a chooser of ATTACH_DATA on its media URI. Without it, the permission is requested with
 * code 2, after a rationale dialog when one is due, and only a grant resumes the chosen photo.
 * When no chooser can start, WallpaperManager sets the bitmap directly and the change is toasted
 * once. When wallpapers are unsupported, no wallpaper item is offered.
 */
package com.mivorio.dev649829.app747623;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Gallery128921 grid;

    @Before
    public void launch() throws Exception {
        grid = (Gallery128921) AppRunner.launch().get();
    }

    private View cell(final int position) throws Exception {
        return AppRunner.cell(grid, position);
    }

    private static View photoView(final Gallery128921_Content detail) {
        return OpenPhotoTest.page(detail, detail.viewPager.getCurrentItem()).findViewById(R.id.photo);
    }

    private static void grantStorage(final boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        }
    }

    /**
     * The copies inserted into MediaStore so far.
     */
    private static List<ShadowContentResolver.InsertStatement> copies(final Activity activity) {
        // The shadow resolver records inserts instead of keeping a MediaStore table, so copies are
        // read from its insert list, latest last.
        return shadowOf(activity.getContentResolver()).getInsertStatements();
    }

    /**
     * Checks that the latest copy holds the photo and that the chooser offers it by its
     * MediaStore URI.
     */
    private static void assertCopiedAndOffered(final Activity activity, final String name, final int photo) throws Exception {
        final List<ShadowContentResolver.InsertStatement> copies = copies(activity);
        // The copy's path comes from the _data column of the inserted values, and the file must
        // hold exactly the original photo's bytes.
        final File copy = new File(copies.get(copies.size() - 1).getContentValues().getAsString("_data"));
        assertEquals(name, copy.getName());
        assertArrayEquals(AppRunner.photoBytes(photo), Files.readAllBytes(copy.toPath()));

        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("media", attach.getData().getAuthority());
    }

    @Test
    public void setsWallpaperFromTheGridAndBothDetailMenus() throws Exception {
        grantStorage(true);
        assertTrue(grid.onContextItemSelected(AppRunner.contextItem(cell(1), 1)));
        // Earlier copies are kept: the first is wallpaper.jpg, and the later ones below must be
        // wallpaper1.jpg and wallpaper2.jpg.
        assertCopiedAndOffered(grid, "wallpaper.jpg", 1);

        final Gallery128921_Content detail = OpenPhotoTest.openPhoto(grid, 0).get();
        // Jumping without animation makes page 2 current at once, so the action copies photo 2
        // although the detail opened at 0.
        detail.viewPager.setCurrentItem(2, false);
        assertTrue(detail.onContextItemSelected(AppRunner.contextItem(photoView(detail), 1)));
        assertCopiedAndOffered(detail, "wallpaper1.jpg", 2);

        final RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        detail.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
        assertCopiedAndOffered(detail, "wallpaper2.jpg", 2);
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyAGrantResumes() throws Exception {
        grantStorage(false);
        grid.onContextItemSelected(AppRunner.contextItem(cell(3), 1));
        // The request code 2 is what the results delivered below must repeat.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(grid).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);

        // Neither a denial nor an empty result array, as a cancelled request gives, may copy
        // anything.
        grid.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        grid.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertTrue(copies(grid).isEmpty());

        // Permission is granted in the shadow as well as in the result array. The grant must copy
        // the photo of cell 3, chosen before the request.
        grantStorage(true);
        grid.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertCopiedAndOffered(grid, "wallpaper.jpg", 3);
    }

    @Test
    public void rationaleDialogRequestsOnlyOnItsPositiveButton() throws Exception {
        grantStorage(false);
        shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        final Gallery128921_Content detail = OpenPhotoTest.openPhoto(grid, 0).get();

        for (final Activity activity : new Activity[] {grid, detail}) {
            final View target = activity == grid ? cell(0) : photoView(detail);
            activity.onContextItemSelected(AppRunner.contextItem(target, 1));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Button clicks post their work to the main looper, so it is idled before checking
            // whether a request was made.
            AppRunner.idle();
            assertNull(shadowOf(activity).getLastRequestedPermission());

            activity.onContextItemSelected(AppRunner.contextItem(target, 1));
            dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRunner.idle();
            assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withoutAChooserTheWallpaperManagerSetsItAndTheChangeIsToastedOnce() throws Exception {
        grantStorage(true);
        // With activity checking on, no activity resolves the chooser, so nothing is started and
        // WallpaperManager must set the bitmap.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        final Gallery128921_Content detail = OpenPhotoTest.openPhoto(grid, 0).get();
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(grid);

        int toasts = 0;
        for (final Activity activity : new Activity[] {grid, detail}) {
            final int photo = activity == grid ? 2 : 0;
            final View target = activity == grid ? cell(photo) : photoView(detail);
            activity.onContextItemSelected(AppRunner.contextItem(target, 1));
            assertNull(shadowOf(activity).getNextStartedActivity());
            final int color = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(10, 10);
            // Expected RGB of photos 0, 1 and 2. The loop compares the blue, green and red bytes
            // (shifts 0, 8, 16) within 4 and skips alpha, since decoded JPEG pixels drift
            // slightly; for photo 2, the blue byte must lie within 4 of 0xC0.
            final int expected = new int[] {0xC62828, 0x2E7D32, 0x1565C0}[photo];
            for (int shift = 0; shift < 24; shift += 8) {
                assertEquals(expected >> shift & 0xFF, color >> shift & 0xFF, 4);
            }

            // Two broadcasts for one change must give a single toast. The count is cumulative: one
            // after the grid round and two after the detail round.
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            AppRunner.idle();
            toasts++;
            assertEquals(toasts, ShadowToast.shownToastCount());
            assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void unsupportedWallpapersAreNotOffered() throws Exception {
        // The flag is set before the grid is launched again, replacing the one from launch(), so
        // the menus built afterwards see it.
        shadowOf(WallpaperManager.getInstance(grid)).setIsWallpaperSupported(false);
        grid = (Gallery128921) AppRunner.launch().get();
        // contextItem gives null for an item the menu lacks. The wallpaper item (1) is gone while
        // share (3) remains, and the detail's options menu lacks set_as_wallpaper too.
        assertNull(AppRunner.contextItem(cell(0), 1));
        assertNotNull(AppRunner.contextItem(cell(0), 3));

        final Gallery128921_Content detail = OpenPhotoTest.openPhoto(grid, 0).get();
        assertNull(AppRunner.contextItem(photoView(detail), 1));
        final RoboMenu menu = new RoboMenu(detail);
        detail.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
    }
}
