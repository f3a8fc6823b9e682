/*
 * Robolectric tests of the photo viewer, Gallery202934_Content, started at position 2 through the
 * "index_position" extra. Setup clears FileProvider's static cache and idles the main looper so
 * that the pager's fragments have views. The tests cover paging, the share and wallpaper menu
 * items, the long-press menu, the caption toggle surviving recreation, the range accepted by
 * createShareIntent, and up navigation. page() reaches a fragment's view through the adapter's
 * fragments list, so it works only for pages the adapter has created.
 */
package com.mivorio.dev811354.app976039;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    /**
     * Titles in pager order. Index 2, "Green", is the page the viewer opens on.
     */
    private static final String[] TITLES = {"Orange", "Blue", "Green", "Purple"};

    private ActivityController<Gallery202934_Content> controller;
    private Gallery202934_Content viewer;

    @Before
    public void openViewerAtThirdPhoto() throws Exception {
        // FileProvider keeps the files folder of the first test that used it; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // getDeclaredField throws NoSuchFieldException if the support library has no field named
        // sCache, which would fail every test in setup.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery202934_Content.class)
                .putExtra("index_position", 2);
        controller = Robolectric.buildActivity(Gallery202934_Content.class, intent).setup();
        viewer = controller.get();
        // Idling runs the pending fragment transactions, so page(2) has a view when the tests
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAtTheIndexPositionAndPagesOverEveryPhoto() {
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Green", text(page(2), R.id.photo_title));
        for (int i = 0; i < TITLES.length; i++) {
            // Passing false switches pages without smooth scrolling, so a single idle settles the
            // new page.
            viewer.pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(TITLES[i], text(page(i), R.id.photo_title));
        }
    }

    @Test
    public void menuSharesACopyOfThePhotoAndSetsItAsWallpaper() throws Exception {
        RoboMenu menu = new RoboMenu(viewer);
        viewer.onCreateOptionsMenu(menu);
        viewer.onOptionsItemSelected(menu.findItem(R.id.share));
        // Sharing from the menu goes through the app's ".provider" FileProvider. The stream's
        // bytes must match photo_3, the third photo and the current page, which shows the asset
        // was copied into app files.
        Uri stream = Host.chosen(viewer).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev811354.app976039.provider", stream.getAuthority());
        assertArrayEquals(Host.read(viewer.getAssets().open("Gallery202934/gallery_0/photo_3.jpg")),
                Host.read(viewer.getContentResolver().openInputStream(stream)));

        Host.installLegacyMediaStore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission already granted, the wallpaper item goes straight to
        // ACTION_ATTACH_DATA without asking for it.
        viewer.onOptionsItemSelected(menu.findItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_ATTACH_DATA, Host.chosen(viewer).getAction());

        // With the files folder unwritable the copy fails, and share starts nothing.
        File files = viewer.getFilesDir();
        for (File file : files.listFiles()) {
            file.delete();
        }
        // File.delete fails on a non-empty directory, so the files are removed first. The
        // assertTrue checks that the folder really was replaced by a plain file.
        assertTrue(files.delete() && files.createNewFile());
        viewer.onOptionsItemSelected(menu.findItem(R.id.share));
        // A null here means share started no activity at all.
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        View photo = page(2).findViewById(R.id.photo);
        // Item 1 of the long-press menu is share, the same order as on the index.
        assertEquals(Arrays.asList("Set as wallpaper", "Share"), Host.chooseContextItem(photo, 1));
        assertEquals(Intent.ACTION_SEND, Host.chosen(viewer).getAction());
    }

    @Test
    public void captionStateSurvivesRecreation() {
        // Captions start hidden. Each R.id.captions selection flips the panel, and the state must
        // be restored after recreation in both directions.
        assertEquals(View.GONE, page(2).findViewById(R.id.caption_panel).getVisibility());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.caption_panel).getVisibility());
        recreate();
        assertEquals(View.VISIBLE, page(2).findViewById(R.id.caption_panel).getVisibility());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        recreate();
        assertEquals(View.GONE, page(2).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void anIndexWithoutAPhotoGivesNoShareIntent() throws Exception {
        Method createShareIntent = Gallery202934_Content.class.getDeclaredMethod("createShareIntent", int.class);
        createShareIntent.setAccessible(true);
        // The method is reached by reflection. -1 and 4 lie just outside the four valid positions,
        // and both must give null.
        assertNull(createShareIntent.invoke(viewer, -1));
        assertNull(createShareIntent.invoke(viewer, TITLES.length));
    }

    @Test
    public void upReturnsToTheIndexAndOtherItemsAreNotTaken() {
        // LayoutConfig.handleOptionsItemSelected declines items other than up, and declining must
        // not finish the activity.
        assertEquals(false, LayoutConfig.handleOptionsItemSelected(viewer, new RoboMenuItem(R.id.share)));
        assertEquals(false, viewer.isFinishing());
        viewer.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(true, viewer.isFinishing());
    }

    private void recreate() {
        // Recreation yields a new activity instance, so viewer is fetched again. Idling then lets
        // the restored fragments build their views.
        controller.recreate();
        viewer = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page(int position) {
        Fragment fragment = viewer.pagerAdapter.fragments.get(position).get();
        return fragment.getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
