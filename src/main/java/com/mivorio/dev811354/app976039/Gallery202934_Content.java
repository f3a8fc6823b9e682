/*
 * Shows a swipeable pager of bundled asset photos, one fragment per entry of the photo file array,
 * and lets the user share the current photo or set it as wallpaper from the options or context
 * menu. Sharing copies the asset into private storage and sends it through a file provider URI.
 * Setting wallpaper first needs storage write permission, then either exports the photo to the
 * public Pictures folder and offers a "set as" chooser, or streams the asset straight into
 * WallpaperManager. Caption visibility is one activity-wide flag, pushed to fragments as pages
 * scroll or the captions item toggles, and kept across recreation under "CaptionState". A
 * wallpaper-changed receiver lives from onCreate to onDestroy and uses the wallpaperPending flag
 * to toast only for changes this activity started.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery202934_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	@Override
	protected final String getSubtitle() {
		return "Photo";
	}
	
	/**
	 * Asks the shared static helper whether interstitials are enabled for this activity, passing
	 * "none" as its second argument.
	 */
	@Override
	protected final boolean isInterstitialEnabled() {
		return Gallery202934_Content.adHelper.isEnabled(this, "none");
	}
	
	@Override
	protected final boolean isUpEnabled() {
		return true;
	}

	/**
	 * Swaps each unpinned detail theme for its pinned counterpart, e.g. UnpinnedNoImage becomes
	 * PinnedNoImage; any other theme passes through unchanged.
	 */
	@Override
	protected final int getThemeStyle() {
		int theme = super.getThemeStyle();
		if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) return R.style.DetailOverrides_PinnedWithBackgroundImage;
		if (theme == R.style.DetailOverrides_UnpinnedNoImage) return R.style.DetailOverrides_PinnedNoImage;
		
		return theme;
	}
	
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
		setContentView(R.layout.photo_main);
	}

	int currentIndex = -1;
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	/**
	 * When true, onCreate jumps to the page given by the "index_position" extra.
	 */
	private boolean scrollToIndex = true;
	/**
	 * Wallpaper actions are offered only when CapabilityChecker reports no restriction, and each
	 * wallpaper path checks this flag again.
	 */
	private boolean wallpaperSupported = !CapabilityChecker.isRestricted();
	private boolean shareEnabled = true;
	/**
	 * When false the captions menu item is removed; it is also the starting caption state when
	 * there is no saved state.
	 */
	private boolean captionsAvailable = false;
	
	private static MivorioActivity.InterstitialHelper adHelper = new MivorioActivity.InterstitialHelper();
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before this activity writes a wallpaper so WallpaperSetReceiver toasts only for its
	 * own change; cleared on failure or after the toast.
	 */
	private boolean wallpaperPending = false;
	
	private boolean captionsVisible = captionsAvailable;
	private ImageLoader imageLoader = null;
	
	/**
	 * Request code used by the rationale dialog's request; set to 2 to match what
	 * onRequestPermissionsResult checks.
	 */
	private int permissionRequestCode;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initContentView();

		// A saved state wins, with a missing key defaulting to visible; otherwise the start value
		// comes from captionsAvailable.
		if (savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		else
			captionsVisible = captionsAvailable;
		
		this.imageLoader = ImageLoader.getInstance(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper can be set here, so the broadcast for that change
		// reaches the receiver; paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// The gap between pages is 16dp converted to pixels, e.g. 32px on a display with density
		// 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		// The activity itself receives the page callbacks, which keep fragment captions in step
		// with the flag.
		pager.setOnPageChangeListener(this);

		if (scrollToIndex)
		{
			// An "index_position" extra of 5 opens page 5 without animation; a missing extra
			// leaves -1 and the pager stays on its first page.
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null)
				index = extras.getInt("index_position", -1);
			
			if (index != -1)
				pager.setCurrentItem(index, false);
		}
		
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdManager.setupBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }
    
    @Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

    @Override
    public final void refreshAds() {
    	super.refreshAds();

    	// Rebuilds the content banner in the same layout and placement that onCreate uses.
    	LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdManager.setupBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    /**
     * Copies the asset into private storage under a timestamped name, e.g. "sunset.jpg" becomes
     * "12345.jpg", and shares it through a content URI with read permission. Returns null when
     * sharing is off, the index has no photo, or the copy fails, which a toast reports.
     */
    private Intent createShareIntent(int index) {
		Intent result = null;
		
		if (shareEnabled)
		{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			String assetPath = getPhotoPath(index);
			if (!"".equals(assetPath))
			{
				String fileName = assetPath.substring(assetPath.lastIndexOf("."));
				fileName = System.currentTimeMillis() + fileName;
				File file = new File(getFilesDir(), fileName);
				try {
					InputStream fis = getAssets().open(assetPath);
			        byte [] buffer = new byte[1024];
			        FileOutputStream fos = new FileOutputStream(file);
			        int n = 0; 
			        // Copies in 1 KB chunks until read reports no more bytes.
			        while((n = fis.read(buffer, 0, buffer.length)) > 0) {
			        	fos.write(buffer, 0, n);
			        }
			        fos.close();
			        fis.close();
			        
			        // The authority is the package name plus ".provider", e.g.
			        // com.mivorio.dev811354.app976039.provider.
			        Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
			        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
					result = shareIntent;
				} catch (Exception e) {
					Toast.makeText(this, getString(R.string.unable_to_open_file, assetPath), Toast.LENGTH_LONG).show();
				}
			}
		}
		
		return result;
    }
    
    /**
     * Wraps the share intent in a chooser titled from share_using; when sharing is off or the
     * share intent is null, this returns null, and both callers check for that before
     * startActivity.
     */
    private Intent createShareChooser(int index)
    {
    	Intent result = null;
    	if (shareEnabled)
    	{
    		result = createShareIntent(index);
    		if (result != null)
    			result = Intent.createChooser(result, getString(R.string.share_using));
    	}
    	
    	return result;
    }

    /**
     * Maps a page index to its asset path, e.g. entry "a.jpg" at index 0 gives
     * "Gallery202934/gallery_0/a.jpg"; an out-of-range index or an empty entry gives "", which
     * every caller treats as no photo.
     */
    private String getPhotoPath(int index)
    {
		String photoPath = "";
		String[] assetPaths = getResources().getStringArray(R.array.Gallery202934_photo_files);
		if (index >= 0 && index < assetPaths.length && !"".equals(assetPaths[index])) {
			photoPath = "Gallery202934/gallery_0/" + assetPaths[index];
		}
		
		return photoPath;
    }
    
    /**
     * instantiateItem hands back the fragment the adapter already holds for that page, or creates
     * one through getItem, and the caption state is then applied; indices outside the page count
     * are ignored, so callers may pass position + 1 on the last page.
     */
    private void setFragmentCaptions(int index, boolean visible, boolean iconDown)
    {
    	if (index >= 0 && index < pagerAdapter.getCount())
   		{
    		PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
    		if (fragment != null)
    		{
				fragment.setCaptionsVisible(visible, iconDown);
    		}
    	}
    }
    
	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
		// During a drag both the page leaving and the page coming into view get the current
		// caption state.
		setFragmentCaptions(position, captionsVisible, false);
		setFragmentCaptions(position + 1, captionsVisible, false);
	}
	
	@Override
	public final void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public final void onPageSelected(int position) {
		pager.d = null;
		setFragmentCaptions(position, captionsVisible, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		
		if (menu != null)
		{
			// Items are removed here when the flags make them unusable.
			if (!captionsAvailable)
				menu.removeItem(R.id.captions);
			
			if (!wallpaperSupported)
				menu.removeItem(R.id.set_as_wallpaper);
        }
		
		if (shareEnabled)
		{
			// Share is added in code rather than from the menu resource and is always shown as an
			// action.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareItem != null) {
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId())
		{
			case R.id.set_as_wallpaper:
			{
				setWallpaperWithPermission();
				return true;
			}
			case R.id.share:
			{
				Intent shareIntent = createShareChooser(pager.getCurrentItem());
				if (shareIntent != null)
					startActivity(shareIntent);
				return true;
			}
			case R.id.captions:
			{
				// The current page gets iconDown true; the other fragments still held are updated
				// without it.
				captionsVisible = ! captionsVisible;
				
				int currentItem = pager.getCurrentItem();
				setFragmentCaptions(currentItem, captionsVisible, true);

				// Update only the fragments the adapter still holds
				for (int i = 0; i < pagerAdapter.getCount(); i++)
				{
					Fragment cached = null;
					// Entries cleared by destroyItem return null from get() and are skipped, as
					// are positions never instantiated.
					WeakReference<Fragment> weakRef = pagerAdapter.fragments.get(i);
					if (weakRef != null)
						cached = weakRef.get();
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if (i != currentItem && fragment != null)
					{
						fragment.setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;
			}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	private void setWallpaperWithPermission() {
		// The same code 2 is passed on both request paths and is the one
		// onRequestPermissionsResult checks.
		permissionRequestCode = 2;
		
		// Check if the permission is already available.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// Permission is not available
			
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Show an explanation to the user; the permission is requested
				// once the user confirms the dialog.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						if (which == DialogInterface.BUTTON_POSITIVE)
						{
							ActivityCompat.requestPermissions(Gallery202934_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					}
				};

				showPermissionRationale(getString(R.string.file_save_permission_request), listener);
			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}
		} else {
			// Permission has already been granted
			setWallpaper(pager.getCurrentItem());
		}
	}
	
	/**
	 * Both buttons share the listener, which requests permission only for BUTTON_POSITIVE, so
	 * cancel just closes the dialog.
	 */
	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener)
	{
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Create the dialog and show it
		builder.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.create()
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A denied or cancelled request does nothing; other request codes go to the superclass.
		if (requestCode == 2) {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0	&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pager.getCurrentItem());
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// Group ids 1 and 3 mark the wallpaper and share items, and onContextItemSelected switches
		// on the group rather than the item id.
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperSupported)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		int index = pager.getCurrentItem();
		if (index != -1)
		{
			// Group 2 is consumed without action; unknown groups go to the superclass.
			switch (item.getGroupId())
			{
				case 1:
					// Set as wallpaper
					if (wallpaperSupported)
						setWallpaperWithPermission();
					break;
				case 2:
					break;
				case 3:
					// Share
					if (shareEnabled)
					{
						Intent shareIntent = createShareChooser(index);
						if (shareIntent != null)
							startActivity(shareIntent);
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			
			return true;
		}
		
		return super.onContextItemSelected(item);
	}

	/**
	 * From Gingerbread on, or when WallpaperCompat supports it, the photo is handed to another app
	 * through sendSetAsIntent; otherwise the asset bytes are streamed straight into
	 * WallpaperManager.
	 */
	private void setWallpaper(int index)
	{
		if (wallpaperSupported)
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isSetAsSupported()) {
				sendSetAsIntent(index);
			} else {
				String photoPath = getPhotoPath(index);
				if (!"".equals(photoPath)) {
					try {
						// Set before setStream so the wallpaper-changed broadcast it triggers
						// finds the flag; reset if opening or writing the asset fails.
						wallpaperPending = true;
						InputStream imageData = getResources().getAssets().open(photoPath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							manager.setStream(imageData);
						} finally {
							// Closed in finally so a failing setStream still releases the asset
							// stream.
							imageData.close();
						}
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		}
	}

	/**
	 * Exports the photo to the public Pictures folder, resolves that file to a MediaStore content
	 * URI, and offers ACTION_ATTACH_DATA through a chooser with read and write grants; nothing is
	 * launched when no media URI results.
	 */
	private void sendSetAsIntent(int index)
	{
		if (wallpaperSupported)
		{
			String photoPath = getPhotoPath(index);
			if (!"".equals(photoPath))
			{
				Uri uri = exportPhotoToPictures(index, wallpaperSupported);
				Uri mediaUri = findOrInsertMediaUri(this, new File(uri.getPath()));
				if (mediaUri != null)
				{
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setAsIntent.setDataAndType(mediaUri, "image/*");
					setAsIntent.putExtra("mimeType", "image/*");
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try
					{
						startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException ex)
					{
						// When nothing can take the chooser, the system wallpaper settings are
						// opened if available; otherwise the asset is written directly, as
						// setWallpaper does.
						if (WallpaperCompat.hasWallpaperSettings())
						{
							WallpaperCompat.openWallpaperSettings(this);
						}
						else
						{
							// No activity handles the chooser; set the wallpaper directly
							try
							{
								if (!"".equals(photoPath)) {
									try {
										wallpaperPending = true;
										InputStream imageData = getResources().getAssets().open(photoPath);
										WallpaperManager manager = WallpaperManager.getInstance(this);
										try {
											manager.setStream(imageData);
										} finally {
											imageData.close();
										}
									} catch (IOException ex1) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
												.show();
									}
								}
							}
							catch (NullPointerException ex1)
							{
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * The query fetches only the row id of an image whose DATA column equals the given path.
	 */
	private static final String[] PROJECTION = new String[]{ MediaStore.Images.Media._ID };
	private static final String SELECTION = MediaStore.Images.Media.DATA + "=? ";
	
    /**
     * An existing row gives EXTERNAL_CONTENT_URI followed by its id, e.g. id 42 appends "/42";
     * with no row, a new one is inserted only if the file exists, otherwise null is returned.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        Uri uri = null;
        String path = imageFile.getAbsolutePath();
        String[] selectArgs = new String[]{path};
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, SELECTION, selectArgs, null);
        try {
            if (c != null && c.moveToFirst()) {
                int idIndex = c.getColumnIndex(MediaStore.Images.Media._ID);
                int id = c.getInt(idIndex);
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return uri;

    }

	private Uri exportPhotoToPictures(int index, boolean useWallpaper)
    {
    	Uri destinationUri = null;
    	File destinationFile = null;
    	String photoPath = getPhotoPath(index);
    	if (!"".equals(photoPath))
    	{
    		Uri assetUri = Uri.parse(photoPath);
    		if (assetUri != null)
    		{
    			String photoFileName = assetUri.getLastPathSegment();
        		// The extension keeps its dot, e.g. ".png".
        		String extension = photoFileName.substring(photoFileName.lastIndexOf("."));
    			if (useWallpaper)
    			{
    				String fileName = "wallpaper";
    				
    				if (photoFileName != null && !"".equals(photoFileName))
    	    		{
    	    			extension = photoFileName.substring(photoFileName.lastIndexOf("."));
    	    			photoFileName = fileName;
    	    		}
    				else
    				{
    					photoFileName = fileName;
    					extension = ".jpg";
    				}
    			}
    			else
    			{
    				if (photoFileName == null || "".equals(photoFileName))
    				{
    					photoFileName = "image";
    					extension = ".jpg";
    				}
    			}

    			File directory;
    			// Before Froyo the Pictures folder is built from the external storage root
    			// instead.
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
    	    		directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sunset Wallpaper");
    	    	else
    	    		directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sunset Wallpaper");

    			// Creates any missing parent folders; if this fails, opening the destination below
    			// throws IOException and is handled there.
    			if (!directory.exists())
    				directory.mkdirs();
    			String destinationPath = directory.getAbsolutePath();
    			if (destinationPath != null)
        		{
        			destinationPath = uniqueFilePath(destinationPath, photoFileName, extension);
        		}

        		if (destinationPath != null)
        		{
        			destinationUri = Uri.parse(destinationPath);
        			if (destinationUri != null)
        			{
        				destinationFile = new File(destinationUri.getPath());
        			}
        		}

    			if (destinationFile != null) {
    				try {
							AssetFileDescriptor fd = getResources().getAssets().openFd(photoPath);
							copyAssetToFile(fd, destinationFile);
							
							// Asks the media scanner to index the newly written file.
							Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
							sendBroadcast(scanIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// The partial file is removed and a toast reports the failure.
						destinationFile.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
    			}    			
    		}
    	}
    	
    	return destinationUri;
    }

    private static String uniqueFilePath(String parentFolderPath, String fileName, String extension)
    {
    	int index = 0;
    	String result = fileName + extension;
    	File f = new File(parentFolderPath, result);
    	while (f.exists())
    	{
    		index++;
    		result = fileName + index + extension;
    		f = new File(parentFolderPath, result);
    	}

    	result = "file://" + parentFolderPath + File.separator + result;

    	return result;
    }

    /**
     * Streams the asset through 8 KB buffered copies; a read or write error is logged and
     * rethrown, and both streams are closed in finally, where a close failure is also logged and
     * rethrown.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File destinationFile) throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			final byte[] buffer = new byte[8192];
			int bytesRead;
			inputStream = new BufferedInputStream(fd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Receives every wallpaper change but toasts only when wallpaperPending shows this activity
	 * made it, then clears the flag so a later outside change stays silent.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
						.show();
				wallpaperPending = false;
			}
		}
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // The key matches the one read in onCreate and onRestoreInstanceState.
        if (outState != null)
        	outState.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Read before super, repeating what onCreate already took from the same bundle, with the
    	// same default of visible.
    	if (savedInstanceState != null)
   			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
    	
        super.onRestoreInstanceState(savedInstanceState);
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
	
	
    /**
     * Builds one PhotoViewerFragment per entry of the photo file array and keeps weak references
     * to live fragments by position, so the captions toggle can reach them without keeping
     * destroyed pages alive.
     */
    public final class PhotoPagerAdapter 
    		extends FragmentStatePagerAdapter 
    {
    	/**
    	 * Maps position to a weak fragment reference; instantiateItem replaces the entry, and
    	 * destroyItem clears the reference but leaves the key.
    	 */
    	Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();
    	
    	public PhotoPagerAdapter(FragmentManager fm) {
    		super(fm);
    	}

    	@Override
    	public final int getCount() {
    		// Re-reads the resource array on each call; its length is the page count.
    		String[] photoFiles = getResources().getStringArray(R.array.Gallery202934_photo_files); 
    		return photoFiles.length;
    	}

    	@Override
    	public final Fragment getItem(int position) {
    		Fragment result = null;
    		
    		Resources resources = getResources();
    		if (resources != null)
    		{
    			// Titles and captions are indexed by the same position as files, so both arrays
    			// must be at least as long as the file array.
    			String[] photoFiles = resources.getStringArray(R.array.Gallery202934_photo_files); 
    			String[] photoTitles = resources.getStringArray(R.array.Gallery202934_photo_titles);
    			String[] photoCaptions = resources.getStringArray(R.array.Gallery202934_photo_captions);
    			
    			if (photoFiles != null && photoTitles != null && photoCaptions != null)
    			{
    				String photoPath = "Gallery202934/gallery_0/" + photoFiles[position];
    				String title = photoTitles[position];
    				String caption = photoCaptions[position];
    				
    				// The current caption flag is passed in so a newly built page opens in the
    				// same state as the others.
    				result = PhotoViewerFragment.newInstance(photoPath, title, caption, captionsVisible, imageLoader);
    			}
    		}
    		
    		return result;
    	}

    	@Override
    	public final void destroyItem(ViewGroup container, int position, Object object) {
    		super.destroyItem(container, position, object);
    		
    		WeakReference<Fragment> weakRef = fragments.get(position);
    		if (weakRef != null)
    		{
    			weakRef.clear();
    		}
    	}
    	
    	@Override
		public final Object instantiateItem(ViewGroup container, int position) {
    		
    		// The superclass returns the stored fragment or one made by getItem; any old reference
    		// for this position is cleared and replaced with one to this fragment.
    		Object fragment = super.instantiateItem(container, position);
    		
    		if (fragment != null)
    		{
    			PhotoViewerFragment vf = (PhotoViewerFragment) fragment;

    			WeakReference<Fragment> weakRef = fragments.get(position);
    			if (weakRef != null)
    			{
    				weakRef.clear();
    			}
    			
    			fragments.put(position, new WeakReference<Fragment>(vf));
    		}
    		
    		return fragment;
    	}
    }

}
