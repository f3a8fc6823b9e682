/*
 * Checks that Glide decodes a bundled photo into an ARGB_8888 bitmap.
 */
package com.mivorio.dev811354.app976039;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlideConfigurationTest {
    /**
     * Set by the target's callback on the main thread and polled by the test.
     */
    private Bitmap loaded;

    @Test
    public void glideDecodesPhotosWithFullColourDepth() throws Exception {
        Glide.with(RuntimeEnvironment.getApplication())
                .load("file:///android_asset/Gallery202934/gallery_0/photo_1.jpg")
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        loaded = resource;
                    }
                });
        // Glide decodes on its own threads and delivers on the main looper, so the test idles that
        // looper until the callback has run, for about four seconds at most.
        Host.awaitMain(() -> loaded != null);
        // ARGB_8888 uses 4 bytes per pixel, where RGB_565 would use 2.
        assertEquals(Bitmap.Config.ARGB_8888, loaded.getConfig());
    }
}
