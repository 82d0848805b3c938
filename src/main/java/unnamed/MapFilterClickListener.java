/*
 * Passes each click on the map filter control to MainActivity's static onFilterClicked, along with
 * the stored activity and the clicked view.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.MainActivity;

public class MapFilterClickListener implements View.OnClickListener {
    final MainActivity activity;
    public MapFilterClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        MainActivity.onFilterClicked(activity, v);
    }
}
