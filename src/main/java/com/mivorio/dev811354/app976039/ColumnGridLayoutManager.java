/*
 * Grid layout manager that, on tablets, may raise the column count so that column width approaches
 * the screen width divided by the requested count. On attach it keeps a weak reference to the
 * RecyclerView and recomputes the count at once. If the view has no width yet, a one-shot global
 * layout listener recomputes it after layout. Detaching clears the reference, and computeSpanCount
 * then returns its input unchanged.
 */
package com.mivorio.dev811354.app976039;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
    /**
     * This holds whatever was last passed to setSpanCount, including computed counts, so each
     * recompute starts from the previous result.
     */
    protected int spanCount;
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);
    protected final class RecalculateSpanListener implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public RecalculateSpanListener(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout()
        {
            RecyclerView view = recyclerView;
            // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
            // deprecated name; the listener removes itself first so it runs once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
            {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else
            {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            GridLayoutManager layout = (GridLayoutManager) recyclerView.getLayoutManager();
            layout.setSpanCount(computeSpanCount(spanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view)
    {
        super.onAttachedToWindow(view);
        recyclerRef = new WeakReference<>(view);
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<>(null);
    }

    protected final int computeSpanCount(int spanCount)
    {
        RecyclerView view = recyclerRef.get();
        if (view == null)
        {
            // With no attached view, the requested count is returned as is.
            return spanCount;
        }
        // A width of 0 means the view is not laid out yet, so the count is kept for now and
        // recomputed after layout.
        if (view.getWidth() == 0)
        {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new RecalculateSpanListener(view));
            return spanCount;
        }
        Context context = view.getContext();
        // The count is adjusted only when DeviceUtils.isTablet reports a tablet.
        if (DeviceUtils.isTablet(context))
        {
            int wideColumnSpanCount = spanCount;
            int width = view.getWidth();
            int screenWidth = DeviceUtils.getScreenWidth(context);
            // Example: screen width 1200 and a count of 3 give a target of 400; with a view width
            // of 2000, counts 3, 4 and 5 give distances 266, 100 and 0, then 6 gives 67, which is
            // larger than 0, so 5 is returned.
            int effectiveWidth = screenWidth / spanCount;
            int wideDistance = Integer.MAX_VALUE;
            int lastDistance = Integer.MAX_VALUE;
            // Try up to nine column counts, stopping once the column width moves away from the target
            for (int i = 0; i < 9; i++)
            {
                int count = spanCount + i;
                int tempSplit = width / count;
                int distance = Math.abs(tempSplit - effectiveWidth);
                if (distance < wideDistance)
                {
                    wideColumnSpanCount = count;
                    wideDistance = distance;
                }
                else if (distance > lastDistance)
                {
                    return wideColumnSpanCount;
                }
                lastDistance = distance;
            }
            return wideColumnSpanCount;
        }
        else
        {
            return spanCount;
        }
    }

}
