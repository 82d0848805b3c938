/*
 * Reports vertical scrolling as pixel deltas by following one anchor row. On a scroll change with
 * no anchor, it picks the middle visible child and stores that child's top and adapter position.
 * Each later change compares the child's new top with the stored one, passes the difference to the
 * registered ScrollListener, and stores the new top. When the anchor is recycled or detached, it
 * is dropped and a new one is chosen on the next event, so that event reports no delta.
 */
package it.ixdevex.jol.scube.welranix.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ObservableListView extends ListView {
    private View         anchorView;
    private int anchorPosition;
    private int anchorTop;

    private ScrollListener observer;

    public ObservableListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(final int left, final int t, final int oldLeft, final int oldTop) {
        super.onScrollChanged(left, t, oldLeft, oldTop);

        if (anchorView == null) {
            if (getChildCount() > 0) {
                anchorView = getChildInTheMiddle();

                anchorTop = anchorView.getTop();
                anchorPosition = getPositionForView(anchorView);
            }
        }

        else {
            // ListView recycles row views, so the same View can later show another item or leave
            // the list; checking both the parent and the position detects either case.
            final boolean valid = anchorView.getParent() == this && getPositionForView(anchorView)==anchorPosition;

            if (valid) {
                final int top = anchorView.getTop();

                if (observer!=null) {
                    // Worked example: a stored top of 200 and a current top of 170 give a delta of
                    // -30, meaning the content moved up by 30 pixels.
                    final float delta = top - anchorTop;
                    observer.onScrollDelta(delta);
                }

                anchorTop = top;
            }

            else {
                anchorView = null;
            }
        }
    }

    private View getChildInTheMiddle() {
        return getChildAt(getChildCount()/2);
    }

    public void setObserver(final ScrollListener scrollListener) {
        this.observer = scrollListener;
    }

    /**
     * Scroll observer
     */
    public interface ScrollListener {
        void onScrollDelta(float delta);
    }
}
