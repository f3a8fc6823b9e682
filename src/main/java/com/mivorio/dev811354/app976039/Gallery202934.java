/*
 * Shows a grid of bundled photo thumbnails named in string-array resources, and lets a long press
 * set one as wallpaper or share it. Taps go from ThumbnailHolder through PhotoClickListener to
 * openPhoto, which starts a detail activity with the position. Long presses build a context menu
 * whose item id is the adapter position, which onContextItemSelected reads back. Setting a
 * wallpaper first checks the storage write permission and keeps the position in selectedPosition
 * so onRequestPermissionsResult can resume later. It then either hands an exported copy to a 'set
 * as' chooser or streams the asset to WallpaperManager directly, and a wallpaper-changed receiver
 * reports success only while wallpaperInProgress is set.
 */
package com.mivorio.dev811354.app976039;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo Index
 */
public class Gallery202934 extends MivorioActivity implements PhotoClickListener {

    /**
     * Computed once when the class loads, as the negation of the capability check. It gates the
     * wallpaper menu entry, the menu handling and both wallpaper paths, and it is static so the
     * nested ThumbnailHolder can read it.
     */
    private static boolean wallpaperEnabled = !CapabilityChecker.isRestricted();

    /**
     * Static so ThumbnailHolder can read it. No shown code changes it, so the share entry is
     * always offered; it also guards getShareIntent.
     */
    private static boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Created in onCreate only when the layout holds the recycler view, and stays null otherwise.
     */
    PhotoAdapter adapter;

    /**
     * Static, so one helper is shared by every instance of this activity; isInterstitialEnabled
     * asks it.
     */
    private static MivorioActivity.InterstitialHelper sharedHelper = new MivorioActivity.InterstitialHelper();

    /**
     * Request code used by the rationale dialog's permission request. It is set to 2 before the
     * request so it matches the case handled in onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Position saved before a permission request, because the grant arrives later in
     * onRequestPermissionsResult, which needs it to set the wallpaper.
     */
    private int selectedPosition;
    /**
     * A value of -1 means not yet resolved; onCreate fills it from LayoutConfig only while it is
     * still -1.
     */
    int styleId = -1;

