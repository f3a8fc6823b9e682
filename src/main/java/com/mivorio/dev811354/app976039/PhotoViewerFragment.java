/*
 * One page of the photo pager. The photo path, title, caption and caption visibility live in the
 * arguments bundle, so they survive recreation, while the ImageLoader reference is restored from
 * the shared instance. onCreateView fills the texts, then either shows the cached photo at once or
 * leaves an ImageLoadTask to set it later, matched by the view's tag, and registers the photo for
 * a context menu. setCaptionsVisible writes the flag back into the arguments, so a recreated view
 * keeps it.
 */
package com.mivorio.dev811354.app976039;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo fitted inside the page, with a caption panel over it.
 */
public class PhotoViewerFragment extends Fragment {
    /**
     * Bundle keys; each one is written by newInstance and read by onCreateView.
     */
    private static final String PHOTO_PATH = "photo_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captions_visible";

    private ImageLoader imageLoader;
    private View captionPanel;

    /**
     * Create pages through this, not the constructor; the loader set here does not survive
     * recreation by the system.
     */
    public static PhotoViewerFragment newInstance(String photoPath, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(PHOTO_PATH, photoPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Never null for a fragment made through newInstance.
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        // GONE rather than INVISIBLE, so the hidden panel takes no space.
        captionPanel.setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        // After a restore the loader comes back from the app's one instance.
        if (imageLoader == null) {
            // getInstance returns the one shared instance, so restored pages use the same cache.
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        String photoPath = args.getString(PHOTO_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // Set before load, because the task checks the tag when it finishes to decide whether to
        // set the drawable.
        photo.setTag(photoPath);
        // A fresh task each time, since an AsyncTask runs only once; on a cache hit it is never
        // started.
        BitmapDrawable drawable = imageLoader.load(photoPath, new ImageLoadTask(photo, photoPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // Clearing the tag tells a task still running for this path that the view already has
            // its photo.
            photo.setTag(null);
        }
        // A long press on the photo opens the viewer's context menu.
        registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the caption panel; iconDown is true only for the page the user is on.
     */
    public void setCaptionsVisible(boolean visible, boolean iconDown) {
        // Writing to the arguments makes the choice survive recreation; they are non-null for
        // fragments made by newInstance.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Null until onCreateView has run; then only the bundle is updated.
        if (captionPanel != null) {
            captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
