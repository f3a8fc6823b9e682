/*
 * Robolectric tests of the app's custom widgets, each hosted in a Gallery202934 activity. They
 * cover how AspectRatioImageView measures against a 200x100 bitmap, with and without an ancestor
 * that caps its width. They also cover ColumnGridLayoutManager's span count on phone and tablet
 * screens, DetachingRecyclerView dropping its adapter, and CustomCheckboxPreference letting its
 * title wrap. image() builds the view from attributes and measure() reports "WxH".
 */
package com.mivorio.dev811354.app976039;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity.
     */
    private final Activity activity = Robolectric.setupActivity(Gallery202934.class);

    @Test
    public void aspectRatioImageViewScalesOneSideFromTheOther() {
        // A 200x100 photo
        assertEquals("300x150", measure(image("height", null), View.MeasureSpec.EXACTLY, 300, View.MeasureSpec.AT_MOST, 1000));
        // In height mode the width is fixed at 300, so the height follows as 300 * 100 / 200 =
        // 150.
        assertEquals("800x400", measure(image("width", null), View.MeasureSpec.AT_MOST, 1000, View.MeasureSpec.EXACTLY, 400));
        // In width mode the height is fixed at 400, so the width follows as 400 * 200 / 100 = 800,
        // which is within the 1000 limit.
        assertEquals("300x150", measure(image("height|width", null), View.MeasureSpec.AT_MOST, 300, View.MeasureSpec.AT_MOST, 400));
        // In both-sides mode the full width of 300 gives a height of 150, which fits under 400, so
        // that result is kept.
        assertEquals("200x100", measure(image("height|width", null), View.MeasureSpec.AT_MOST, 600, View.MeasureSpec.AT_MOST, 100));
    }

    @Test
    public void aspectRatioImageViewIsCappedByItsAncestor() {
        // Passing a width ratio also sets resizeParent to @id/pager, and the ancestor below
        // carries that id.
        AspectRatioImageView view = image("height", "0.5");
        FrameLayout ancestor = new FrameLayout(activity);
        ancestor.setId(R.id.pager);
        // Layout params give the ancestor a width of 240 without laying it out.
        ancestor.setLayoutParams(new ViewGroup.LayoutParams(240, 400));
        FrameLayout parent = new FrameLayout(activity);
        // A plain parent sits in between, so the view must walk past its direct parent to find the
        // id.
        ancestor.addView(parent);
        parent.addView(view);
        // The width is capped at half the ancestor's, 120, so the height is 60.
        assertEquals("300x60", measure(view, View.MeasureSpec.EXACTLY, 300, View.MeasureSpec.AT_MOST, 1000));
        // In a window where no ancestor carries the id, the walk ends at the root uncapped.
        AspectRatioImageView unmatched = image("height", "0.5");
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(unmatched);
        assertEquals("300x150", measure(unmatched, View.MeasureSpec.EXACTLY, 300, View.MeasureSpec.AT_MOST, 1000));
    }

    @Test
    public void columnGridKeepsTheSpanCountOnAPhone() {
        // On the default phone configuration the span count stays at the 3 it was given, even at
        // twice the screen width.
        assertEquals(3, spanCountAtTwiceTheScreenWidth());
    }

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp")
    public void columnGridWidensTheSpanCountOnATablet() {
        // Columns keep a third of the screen's width across twice its width.
        assertEquals(6, spanCountAtTwiceTheScreenWidth());
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapter() {
        DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(recycler);
        // The adapter only needs to exist; the test checks that removal from the window clears it.
        recycler.setAdapter(new Gallery202934.PhotoAdapter(activity, 100, null));
        content.removeView(recycler);
        assertNull(recycler.getAdapter());
    }

    @Test
    public void checkboxPreferenceTitleWraps() {
        TextView title = new TextView(activity);
        // The title is given the framework title id, so preference binding can find it in this
        // hand-built item.
        title.setId(android.R.id.title);
        title.setSingleLine(true);
        FrameLayout item = new FrameLayout(activity);
        item.addView(title);
        new CustomCheckboxPreference(activity).onBindViewHolder(PreferenceViewHolder.createInstanceForTests(item));
        // The title starts as single-line, so any maximum above one shows that binding made it
        // wrap.
        assertTrue(title.getMaxLines() > 1);
    }

    private int spanCountAtTwiceTheScreenWidth() {
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(manager);
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The recycler is twice the screen wide and 100 high, which gives the tablet case its
        // doubled span count.
        content.addView(recycler, new FrameLayout.LayoutParams(2 * DeviceUtils.getScreenWidth(activity), 100));
        content.requestLayout();
        // Idling runs the layout pass during which the manager recomputes its spans.
        shadowOf(Looper.getMainLooper()).idle();
        return manager.getSpanCount();
    }

    private AspectRatioImageView image(String aspectMode, String widthRatio) {
        Robolectric.AttributeSetBuilder attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.aspectMode, aspectMode);
        if (widthRatio != null) {
            attributes.addAttribute(R.attr.widthRatio, widthRatio).addAttribute(R.attr.resizeParent, "@id/pager");
        }
        AspectRatioImageView view = new AspectRatioImageView(activity, attributes.build());
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static String measure(View view, int widthMode, int width, int heightMode, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, widthMode), View.MeasureSpec.makeMeasureSpec(height, heightMode));
        // Reporting the measured size as "WxH" lets each assertion state both sides at once.
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }
}
