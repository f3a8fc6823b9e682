/*
 * Robolectric tests of the app's asset content provider, run through the ContentResolver. A
 * present photo's name, size, type and bytes must match the asset. A missing one still gets a row
 * with its name, but it has no size column and cannot be opened.
 */
package com.mivorio.dev811354.app976039;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * A content URI is this authority followed by the asset path relative to the assets root.
     */
    private static final String BASE = "content://com.mivorio.dev811354.app976039.provider.FileAssetProvider/";

    /**
     * The resolver routes each call to the provider registered for the authority.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesAPhotoWithItsNameSizeAndType() throws Exception {
        String path = "Gallery202934/gallery_0/photo_1.jpg";
        // The expected bytes come straight from AssetManager, so the provider must serve the file
        // unchanged.
        byte[] photo = Host.read(RuntimeEnvironment.getApplication().getAssets().open(path));
        Cursor cursor = resolver.query(Uri.parse(BASE + path), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // DISPLAY_NAME is the last path segment.
        assertEquals("photo_1.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", resolver.getType(Uri.parse(BASE + path)));
        // Opening with mode "r" must give the same bytes; Host.read closes the stream.
        assertArrayEquals(photo, Host.read(resolver.openAssetFileDescriptor(Uri.parse(BASE + path), "r").createInputStream()));
    }

    @Test
    public void aMissingAssetHasNoSizeAndCannotBeOpened() {
        Uri missing = Uri.parse(BASE + "Gallery202934/gallery_0/missing.jpg");
        Cursor cursor = resolver.query(missing, null, null, null, null);
        // -1 from getColumnIndex means the SIZE column is absent, not zero, so a missing file
        // yields a differently shaped cursor.
        assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        // The row still exists and holds the name.
        assertTrue(cursor.moveToFirst());
        assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            // Reaching this line means the open did not throw, which fails the test.
            fail();
        } catch (FileNotFoundException e) {
            // The message must be "Unable to open " followed by the full URI.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
