/*
 * Test helpers shared by the app's Robolectric tests: forcing a layout pass, pumping the main
 * looper while background work finishes, and driving a context menu shown as a dialog. They also
 * unwrap a chooser, read a stream into bytes, and register a small media-store provider that
 * accepts rows keyed by file path. Tests call these from the main thread; awaitMain blocks it
 * between idles.
 */
package com.mivorio.dev811354.app976039;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests need of the host: layout, the main looper, context menus and the media store. */
final class Host {
    static void layout(View view, int width, int height) {
        // EXACTLY specs force the view to the given size, whatever its layout params say.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Places the view at the origin; its children are laid out as part of this call.
        view.layout(0, 0, width, height);
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds with a 10 ms sleep each give at least about 4 seconds before failing.
        for (int i = 0; i < 400; i++) {
            // Runs the tasks already posted to the main looper, such as onPostExecute or Glide's
            // delivery.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep gives worker threads time to post their results.
            Thread.sleep(10);
        }
        // fail throws an AssertionError, so the caller never continues past a timeout.
        fail("timed out");
    }

    /** Long-presses the view and picks an item of the context menu that opens. */
    static List<CharSequence> chooseContextItem(View view, int index) {
        // True means a listener took the long press; the menu is then expected to be the latest
        // dialog.
        assertTrue(view.performLongClick());
        // Robolectric shows the context menu as an AlertDialog with a list, so it is read from
        // ShadowDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<CharSequence> titles = new ArrayList<>();
        // Collects every title before clicking, so the caller can check the whole menu.
        for (int i = 0; i < dialog.getListView().getAdapter().getCount(); i++) {
            titles.add(dialog.getListView().getAdapter().getItem(i).toString());
        }
        // Picks by list position, using the index given.
        shadowOf(dialog).clickOnItem(index);
        // Idling runs whatever the item posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return titles;
    }

    /** The intent inside the chooser that the activity started last. */
    static Intent chosen(Activity activity) {
        // getNextStartedActivity also removes the intent from the queue, so a second call sees the
        // next one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // EXTRA_INTENT holds the target intent that Intent.createChooser wrapped.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads 4096-byte chunks; n is the count actually read, which may be smaller.
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // Also closes the stream, so callers hand it over and do not close it themselves.
        in.close();
        return out.toByteArray();
    }

    /**
     * The device's media store as it was before scoped storage: it takes a row for a file path.
     * Robolectric's own refuses rows with a path.
     */
    static void installLegacyMediaStore() {
        // Registers under MediaStore.AUTHORITY, so resolver calls to the media store reach this
        // provider in tests that call this method.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    public static final class LegacyMediaStore extends ContentProvider {
        /**
         * Row ids are list indexes, so the first path inserted gets id 0.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the _ID column; lookup uses the first selection argument alone and ignores the
            // selection text and the projection.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media._ID});
            // args needs at least one element; indexOf returns the first match, so a duplicate
            // path reports its first id.
            if (paths.contains(args[0])) {
                cursor.addRow(new Object[] {paths.indexOf(args[0])});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // A duplicate path is added again with a new id, though query finds only the first.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // For example, the third insert returns the uri with 2 appended.
            return ContentUris.withAppendedId(uri, paths.size() - 1);
        }

        @Override
        public String getType(Uri uri) {
            // No type is reported for any uri.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
