/*
 * Every item after the first gets a left inset equal to the drawable's intrinsic width, so gaps
 * appear only between items. The drawable itself is never drawn.
 */
package com.mitanix.dimelosdk.utilities;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the gallery's items by the width of the given drawable.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpace;

    public DividerItemDecoration(Context context, int drawableRes) {
        Drawable divider = ContextCompat.getDrawable(context, drawableRes);
        // A drawable with no intrinsic width reports -1, so the width is clamped to 0; a missing
        // drawable also gives 0.
        mSpace = divider == null ? 0 : Math.max(divider.getIntrinsicWidth(), 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and a view with no adapter position (-1) get no inset.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = mSpace;
        }
    }
}
