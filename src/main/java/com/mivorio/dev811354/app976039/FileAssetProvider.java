/*
 * Read-only content provider that serves the app's bundled assets, where a URI's path without its
 * leading slash names an asset. query returns one row holding the display name, a fixed JPEG MIME
 * type, a data column and, when openFd succeeds, the length. The open methods return AssetManager
 * descriptors and turn every failure into a FileNotFoundException with a localized message.
 * Insert, update and delete change nothing.
 */
package com.mivorio.dev811354.app976039;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate and used by query and both open methods.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        // Cache the asset manager of the provider's context.
        assetManager = getContext().getAssets();

        // Initialization succeeded, so return true.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The size stays 0 when the asset cannot be opened.
        long size = 0;
        String path = assetPath(uri);
        if (path != null) {
            AssetFileDescriptor afd = null;
            try {
                // openFd throws IOException for assets stored compressed, and then the size stays
                // 0.
                afd = assetManager.openFd(path);
                if (afd != null) {
                    size = afd.getLength();
                }
            } catch (IOException e) {
                size = 0;
            } finally {
                try {
                    if (afd != null) {
                        afd.close();
                    }
                } catch (IOException e) {
                    // Do nothing
                }
            }
        }

        String[] columns;
        // When the size is 0, the SIZE column is left out rather than reported as 0, so callers
        // must check that the column exists.
        if (size == 0) {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        } else {
            columns = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }

        MatrixCursor cursor = new MatrixCursor(columns);
        if (size == 0) {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every asset is reported as a JPEG image.
        return "image/jpeg";
    }

    // Insert, delete, and update are not supported.
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored; every asset opens read-only through openFd.
        String path = assetPath(uri);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // The MIME filter and options are ignored, so this opens the same asset as openAssetFile.
        String path = assetPath(uri);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Please use openAssetFile or openTypedAssetFile instead.
        return null;
    }

    /**
     * Drops the leading slash, so /img/a.jpg opens the asset img/a.jpg; null where the URI has no
     * path.
     */
    private static String assetPath(Uri uri) {
        String path = uri.getPath();
        return TextUtils.isEmpty(path) ? null : path.substring(1);
    }

    private static String buildErrorMessage(Uri uri) {
        // The message comes from an app string resource with the URI as its format argument, and
        // it needs the application instance to exist.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
