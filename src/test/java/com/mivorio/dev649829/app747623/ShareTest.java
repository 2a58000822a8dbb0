/*
 * Shares a photo from the grid's context menu, the detail's context menu and the detail's share
 * action. Each starts a chooser around an image/jpeg SEND intent whose stream is a
 * FileAssetProvider content URI. Each URI is then read back through the ContentResolver the way a
 * receiving app would. Also checks that the provider refuses writes, and that a missing file still
 * gets a name but no size and fails to open.
 */
package com.mivorio.dev649829.app747623;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Files are numbered from 1, so photo index 0 is served as photo_1.jpg and index 2 as
     * photo_3.jpg.
     */
    private static final String PREFIX = "content://com.mivorio.dev649829.app747623.provider.FileAssetProvider/Gallery128921/gallery_747623_649829_128921/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * The stream that the started share chooser offers.
     */
    private static Uri sharedStream(final Activity activity) {
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the share intent as EXTRA_INTENT, so type and stream are read from
        // this inner intent, not from the chooser.
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static byte[] read(final AssetFileDescriptor descriptor) throws Exception {
        final InputStream in = descriptor.createInputStream();
        // One read into a buffer one byte longer than the reported length: a stream longer than
        // reported leaves an extra byte that fails the comparison. This relies on a single read
        // returning the whole file.
        final byte[] bytes = new byte[(int) descriptor.getLength() + 1];
        final int n = in.read(bytes);
        in.close();
        return Arrays.copyOf(bytes, n);
    }

    /**
     * Reads the URI as a receiving app does: its name and size, then its bytes.
     */
    private void assertServes(final Uri uri, final int photo) throws Exception {
        final byte[] expected = AppRunner.photoBytes(photo);
        final Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // The display name must equal the URI's last segment, e.g. photo_1.jpg, and the size must
        // equal the photo's byte count.
        assertEquals(uri.getLastPathSegment(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertArrayEquals(expected, read(resolver.openAssetFileDescriptor(uri, "r")));
    }

    @Test
    public void sharesFromTheGridAndDetailAndTheProviderServesThePhotos() throws Exception {
        final Gallery128921 grid = (Gallery128921) AppRunner.launch().get();
        assertTrue(grid.onContextItemSelected(AppRunner.contextItem(AppRunner.cell(grid, 0), 3)));
        final Uri first = sharedStream(grid);
        assertEquals(PREFIX + "photo_1.jpg", first.toString());
        assertServes(first, 0);

        final Gallery128921_Content detail = OpenPhotoTest.openPhoto(grid, 2).get();
        detail.onContextItemSelected(AppRunner.contextItem(OpenPhotoTest.page(detail, 2).findViewById(R.id.photo), 3));
        final Uri third = sharedStream(detail);
        assertEquals(PREFIX + "photo_3.jpg", third.toString());
        assertServes(third, 2);
        // The options share action shares the page shown, so it must give the same URI as the
        // context menu on that page.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        assertEquals(third, sharedStream(detail));
    }

    @Test
    public void providerIsReadOnlyAndReportsMissingFiles() throws Exception {
        final Uri photo = Uri.parse(PREFIX + "photo_2.jpg");
        assertEquals("image/jpeg", resolver.getType(photo));
        assertArrayEquals(AppRunner.photoBytes(1), read(resolver.openTypedAssetFileDescriptor(photo, "image/*", null)));
        // Writes are refused without throwing: insert yields null, and update and delete change no
        // rows.
        assertNull(resolver.insert(photo, new ContentValues()));
        assertEquals(0, resolver.update(photo, new ContentValues(), null, null));
        assertEquals(0, resolver.delete(photo, null, null));
        assertServes(photo, 1);

        final Uri missing = Uri.parse(PREFIX + "missing.jpg");
        // A missing file still yields one row with its name, but the SIZE column is left out
        // rather than set. Opening it throws FileNotFoundException whose message ends with the
        // URI.
        final Cursor cursor = resolver.query(missing, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertFalse(Arrays.asList(cursor.getColumnNames()).contains(OpenableColumns.SIZE));
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
