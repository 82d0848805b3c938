/*
 * Opens TourDetailsActivity for the tapped tour after its click animation. It passes the adapter's
 * item at the stored position as a serializable "tour" extra and uses a fade transition.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;
import it.ixdevex.jol.scube.welranix.activity.tour.TourSelectorActivity;

class TourItemAnimationListener implements AnimationHelper.AnimationEndListener {

    final TourItemClickListener listener;
    final int position;

    TourItemAnimationListener(TourItemClickListener listener, int position){
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onAnimationEnd() {
        // The adapter list can be empty by now, e.g. after TourLoadCallback.onError cleared it; in
        // that case nothing opens.
        if (TourSelectorActivity.getAdapter(listener.activity).getItems().size() != 0) {
            Intent intent = new Intent(listener.activity.getApplicationContext(), TourDetailsActivity.class);
            Bundle extras = new Bundle();
            extras.putSerializable("tour", TourSelectorActivity.getAdapter(listener.activity).getItem(position));
            intent.putExtras(extras);
            listener.activity.startActivity(intent);
            // This must follow startActivity to replace the default transition.
            listener.activity.overridePendingTransition(R.anim.splashfadein, R.anim.splashfadeout);
        }
    }
}
