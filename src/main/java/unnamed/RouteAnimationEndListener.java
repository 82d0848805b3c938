/*
 * End listener for the poi layout's fade-out, set by ShowRouteClickListener. When the animation
 * finishes, it sets the layout to GONE so the transparent list no longer takes space or touches.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

    class RouteAnimationEndListener extends AnimatorListenerAdapter {

        final ShowRouteClickListener outer;

        RouteAnimationEndListener(ShowRouteClickListener outer)
        {
            super();
            this.outer = outer;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            MapTourActivity.getPoiLayout(outer.activity).setVisibility(View.GONE);
        }
};
