/*
 * When the search view closes, shows row0Content again and returns false, which lets SearchView
 * also run its default close behaviour.
 */
package unnamed;

import android.view.View;
import android.widget.SearchView;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;

public class MainSearchCloseListener implements SearchView.OnCloseListener {
    final MainActivity activity;
    public MainSearchCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.findViewById(R.id.row0Content).setVisibility(View.VISIBLE);
        return false;
    }
}
