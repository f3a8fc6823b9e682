/*
 * A ViewPager with the two standard view constructors.
 */
package com.mivorio.dev811354.app976039;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * Cleared by the viewer whenever a page is selected.
     */
    View d;

    public PhotoViewPager(Context context) {
        super(context);
    }

    /**
     * Used when the pager is inflated from an XML layout.
     */
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
