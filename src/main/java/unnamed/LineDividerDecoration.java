/*
 * Draws a horizontal divider drawable under each visible RecyclerView child, across the list's
 * width minus its left and right padding. Because it uses onDrawOver, the lines are painted above
 * the item content.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import it.ixdevex.jol.R;

public class LineDividerDecoration extends RecyclerView.ItemDecoration
{
    private Drawable divider;

    public LineDividerDecoration(Context context)
    {
        this.divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state)
    {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only children attached right now are walked, so items that are not laid out get no
        // divider.
        int count = parent.getChildCount();

        for (int i = 0; i < count; i++)
        {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin and is as tall as the drawable.
            // For example, a child ending at 200 with margin 8 and a 2-pixel drawable gets bounds
            // from 208 to 210.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
