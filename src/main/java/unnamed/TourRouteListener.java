package unnamed;

import android.support.design.widget.Snackbar;
import android.support.v7.widget.helper.ItemTouchHelper;

import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

import java.util.Collections;
import java.util.List;

public class TourRouteListener implements ResultCallback2 {

    final TourDetailsActivity activity;

    public TourRouteListener(TourDetailsActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onResults(List<WishListEvent> results) {
        // Pull-to-refresh is disabled once results arrive.
        TourDetailsActivity.g(activity).setEnabled(false);
        int j = 0;
        // restore the saved order of the items
        for (int i = 0; i<TourDetailsActivity.n(activity).size(); i++) {
            for (int l = i; l<results.size(); l++) {
                if (TourDetailsActivity.n(activity).get(i)==null) {
                    results.add(i, TourDetailsActivity.c(activity).get(j));
                    j++;
                }
                if (TourDetailsActivity.n(activity).get(i).equals(results.get(l).getItemId())) {
                    Collections.swap(results, i, l);
                    break;
                }
            }
        }
        //reinsert the extra items at their saved positions
        for (int i = 0; i<TourDetailsActivity.b(activity).size(); i++) {
            // The extra items go into the route, then are removed, so the list shown excludes
            // them.
            results.add(TourDetailsActivity.b(activity).get(i), TourDetailsActivity.c(activity).get(i));
        }
        activity.calculateRoute(results);
        results.removeAll(TourDetailsActivity.c(activity));
        TourDetailsActivity.a(activity,results);
        TourDetailsActivity.b(activity,results);
        TourDetailsActivity.a(activity,
                new WishlistTourAdapter(activity.getApplicationContext(), results,
                        true,TourDetailsActivity.o(activity), TourDetailsActivity.p(activity),
                        TourDetailsActivity.q(activity)));
        TourDetailsActivity.a(activity).setItemClickListener(activity.itemClickListener);
        TourDetailsActivity.j(activity).setAdapter(TourDetailsActivity.a(activity));
        // Drag handling is attached only when o is true.
        if (TourDetailsActivity.o(activity)) {
            TourItemTouchCallback callback = new TourItemTouchCallback(TourDetailsActivity.a(activity), activity.getApplicationContext());
            TourDetailsActivity.a(activity,new ItemTouchHelper(callback));
            TourDetailsActivity.r(activity).attachToRecyclerView(TourDetailsActivity.j(activity));
        }
    }

    @Override
    public void onError(String message) {
        // On error the spinner is turned on, not off, and the message is shown.
        TourDetailsActivity.g(activity).setRefreshing(true);
        AppUtils.showSnackbarText(TourDetailsActivity.s(activity), message, Snackbar.LENGTH_SHORT);
    }
}
