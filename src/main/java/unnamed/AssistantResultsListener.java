/*
 * Receives the outcome of a tour lookup and shows it on the given AssistantFragment. On success it
 * shows the number of items found. On failure it shows a placeholder and stops the fragment's
 * progress indicator.
 */
package unnamed;

import it.ixdevex.jol.scube.welranix.AssistantFragment;

import java.util.List;

/**
 * Listener for the results.
 */
public class AssistantResultsListener implements ResultsCallback {

    final AssistantFragment fragment;

    public AssistantResultsListener(AssistantFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResults(List<TourItem> items) {
        // The count is stored before the fragment refreshes, so the refresh reads the new value;
        // an empty list stores zero.
        AssistantFragment.setTourBaseCount(fragment, items.size());
        AssistantFragment.refreshTourCountFor(fragment);
    }

    @Override
    public void onError(String errorMessage) {
        AssistantFragment.getTourCountView(fragment).setText("--");
        fragment.tourProgress.stop();
    }
}
