/*
 * Runnable that shows or hides the MainActivity's assistant fragment. Showing also resets the
 * activity state. Hiding resets the position state, commits the hide, and, if the enable_heatmap
 * preference is on and the map exists, first draws the expo map.
 */
package unnamed;

import android.app.FragmentTransaction;

import it.ixdevex.jol.scube.welranix.MainActivity;

public class FragmentVisibilityTask implements Runnable {

    final MainActivity activity;
    final boolean visible;

    public FragmentVisibilityTask(MainActivity activity, boolean visible) {
        this.activity = activity;
        this.visible = visible;
    }

    @Override
    public void run() {

        if (visible) {
            activity.getFragmentManager().beginTransaction().show(MainActivity.getAssistant(activity)).commit();
            MainActivity.resetState(activity);
        } else {

            /*
            Show heatmap if it is enabled in the preferences
             */
            if (MainActivity.getMap(activity) != null && MainActivity.getPrefs(activity).getBoolean("enable_heatmap", false)) {
                MapHelper.showExpoMap(MainActivity.getMap(activity));
            }


            // Position state is reset before the fragment is hidden, in one committed transaction.
            MainActivity.resetPositionState(activity);
            FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
            fragmentTransaction.hide(MainActivity.getAssistant(activity));
            fragmentTransaction.commit();
        }

    }

}
