/*
 * Measures AspectRatioImageView instances built from attribute sets, each given a drawable of set
 * intrinsic size and a pair of measure specs, and compares the measured width and height. It also
 * binds CustomCheckboxPreference to a bare row to check title wrapping. Every view names @id/pager
 * as its ratio parent, which only takes effect once inRatioParent puts it inside a 400 by 400
 * FrameLayout with that id.
 */
package com.mivorio.dev811354.app924661;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.preference.PreferenceViewHolder;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aspectRatioImageViewSizesFromTheDrawable() {
        // A 100x50 drawable under AT_MOST 200 by 600 fills the width, and the height follows as
        // 200 * 50 / 100 = 100.
        assertMeasured(200, 100, view("width|height", "1", "1"), shape(100, 50),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(600, MeasureSpec.AT_MOST));
        // With adjust set to width, the exact 400 width is kept, and the 200x100 drawable gives a
        // height of 400 * 100 / 200 = 200.
        assertMeasured(400, 200, view("width", "1", "1"), shape(200, 100),
                MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // With adjust set to height, the exact 300 height is kept, and the width becomes 300 * 200
        // / 100 = 600 even though the width spec is unspecified.
        assertMeasured(600, 300, view("height", "1", "1"), shape(200, 100),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        // Unspecified height, as in a vertical scroll: the width alone sets the scale.
        assertMeasured(200, 100, view("width|height", "1", "1"), shape(100, 50),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // No intrinsic size: measured as a plain image view.
        assertMeasured(300, 600, view("width|height", "1", "1"), new ColorDrawable(0xff0000ff),
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
    }

    @Test
    public void aspectRatioImageViewIsCappedByTheRatioParent() {
        // Both cases get 1000 exactly on each side and differ only in the width ratio. In the
        // capped case the expected 200 is 180 of content plus 10 + 10 padding, and the square
        // drawable makes the height equal.
        int exactly1000 = MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY);
        // 400 * 0.5 - 20 padding leaves 180 of width for a square drawable.
        assertMeasured(200, 200, inRatioParent(view("width|height", "0.5", "1")), shape(100, 100), exactly1000, exactly1000);
        // With both ratios at 1.0 there is no cap.
        assertMeasured(1000, 1000, inRatioParent(view("width|height", "1", "1")), shape(100, 100), exactly1000, exactly1000);
    }

    @Test
    public void checkboxPreferenceTitleWraps() {
        CustomCheckboxPreference preference = new CustomCheckboxPreference(app);
        TextView title = new TextView(app);
        title.setId(android.R.id.title);
        // The title is made single line first, so the assertion shows that binding raises the
        // limit to Integer.MAX_VALUE lines.
        title.setSingleLine(true);
        LinearLayout row = new LinearLayout(app);
        row.addView(title);
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        assertEquals(Integer.MAX_VALUE, title.getMaxLines());
        // A layout without a title binds as well.
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(new LinearLayout(app)));
    }

    private AspectRatioImageView view(String adjust, String widthRatio, String heightRatio) {
        return new AspectRatioImageView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, adjust)
                .addAttribute(R.attr.widthRatio, widthRatio)
                .addAttribute(R.attr.heightRatio, heightRatio)
                .addAttribute(R.attr.ratioParent, "@id/pager")
                .build());
    }

    private AspectRatioImageView inRatioParent(AspectRatioImageView view) {
        FrameLayout parent = new FrameLayout(app);
        // The id must be R.id.pager to match the ratioParent attribute set in view(). The parent
        // is never measured or laid out, so these 400 by 400 layout params are the only size it
        // has.
        parent.setId(R.id.pager);
        parent.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        parent.addView(view);
        view.setPadding(10, 10, 10, 10);
        return view;
    }

    private static Drawable shape(int width, int height) {
        ShapeDrawable drawable = new ShapeDrawable();
        // ShapeDrawable takes an explicit intrinsic size. ColorDrawable reports none, which is
        // what the plain-measuring case relies on.
        drawable.setIntrinsicWidth(width);
        drawable.setIntrinsicHeight(height);
        return drawable;
    }

    private static void assertMeasured(int width, int height, AspectRatioImageView view, Drawable drawable,
                                       int widthSpec, int heightSpec) {
        view.setImageDrawable(drawable);
        view.measure(widthSpec, heightSpec);
        assertEquals(width, view.getMeasuredWidth());
        assertEquals(height, view.getMeasuredHeight());
    }
}
