/*
 * Measures an ImageView so its drawable keeps its intrinsic aspect ratio, in a mode chosen by
 * layout attributes. The constructor reads those attributes once into final fields. onMeasure
 * first finds the content size from the incoming specs minus padding, and may shrink it to a
 * fraction of a chosen ancestor's size. It then derives one or both dimensions from the drawable's
 * intrinsic size and hands EXACTLY specs to ImageView's own measuring. Without a drawable, a
 * positive intrinsic size or a mode bit, it measures with the original specs.
 */
package com.mivorio.dev811354.app976039;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    private final int parentId;
    private final double widthRatio;
    private final double heightRatio;
    private final boolean widthFromHeight;
    private final boolean heightFromWidth;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // defStyle is passed as the default style attribute, and the TypedArray must be recycled
        // once the fields are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // aspectMode is a bit set: bit 1 sizes the height from the width, bit 2 sizes the width
        // from the height, and both together fit the image inside both limits.
        heightFromWidth = (a.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 1) == 1;
        widthFromHeight = (a.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 2) == 2;
        // NO_ID means no ancestor id is set, and the ancestor cap below is skipped.
        parentId = a.getResourceId(R.styleable.AspectRatioImageView_resizeParent, View.NO_ID);
        // Both ratios default to 1, and with both at 1 the ancestor cap is skipped even when
        // resizeParent names an ancestor.
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The spec size is used whatever the spec mode is, so these are the space offered minus
        // padding, not a measured result.
        double width = MeasureSpec.getSize(widthMeasureSpec) - (getPaddingLeft() + getPaddingRight());
        double height = MeasureSpec.getSize(heightMeasureSpec) - (getPaddingTop() + getPaddingBottom());

        // The cap only applies when an ancestor id is set and at least one ratio differs from 1.
        if (parentId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View resizeView = null;
            View child = getParent() instanceof View ? (View) getParent() : null;
            // Walks up through ancestors and stops at the first one whose id matches, or at the
            // root, whose parent is no view.
            while (child != null) {
                if (child.getId() == parentId) {
                    resizeView = child;
                    break;
                }
                child = child.getParent() instanceof View ? (View) child.getParent() : null;
            }
            if (resizeView != null) {
                ViewGroup.LayoutParams params = resizeView.getLayoutParams();
                // A value of -1 means no limit: with null layout params both stay negative, and
                // the caps below leave width and height unchanged.
                double resizeWidth = -1;
                double resizeHeight = -1;
                if (params != null) {
                    // A fixed positive layout size is used directly; MATCH_PARENT or WRAP_CONTENT
                    // fall back to the ancestor's last measured size, which is 0 before it has
                    // been measured, so the cap then stays off. Example: an ancestor width of 400
                    // with widthRatio 0.5 and padding 8 + 8 gives a cap of 184.
                    if (params.width > 0) {
                        resizeWidth = params.width * widthRatio - (getPaddingLeft() + getPaddingRight());
                    } else {
                        resizeWidth = resizeView.getMeasuredWidth() * widthRatio - (getPaddingLeft() + getPaddingRight());
                    }
                    if (params.height > 0) {
                        resizeHeight = params.height * heightRatio - (getPaddingTop() + getPaddingBottom());
                    } else {
                        resizeHeight = resizeView.getMeasuredHeight() * heightRatio - (getPaddingTop() + getPaddingBottom());
                    }
                }
                // The cap can only narrow the content size, never widen it.
                if (resizeWidth > 0 && width > resizeWidth) {
                    width = resizeWidth;
                }
                if (resizeHeight > 0 && height > resizeHeight) {
                    height = resizeHeight;
                }
            }
        }

        Drawable d = this.getDrawable();
        if (d != null) {
            if (heightFromWidth && widthFromHeight) {
                double imageWidth = d.getIntrinsicWidth();
                double imageHeight = d.getIntrinsicHeight();
                // Example: a 200x100 image in 300x300 of content gives scales 1.5 and 3, and the
                // smaller one, 1.5, yields 300x150 before padding is added back; the + 0.5 rounds
                // to the nearest pixel.
                if (imageWidth > 0 && imageHeight > 0) {
                    double scaleWidth = Math.abs(width / imageWidth);
                    double scaleHeight = Math.abs(height / imageHeight);
                    double scaleRatio = Math.min(scaleWidth, scaleHeight);
                    int outputWidth = (int) ((imageWidth * scaleRatio) + 0.5) + getPaddingLeft() + getPaddingRight();
                    int outputHeight = (int) ((imageHeight * scaleRatio) + 0.5) + getPaddingTop() + getPaddingBottom();
                    super.onMeasure(MeasureSpec.makeMeasureSpec(outputWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(outputHeight, MeasureSpec.EXACTLY));
                } else {
                    // Drawables without an intrinsic size report -1, which lands here.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (heightFromWidth) {
                double imageWidth = d.getIntrinsicWidth();
                if (imageWidth > 0) {
                    double imageHeight = d.getIntrinsicHeight();
                    // Resize height to scale with width
                    double newHeight = imageHeight * width / imageWidth;
                    // Example: a 100x50 image with 300 of content width gives a height of 150,
                    // plus vertical padding.
                    int outputHeight = (int) (newHeight + 0.5) + getPaddingTop() + getPaddingBottom();
                    // Only the height is forced; the width keeps the original spec.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(outputHeight, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (widthFromHeight) {
                double imageHeight = d.getIntrinsicHeight();
                if (imageHeight > 0) {
                    double imageWidth = d.getIntrinsicWidth();
                    // Resize width to scale with height
                    double newWidth = imageWidth * height / imageHeight;
                    int outputWidth = (int) (newWidth + 0.5) + getPaddingLeft() + getPaddingRight();
                    // Only the width is forced; the height keeps the original spec.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(outputWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
