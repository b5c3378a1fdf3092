/*
 * Spacing between children is built on LinearLayoutCompat's divider support: the childSpacing
 * attribute becomes the size of an invisible divider.
 */
package tv.belsario.ui.presentations.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

import tv.belsario.R;

/**
 * A linear layout that puts vzb_childSpacing of empty space between its children.
 */
public class SpacedLinearLayout extends LinearLayoutCompat {

    public SpacedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VZBSpacedLinearLayout, defStyleAttr, 0);
        // Defaults to 0 when the attribute is absent, which gives zero-size dividers and no gap.
        int spacing = typedArray.getDimensionPixelSize(R.styleable.VZBSpacedLinearLayout_vzb_childSpacing, 0);
        typedArray.recycle();

        ShapeDrawable gap = new ShapeDrawable();
        // Alpha 0 makes the divider transparent, so it only takes up space.
        gap.setAlpha(0);
        gap.setIntrinsicWidth(spacing);
        gap.setIntrinsicHeight(spacing);
        setDividerDrawable(gap);
        // Middle only, so there is no gap before the first child or after the last.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }
}