    @Override
    protected final boolean isInterstitialEnabled() {
            // Passes this activity and the literal key to the shared helper and returns its answer
            // unchanged.
            return sharedHelper.isEnabled(this,"none");
    }
    /**
     * Set true just before a wallpaper stream is written, and false when the write fails or the
     * wallpaper-changed broadcast arrives. Without it, the receiver would also show the success
     * toast for wallpaper changes this activity did not write.
     */
    private boolean wallpaperInProgress = false;
    /**
     * Final and created with the instance, so onDestroy unregisters the same object that onCreate
     * registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Thumbnail side in pixels. It is worked out in onCreate and handed to the adapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 0 gives a list, 1 a grid, and any other value a list. No shown code changes it, so the grid
     * is used.
     */
    private int layoutMode = 1;

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery202934_activity_title);
    }

    @Override
    protected final void setContentLayout() {
            setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

        // watch for wallpaper changes
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any wallpaper action can start, so no change is missed. It must stay
        // paired with the unregister in onDestroy, or Android reports the receiver as leaked.
        registerReceiver(wallpaperReceiver, intentFilter);

        if (styleId == -1) {
            styleId = LayoutConfig.resolveStyle(this);
        }

        initContentView();
        // A null result, as in a layout without the recycler, skips the whole grid setup and
        // leaves adapter null.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null){
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Start from a third of the shorter screen side, so at least three columns fit across
            // the width.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth()/ columnWidth;
            // Round the column count up when the width does not divide evenly. For example, a 1000
            // by 1920 display gives a width of 333; 1000/333 is 3, but 1000/333.0 is about 3.003,
            // so the count becomes 4.
            if (columnCount < display.getWidth() / (double)columnWidth) {
                columnCount++;
            }
            // Spread the full width over the final count so the columns fill it. In the example
            // above, 1000/4 gives 250-pixel thumbnails, while a 1080 by 1920 display gives exactly
            // 3 columns of 360.
            columnWidth =  display.getWidth()/ columnCount;
            // The recycler's own size does not depend on its items, so it need not re-measure
            // itself when they change.
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0: //List View
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1: //Grid View
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // The computed width becomes the square thumbnail size, and this activity receives the
            // taps as the click listener.
            adapter = new PhotoAdapter(this, columnWidth, this);
            if (layoutMode == 1) {
                // Spacing decoration is added only in grid mode, so list rows get no padding from
                // it.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
            }
            recyclerView.setAdapter(adapter);
        }

        // Placed after the layout is set, since it looks up the banner container. refreshAds
        // repeats the same call.
        AdManager.setupBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);

    }
    @Override
    public void onDestroy() {
            super.onDestroy();
            // Undoes the registration made in onCreate.
            unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onStart() {
            super.onStart();
    }

    @Override
    public void onStop() {
            super.onStop();
    }

    @Override
    public void onPause() {
            super.onPause();
    }

    @Override
    public void onResume() {
            super.onResume();
    }

    @Override
    public void onBackPressed() {
            super.onBackPressed();
    }

    @Override
    public final void refreshAds() {
            super.refreshAds();
        // After the base refresh, the banner setup from onCreate runs again for the content
        // placement.
        AdManager.setupBanner(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The group id names the action: 1 is wallpaper, 2 is set-as and 3 is share.
        // ThumbnailHolder.onCreateContextMenu adds only groups 1 and 3.
        int groupId = item.getGroupId();
        int position = item.getItemId();
        // The menu item id carries the adapter position. An id of NO_POSITION means the holder had
        // no position, so the item is passed up unhandled.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        boolean handled = true;
        switch (groupId) {
            case 1:
                // handle wallpaper selection
                if(wallpaperEnabled){
                    // Both are saved before any request, so the dialog callback and
                    // onRequestPermissionsResult use code 2 and the chosen photo.
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    // With the permission already granted, the wallpaper is set at once. Otherwise
                    // the user sees a rationale first or is asked directly, and the wallpaper is
                    // set later in onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show an expanation to the user *asynchronously* -- don't block
                            // this thread waiting for the user's response! After the user
                            // sees the explanation, try again to request the permission.
                            String message = getString(R.string.file_save_permission_request);
                            // Only the positive button requests the permission. Cancel leaves the
                            // wallpaper unset, and no further call follows.
                            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery202934.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                    }
                                }
                            };

                            // prompt the user
                            new AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, clickListener)
                                    .setNegativeButton(android.R.string.cancel, clickListener)
                                    .create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                        }
                    } else {
                        setAsWallpaper(selectedPosition);
                    }
                }
                break;
            case 2:
                // do nothing; 'set as' is now a layer on top of wallpaper selection
                break;
            case 3:
                // handle 'share' selection
                if(shareEnabled) {
                    // Null when sharing is off or the photo entry is empty, and in that case
                    // nothing is started.
                    Intent shareIntent = getShareIntent(position);

                    if (shareIntent != null){
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                // pass all others up
                handled = super.onContextItemSelected(item);
        }

        return handled;
    }

    // build a chooser to share the photo through the asset provider
    private Intent getShareIntent(int position) {
        // Stays null unless sharing is on and the position has a non-empty asset path.
        Intent chooserIntent = null;
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            String assetPath = getPhotoPath(position);
            if (!"".equals(assetPath)) {
                // The stream is the provider's content URI with the relative asset path appended,
                // so the receiving app reads the photo through that provider rather than from a
                // file.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev811354.app976039.provider.FileAssetProvider/" + assetPath));
                chooserIntent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return chooserIntent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the code used by both permission requests in onContextItemSelected.
            case 2:

                 // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, set the wallpaper
                    setAsWallpaper(selectedPosition);
                }

                break;

            default:
                // Any other request code goes to the base activity.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private String getPhotoPath(int position) {
        String assetPath = "";
        // This reads a different array from the adapter's list but uses the same position, so the
        // two arrays must line up entry for entry.
        String[] files = getResources().getStringArray(R.array.Gallery202934_photo_files);
        // An empty entry yields the empty string, which every caller treats as no photo and skips.
        if(!"".equals(files[position])){

          String basePath = "Gallery202934/gallery_0/";
            // For example, an entry a.jpg gives Gallery202934/gallery_0/a.jpg, a path into the
            // app's assets.
            assetPath = basePath + files[position];
        }

        return assetPath;
    }

    private void setAsWallpaper(int position) {
        if(wallpaperEnabled){
            // From Gingerbread on, or when WallpaperCompat reports support, the photo goes through
            // the 'set as' chooser. Only older systems without that support stream it in here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isSetAsSupported()) {
                launchSetAs(position);
            } else {
                // Android 2.2 or lower
                String assetPath = getPhotoPath(position);

                if (!"".equals(assetPath)) {
                    // The flag is raised before writing so that the wallpaper-changed broadcast
                    // which follows shows the success toast. A failure lowers it again and shows
                    // an error toast instead.
                    try {
                        // place it in the wallpaper
                        wallpaperInProgress = true;
                        InputStream ins = this.getResources().getAssets().open(assetPath);
                        WallpaperManager wpManager = WallpaperManager.getInstance(this);
                        try {
                            wpManager.setStream(ins);
                        } finally {
                            // Closed in finally, so the asset stream is released whether setStream
                            // succeeds or throws.
                            ins.close();
                        }
                    } catch (IOException e) {
                        wallpaperInProgress = false;
                        String message = getString(R.string.failed_to_set_wallpaper);
                        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    // export the file so other programs can use it
    private void launchSetAs(int position) {
        if(wallpaperEnabled){
            String assetPath = getPhotoPath(position);

            if (!"".equals(assetPath)) {
                // place it in the wallpaper
                Uri exportUri = exportPhoto(position, wallpaperEnabled);
                File exportFile = new File(exportUri.getPath());
                // Other apps get a media store content URI rather than a file path. If none can be
                // found or created, nothing is launched.
                Uri uri = findMediaUri(this, exportFile);

                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Lets the chosen app read and write the media store entry.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser starts as a new task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // When no app can take the image, fall back first to the system wallpaper
                        // settings. Only if those are unavailable is the asset written directly,
                        // as on old systems.
                        if (WallpaperCompat.hasWallpaperSettings()) {
                            WallpaperCompat.openWallpaperSettings(this);
                        } else {
                            // A NullPointerException during the direct write is dropped without a
                            // message.
                            try {
                                // see if we can set it ourselves
                                if (!"".equals(assetPath)) {
                                    try {
                                        // place it in the wallpaper
                                        wallpaperInProgress = true;
                                        InputStream ins = this.getResources().getAssets().open(assetPath);
                                        WallpaperManager wpManager = WallpaperManager.getInstance(this);
                                        try {
                                            wpManager.setStream(ins);
                                        } finally {
                                            ins.close();
                                        }
                                    } catch (IOException ioe) {
                                        wallpaperInProgress = false;
                                        String thisMessage = getString(R.string.failed_to_set_wallpaper);
                                        Toast.makeText(this, thisMessage, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // never mind - he doesn't really want it
                            }
                        }
                    }
                } // end uri != null
            }
        }
    }

    // find the media store entry for the file, adding one if needed
    private static Uri findMediaUri(Context context, File file) {
        // Looks up by absolute path in the DATA column, so a file exported earlier is reused
        // rather than added twice.
        String filePath = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        Uri uri = null;
        try {
            // The _ID of an existing row is appended to the external images URI to form its
            // content URI.
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                uri = Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } finally {
            // The cursor is closed in every case, including when insert throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        return uri;
    }

    /**
     * Copies the asset at the position to a new file under the public Pictures folder and returns
     * that file's URI. An empty entry gives null.
     */
    private Uri exportPhoto(int position, boolean forWallpaper) {
        String assetPath = getPhotoPath(position);

        if (!"".equals(assetPath)) {

            Uri assetUri = Uri.parse(assetPath);
            File exportFile = null;
            if (assetUri != null) {
                String filename = assetUri.getLastPathSegment();

                String prefix = filename;
                // The extension runs from the last dot, so a.jpg gives .jpg.
                String extension = filename.substring(filename.lastIndexOf("."));

                if (forWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        // For wallpaper, the file is named wallpaper plus the asset's extension,
                        // for example wallpaper.jpg.
                        prefix = "wallpaper";
                    } else {
                        extension = ".jpg";
                        prefix = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        extension = ".jpg";// TODO: may not be a jpeg
                        prefix = "image";
                    }
                }

                // get a directory to hold it
                File baseDirectory;
                // From Froyo on, the system's public Pictures directory is used; before that, a
                // Pictures folder under the external storage root is built by hand. Both paths end
                // in the same subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    baseDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sunset Wallpaper");
                } else {
                    baseDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sunset Wallpaper");
                }

                // create the directory if it doesn't exist
                if (!baseDirectory.exists()) {
                    // mkdirs also creates any missing parent folders.
                    baseDirectory.mkdirs();
                }

                // create a target file location
                String fileUri = null;
                String folder = baseDirectory.getAbsolutePath();
                if (folder != null) {
                    // A free name is picked so that earlier exports are never overwritten.
                    fileUri = uniqueFileUri(folder, prefix, extension);
                }

                Uri fileUrl = null;
                if (fileUri != null) {
                    fileUrl = Uri.parse(fileUri);
                    if (fileUrl != null) {
                        exportFile = new File(fileUrl.getPath());
                    }
                }

                try {
                    // copy them if we have a target
                    if (exportFile != null) {
                        // openFd opens the asset by file descriptor, and copyStream reads through
                        // it into the target file.
                        AssetFileDescriptor afd = this.getResources().getAssets().openFd(assetPath);
                        copyStream(afd, exportFile);

                        // let the media scanner know about the file
                        Intent mediaScannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // The file URI is broadcast so the media scanner indexes the new image,
                        // which findMediaUri can then look up.
                        mediaScannerIntent.setData(fileUrl);
                        this.sendBroadcast(mediaScannerIntent);
                    }
                } catch (IOException e) {
                    // On a copy failure, the partial file is removed and the user is told.
                    e.printStackTrace();
                    exportFile.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }

                // The URI is returned even when the copy failed.
                return fileUrl;
            }
        }

        return null;
    }

    // get a unique file name to place the data
    private static String uniqueFileUri(String baseDirectory, String prefix, String extension) {
        // Tries the bare name first, then inserts 1, 2 and so on before the extension until no
        // file matches: wallpaper.jpg, then wallpaper1.jpg, then wallpaper2.jpg.
        String uniqueName = prefix + extension;
        File testFile = new File(baseDirectory, uniqueName);
        int suffix = 0;
        while (testFile.exists()) {
            suffix++;
            uniqueName = prefix + suffix + extension;
            testFile = new File(baseDirectory, uniqueName);
        }

        // The result is a file-scheme URI string, which exportPhoto parses back into a path.
        return "file://" + baseDirectory + File.separator + uniqueName;
    }

    private static void copyStream(AssetFileDescriptor afd, File target) throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            // Copies in 8192-byte chunks. read returns -1 at the end of the stream, and only the
            // bytes read each time are written.
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(afd.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(target));
            int length;
            while ((length = input.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally. Closing the buffered output flushes its last
            // chunk to the file, so an error there is rethrown too.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void openPhoto(int pos) {
        try {
            Class<?> clazz;
            // The detail activity is found by name at run time. If the class is absent, nothing
            // happens.
            clazz = Class.forName("com.mivorio.dev811354.app976039.Gallery202934_Content");
            Intent intent = new Intent(this, clazz);
            // If the detail activity is already in the task, the activities above it are cleared
            // rather than a copy being stacked over them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped position travels under the index_position key.
            intent.putExtra("index_position", pos);
            IntentLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // shouldn't see this
        }
    }

    @Override
    protected final boolean isUpEnabled() {
        // This index screen shows no up button.
        return false;
    }

    @Override
    protected final String getSubtitle() {
        return "Photo Index";
    }

    /**
     * Binds each entry of the photo index array to a square thumbnail, loaded through ImageLoader
     * from the gallery asset folder.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        Resources resources;
        String[] photoFiles;
        int photoFilesRes = R.array.Gallery202934_photo_index_files;
        private PhotoClickListener clickListener;
        private int thumbSize;
        /**
         * The file list is read once here, so the item count stays fixed at its length for the
         * adapter's life.
         */
        public PhotoAdapter(Context context,int size, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();

            photoFiles = resources.getStringArray(photoFilesRes);
            thumbSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder creates only ThumbnailHolder instances, so the cast holds. A
            // holder whose layout lacked the thumbnail view is left empty.
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if(thumbHolder == null || thumbHolder.thumbnail == null) {
                return;
            }
            String entryPath = "Gallery202934/gallery_0/" + photoFiles[position];
            ImageLoadTask task = new ImageLoadTask(thumbHolder.thumbnail, entryPath);

            // The tag holds the path being loaded. It is cleared below only when the loader
            // returns a drawable at once and that drawable is shown here.
            thumbHolder.thumbnail.setTag(entryPath);
            BitmapDrawable entry = imageLoader.load(entryPath, task);

            if ((entry != null) && (thumbHolder.thumbnail != null)) {
                thumbHolder.thumbnail.setImageDrawable(entry);
                thumbHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, because the recycler attaches each item view itself.
            View ret = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(ret,thumbSize, clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener{
            ImageView thumbnail = null;
            private PhotoClickListener listener;
            public ThumbnailHolder(View itemView, int size, PhotoClickListener photoClickListener) {
                super(itemView);
                listener = photoClickListener;
                itemView.setOnClickListener(this);
                // The long-press menu is hooked up only when at least one of its entries would be
                // offered.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square of the computed size, matching the grid column width.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size,size);
                    thumbnail.setLayoutParams(lp);
                }
            }

            @Override
            public final void onClick(View v) {
                if(listener != null) {
                    // The position is read at click time, so it reflects the holder's current
                    // place in the list.
                    int position = getAdapterPosition();
                    listener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, which onContextItemSelected reads
                // back; the group id names the action.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // let them set their wallpaper
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
    /**
     * Inner rather than static, so it can read and reset the activity's wallpaperInProgress flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change made while the flag is set gets the toast. The flag is then cleared,
            // so later changes stay silent.
            if (wallpaperInProgress) {
                String message = context.getString(R.string.wallpaper_set_successfully);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                // wait for the next update
                wallpaperInProgress = false;
            }
        }
    }
}
