/*
 * Gives each RecyclerView item the same margin on all four sides, half the requested spacing, so
 * two neighbours together leave the full spacing.
 */
package com.mivorio.dev649829.app747623;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps the given spacing in dp between the items of a RecyclerView.
 */
final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    SpacingItemDecoration(final Context context, final float dp) {
        // Converted to pixels once and truncated. For example, 8 dp at density 2 gives 4 dp, which
        // is 8 px on each side: 16 px between items and 8 px at the outer edges.
        halfSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp / 2, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
