/*
 * Robolectric tests of the photo index activity, Gallery202934. Each test builds the activity
 * fresh and lays out its recycler at 480x800 so that its rows exist. The tests then check three
 * things: thumbnails arrive through ImageLoader, a tap starts the viewer at that position, and the
 * long-press menu either shares the asset through the file provider or exports it as a wallpaper.
 * The export runs only after the storage permission is granted. The last test drives ImageLoadTask
 * directly.
 */
package com.mivorio.dev811354.app976039;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    /**
     * Asset path of the second photo, which is row 1. The share and wallpaper tests expect it for
     * child 1.
     */
    private static final String PHOTO_2 = "Gallery202934/gallery_0/photo_2.jpg";

    private Gallery202934 index;
    private RecyclerView recycler;

    @Before
    public void openIndex() {
        index = Robolectric.buildActivity(Gallery202934.class).setup().get();
        recycler = index.findViewById(R.id.recycler);
        // Without a measured size the recycler would create no children. With this size all four
        // photos get a row.
        Host.layout(recycler, 480, 800);
    }

    @Test
    public void showsEveryPhotoThroughTheLoader() throws Exception {
        assertEquals(4, recycler.getChildCount());
        // Loads are asynchronous, so the test waits until the first and last thumbnails have
        // drawables before inspecting any of them.
        Host.awaitMain(() -> thumbnail(3).getDrawable() != null && thumbnail(0).getDrawable() != null);
        for (int i = 0; i < 4; i++) {
            String path = "Gallery202934/gallery_0/photo_" + (i + 1) + ".jpg";
            BitmapDrawable shown = (BitmapDrawable) thumbnail(i).getDrawable();
            // assertSame passes only if loading the same path again returns the very drawable
            // already shown, not a newly decoded one.
            assertSame(shown, ImageLoader.getInstance(index).load(path, new ImageLoadTask(new ImageView(index), path)));
            // Once a thumbnail has its photo, its tag must be cleared.
            assertNull(thumbnail(i).getTag());
        }
        // The thumbnail bitmap is expected to be 240 pixels wide, which is half the 480 layout
        // width.
        assertEquals(240, ((BitmapDrawable) thumbnail(1).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() {
        recycler.getChildAt(2).performClick();
        Intent intent = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery202934_Content.class.getName(), intent.getComponent().getClassName());
        // The viewer learns which photo to open from the "index_position" extra. It is 2 here
        // because the third row was tapped.
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressSharesThePhotoThroughTheAssetProvider() {
        // The menu lists the wallpaper item first and share second, so choosing item 1 shares.
        assertEquals(Arrays.asList("Set as wallpaper", "Share"), Host.chooseContextItem(recycler.getChildAt(1), 1));
        Intent send = Host.chosen(index);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream URI is the provider authority followed by the photo's asset path, so the
        // asset is shared without being copied.
        assertEquals(Uri.parse("content://com.mivorio.dev811354.app976039.provider.FileAssetProvider/" + PHOTO_2),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void longPressSetsAsWallpaperOnceStorageMayBeWritten() throws Exception {
        Host.installLegacyMediaStore();
        Host.chooseContextItem(recycler.getChildAt(1), 0);
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Without the permission, choosing the wallpaper item only asks for
        // WRITE_EXTERNAL_STORAGE. That request shows up as a started activity with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by hand, and that resumes the export. The test then expects
        // Pictures/Sunset Wallpaper/wallpaper.jpg to hold the asset byte for byte.
        index.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Sunset Wallpaper/wallpaper.jpg");
        assertArrayEquals(Host.read(index.getAssets().open(PHOTO_2)), Host.read(new FileInputStream(exported)));
        Intent attach = Host.chosen(index);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertNotNull(attach.getData());
    }

    @Test
    public void loadTaskLeavesAViewThatWaitsForAnotherPhoto() throws Exception {
        ImageView view = new ImageView(index);
        // The tag names a different photo from the task's path, so the task must leave the view as
        // it is: no drawable and the same tag.
        view.setTag("another photo");
        ImageLoadTask task = new ImageLoadTask(view, PHOTO_2);
        task.execute();
        // Waiting for FINISHED means the task's result has already been delivered to the main
        // thread before the asserts run.
        Host.awaitMain(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertNull(view.getDrawable());
        assertEquals("another photo", view.getTag());
    }

    private ImageView thumbnail(int position) {
        return recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }
}
