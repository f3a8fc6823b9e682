/*
 * A process-wide LRU cache of decoded asset photos, keyed by asset path and sized in kilobytes.
 * load returns a hit at once or starts the caller's ImageLoadTask on the thread pool. That task
 * calls put from its onPostExecute, so the cache fills on the main thread.
 */
package com.mivorio.dev811354.app976039;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;

/**
 * Loads asset photos off the main thread and keeps them in a memory cache; one for the app.
 */
public final class ImageLoader {
    /**
     * Created lazily by getInstance.
     */
    private static ImageLoader instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader() {
        // An eighth of the heap, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Integer division, so a bitmap under 1 KB counts as 0 toward the limit.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Synchronized, so threads racing on the first call still get one instance.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Returns the cached drawable at once, else starts the task and returns null.
     */
    public BitmapDrawable load(String assetPath, ImageLoadTask task) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached == null) {
            // THREAD_POOL_EXECUTOR lets several photos decode in parallel, where execute() would
            // run them one after another; an AsyncTask can run only once, so each call needs a
            // fresh task.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return cached;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        // Package-private, so only classes of this package can fill the cache.
        cache.put(assetPath, drawable);
    }
}
