/*
 * Gives every RecyclerView item except the adapter's first a 10dp left gap, so items are spaced
 * apart with no gap before the first one.
 */
package com.selvenix.videostatusapp.custom_view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private Context context;

    public MyItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // Converted on every call using the display density; at density 2.0 this is 20 pixels, and
        // the int cast drops any fraction.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());

        // Both position 0 and NO_POSITION (-1, a view with no adapter position) skip this branch
        // and get no offset.
        if (itemPosition > 0) {
            outRect.left = left;
        }
    }
}
