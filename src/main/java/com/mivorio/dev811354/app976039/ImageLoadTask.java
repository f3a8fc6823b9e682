/*
 * Works with ImageLoader: doInBackground opens and decodes the asset on a worker thread, and
 * onPostExecute on the main thread puts the result into the shared cache. It then sets the
 * drawable only if the view's tag still equals this asset path. The tag is the handshake with the
 * caller, which sets it before loading and clears it once a drawable is shown.
 */
package com.mivorio.dev811354.app976039;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset photo off the main thread for ImageLoader, and sets it on the view only while
 * the view's tag still names that photo.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;
    private final Context context;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        // Keeps only the application context for assets and resources; the view itself is still
        // held until the task ends.
        this.context = imageView.getContext().getApplicationContext();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            // The path is relative to the assets root.
            InputStream in = context.getAssets().open(assetPath);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, which ends the same way as
                // a missing asset.
                return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            } finally {
                // Closes the stream after both the return and any exception thrown while decoding.
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset yields null, which onPostExecute treats as nothing to
            // do.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        // Failed loads are not cached, so a later request for the path tries again.
        if (drawable == null) {
            return;
        }
        // Cached even when the view has moved on, so the next request for this path hits the
        // cache.
        ImageLoader.getInstance(context).put(assetPath, drawable);
        // A recycled view may be waiting for another photo by now.
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // A null tag marks the view as showing its photo, so a later task for the same path no
            // longer matches.
            imageView.setTag(null);
        }
    }
}
