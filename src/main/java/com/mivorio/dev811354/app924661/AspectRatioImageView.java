/*
 * Sizes an ImageView so that its drawable keeps its own width-to-height proportion. The
 * constructor reads four settings once: which sides may be adjusted, an optional ancestor id, and
 * two fractions. onMeasure first works out the space left after padding and may cap it by a
 * fraction of that ancestor's size. It then passes fixed EXACTLY specs to ImageView's own
 * measuring. When there is no drawable, no adjust bit, or no usable intrinsic size, the incoming
 * specs pass through unchanged.
 */
package com.mivorio.dev811354.app924661;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
    /**
     * Id of an ancestor view whose size, scaled by the two fractions, caps the space this view may
     * fill; it is -1 when the attribute is absent.
     */
    private final int ratioParentId;
    /**
     * Fractions of the ancestor's width and height; both default to 1, and when both are 1 the
     * ancestor lookup is skipped entirely.
     */
    private final double widthRatio;
    private final double heightRatio;
    private final boolean adjustWidth;
    private final boolean adjustHeight;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
        // adjust is a bit set: 1 adjusts width, 2 adjusts height, 3 adjusts both.
        adjustWidth = ((a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 1) == 1);
        adjustHeight = ((a.getInt(R.styleable.AspectRatioImageView_adjust, 0) & 2) == 2);
        ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParent, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        // Recycled only after all five values are read; the TypedArray must not be used after
        // this.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int modeW = MeasureSpec.getMode(widthMeasureSpec);
        final int modeH = MeasureSpec.getMode(heightMeasureSpec);
        final int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        final int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        final int paddingW = getPaddingLeft() + getPaddingRight();
        final int paddingH = getPaddingTop() + getPaddingBottom();
        // Width is treated as bounded in every mode, so even an UNSPECIFIED width spec supplies
        // its size as the limit.
        double availableWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingW;
        // An unspecified height, as in a vertical scroll, bounds nothing, and only a cap limits it.
        double availableHeight = modeH == MeasureSpec.UNSPECIFIED ? Double.POSITIVE_INFINITY
                : MeasureSpec.getSize(heightMeasureSpec) - paddingH;
        // The walk starts at the direct parent and climbs until it finds the id or runs out of
        // parents; the first match ends it.
        if (ratioParentId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View parent = (View)getParent();
            while (parent != null) {
                if (parent.getId() == ratioParentId) {
                    double parentAvailableWidth = -1.0, parentAvailableHeight = -1.0;
                    final ViewGroup.LayoutParams lp = parent.getLayoutParams();
                    if (lp != null) {
                        // A fixed positive layout size takes precedence; MATCH_PARENT,
                        // WRAP_CONTENT or 0 fall back to the ancestor's measured size. Example: an
                        // ancestor 1000 px wide with widthRatio 0.5 and 20 px of horizontal
                        // padding gives a cap of 1000*0.5-20 = 480.
                        if (lp.width > 0) {
                            parentAvailableWidth = lp.width * widthRatio - paddingW;
                        }
                        else {
                            parentAvailableWidth = parent.getMeasuredWidth() * widthRatio - paddingW;
                        }
                        if (lp.height > 0) {
                            parentAvailableHeight = lp.height * heightRatio - paddingH;
                        }
                        else {
                            parentAvailableHeight = parent.getMeasuredHeight() * heightRatio - paddingH;
                        }

                        // The cap only ever shrinks the space, and a cap of 0 or less, as from an
                        // ancestor not yet measured, is ignored.
                        if (parentAvailableWidth > 0.0 && availableWidth > parentAvailableWidth) {
                            availableWidth = parentAvailableWidth;
                        }

                        if (parentAvailableHeight > 0.0 && availableHeight > parentAvailableHeight) {
                            availableHeight = parentAvailableHeight;
                        }
                    }
                    break;
                }
                parent = (View)parent.getParent();
            }
        }

        final Drawable drawable = this.getDrawable();
        if (drawable != null) {
            // With both sides adjustable, the drawable is scaled by the smaller of the two fit
            // factors. Example: 300x600 of space for a 200x100 drawable gives factors 1.5 and 6,
            // so 1.5 wins and the view becomes 300x150 plus padding. An infinite height always
            // loses to the width factor.
            if (adjustWidth && adjustHeight) {
                double drawableWidth = drawable.getIntrinsicWidth();
                double drawableHeight = drawable.getIntrinsicHeight();
                // Drawables without an intrinsic size, such as plain colors, report -1 and fall
                // back to default measuring.
                if (drawableWidth > 0.0 && drawableHeight > 0.0) {
                    // Math.abs keeps the factor positive when padding exceeds the spec size.
                    double ratio = Math.abs(availableWidth / drawableWidth);
                    ratio = Math.min(ratio, Math.abs(availableHeight / drawableHeight));
                    // Adding 0.5 before the int cast rounds to the nearest pixel, so 150.4 becomes
                    // 150 and 150.5 becomes 151.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (drawableWidth * ratio + 0.5) + paddingW, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (drawableHeight * ratio + 0.5) + paddingH, MeasureSpec.EXACTLY));
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (adjustWidth) {
                // With only the width adjustable, the width spec is kept and the height follows
                // the available width. Example: a 200x100 drawable in 300 px gives 100*300/200 =
                // 150 plus vertical padding.
                double drawableWidth = drawable.getIntrinsicWidth();
                if (drawableWidth > 0.0) {
                    double drawableHeight = drawable.getIntrinsicHeight();
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (drawableHeight * availableWidth / drawableWidth + 0.5) + paddingH,
                            MeasureSpec.EXACTLY));
                }
                else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (adjustHeight) {
                double drawableHeight = drawable.getIntrinsicHeight();
                // The width follows a given height only; with none, default measuring applies.
                if (drawableHeight > 0.0 && modeH != MeasureSpec.UNSPECIFIED) {
                    // With only the height adjustable, the height spec is kept and the width
                    // follows it. Example: 400 px of height for a 200x100 drawable gives
                    // 200*400/100 = 800 plus horizontal padding.
                    double drawableWidth = drawable.getIntrinsicWidth();
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (drawableWidth * availableHeight / drawableHeight + 0.5) + paddingW,
                            MeasureSpec.EXACTLY), heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else {
                // With adjust 0 or absent, plain ImageView measuring applies.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
