/*
 * Gives each RecyclerView item a bottom gap of spacing pixels through its item offsets. The last
 * adapter position gets no added gap.
 */
package app.resources;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Add space only to the bottom except for the last item
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            // With five items, positions 0 to 3 get the gap here, and position 4, being
            // getItemCount() - 1, is skipped.
            rect.bottom = spacing;
        }
    }
}
