/*
 * FrameLayout that reports the start and end of each touch to a MainViewCallback, then dispatches
 * the event to its children as usual.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/*
 * View for intercept touch from map
 * */
public class MapContainerView extends FrameLayout {
    /**
     * Must be non-null: it is called on every down and up event.
     */
    MainViewCallback listener;

    public MapContainerView(Context context, MainViewCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                listener.onTouchDown();
                break;
            case MotionEvent.ACTION_UP:
                listener.onTouchUp();
        }
        // Returning the normal dispatch result keeps the wrapped map's gestures working.
        return super.dispatchTouchEvent(ev);
    }
}
