/*
 * Draws a horizontal row of small dots in one color: the dot at the selected index is filled and
 * the others are outlined circles. The two-argument constructor picks the color from a styled
 * attribute before initPaints builds both paints from it. Sizes are fixed dp values converted to
 * pixels. setDots stores the count and selection and invalidates the view, and onDraw recomputes
 * the start x through setDim on every pass.
 */
package it.ixdevex.jol.scube.welranix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import it.ixdevex.jol.R;

public class DrawCircle extends View {

    private int unselectedRadius = 0;
    private int selectedRadius = 0;
    private Paint fillPaint, strokePaint;
    private int strokeWidth = 0;
    private int startX = 0;
    private int spacing = 0;
    private int centerY = 0;
    private int count;
    private int selectedIndex;

    protected Canvas canvas = null;

    boolean drawEnabled = false;
    private int color;

    public DrawCircle(Context context) {
        super(context);
        initPaints();
    }

    public DrawCircle(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Only the first entry of the DrawCircle styleable is read, as a color name string, and
        // the array is recycled right after.
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.DrawCircle, 0, 0);
        String colorName = ta.getString(0);
        ta.recycle();
        // Known names map to color resources; an unknown name or a missing attribute both fall
        // back to white.
        if (colorName != null) {
            if (colorName.equals("white"))
                color = getResources().getColor(R.color.white);
            else if (colorName.equals("orange"))
                color = getResources().getColor(R.color.welranix_amber);
            else if (colorName.equals("blue_2016"))
                color = getResources().getColor(R.color.blue_2016);
            else
                color = getResources().getColor(R.color.white);
        }
        else
            color = getResources().getColor(R.color.white);


        // Must run after color is set, because the paints take the color value when they are
        // created.
        initPaints();
    }

    public DrawCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    private void initPaints() {

        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The casts truncate toward zero; at density 2 this gives stroke 4, unselected radius 8,
        // selected radius 10, spacing 28 and centerY 28 pixels.
        strokeWidth = (int) (2 * metrics.density);
        unselectedRadius = (int) (4 * metrics.density);
        selectedRadius = (int) (5 * metrics.density);
        spacing = (int) (14 * metrics.density);
        centerY = (int) (14 * metrics.density);
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        	fillPaint.setColor(color);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(color);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }



    /**
     * Values are not range-checked: a count of 0 draws nothing, and a selectedIndex outside
     * 0..count-1 leaves every dot hollow. invalidate schedules onDraw with the new values.
     */
    public void setDots(int count, int selectedIndex) {
        this.count = count;
        this.selectedIndex = selectedIndex;
        refreshDrawableState();
        invalidate();

    }


    // computes the x offset so that the row of dots is centred horizontally
    protected void setDim(Canvas canvas) {

        int w = getMeasuredWidth();

        // Worked example at density 2 with count 3 and a measured width of 200: rowWidth is 3*4 +
        // 2*28 = 68, so startX is 100 - 34 + 4 = 70.
        int rowWidth = count * strokeWidth * 1 + (count - 1) * spacing;
        startX = w / 2 - rowWidth / 2 + strokeWidth;


    }

    protected void onDraw(Canvas canvas) {
        this.canvas = canvas;
        setDim(canvas);

        for (int i = 0; i < count; i++) {

            // Continuing the example, the centres land at 70+4+10 = 84, then 112 and 140. The
            // selectedRadius offset is added for every dot, selected or not.
            int cx = startX + (i * spacing) + strokeWidth + selectedRadius;
            if (i == selectedIndex) {
                canvas.drawCircle(cx, centerY, selectedRadius, fillPaint);
            } else {
                canvas.drawCircle(cx, centerY, unselectedRadius, strokePaint);
            }
        }


    }

    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ){
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

}
