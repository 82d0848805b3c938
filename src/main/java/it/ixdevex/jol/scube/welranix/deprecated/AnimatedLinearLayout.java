/*
 * A LinearLayout that, after every measure pass, finds the view whose id
 * AppUtils.getAnimatedViewId returns and starts a 0 to 360 degree flip on it through
 * AppUtils.flipAnimate.
 */
package it.ixdevex.jol.scube.welranix.deprecated;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.AppUtils;

public class AnimatedLinearLayout extends LinearLayout {

    public AnimatedLinearLayout(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public AnimatedLinearLayout(Context context){
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure comes first so this layout's measured size is set; the flip then starts
        // again on each measure pass, which can run several times per layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View animatedView = findViewById(AppUtils.getAnimatedViewId());
        AppUtils.flipAnimate(animatedView, 0, 360, false, null);
    }
}
