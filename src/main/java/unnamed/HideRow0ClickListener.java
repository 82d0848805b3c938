/*
 * Hides the row0Content view when the clicked view is the main activity's search view.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;

public class HideRow0ClickListener implements View.OnClickListener {

    final MainActivity activity;

    public HideRow0ClickListener(MainActivity activity){
        this.activity = activity;

    }


    @Override
    public void onClick(View v) {
        // This is a reference comparison, so clicks from any other view using this listener are
        // ignored.
        if (v == MainActivity.getSearchView(activity)) {
            activity.findViewById(R.id.row0Content) .setVisibility(View.GONE);
        }
    }
}
