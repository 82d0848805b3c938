package unnamed;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;

/**
 * Keeps the tutorial's title, text, image and buttons in step with the pager.
 */
public class TutorialPageChangeListener implements ViewPager.OnPageChangeListener
{
    private int scrollState;
    final TutorialActivity activity;

    public TutorialPageChangeListener(TutorialActivity activity)
    {
        this.activity = activity;
        this.scrollState = 0;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // Stored but not read in this class.
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // The indicator is given the last index, pageCount() - 1, and the new position.
        TutorialActivity.getCircles(activity).setDots(TutorialActivity.getPageCount() -1, position);
       TutorialActivity.setCurrentPage(activity,position);

        // Reaching page 6 closes the tutorial instead of showing content, so the arrays need no
        // entry for it.
        if(position == 6) {
            // Alla pagina 6 richiamo il metodo per chiudere il tutorial

            TutorialActivity.requestClose(activity);
        }
        else {
            // Arrays must hold an entry for every index 0..5.
            TutorialActivity.getMainText(activity).setText(TutorialActivity.getMainStrings(activity)[position]);
            TutorialActivity.getSecondaryText(activity).setText(TutorialActivity.getSecondaryStrings(activity)[position]);

            activity.semicircle.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(),
                    TutorialActivity.getIconIds(activity)[position]));
        }

        // The swipe hint is left as it was on the first page and hidden on the others.
        if (position == 0)
        {
                activity.linearLayout.setVisibility(View.GONE);
        }
        else
        {
            TutorialActivity.getSwipeLeftText(activity).setVisibility(View.INVISIBLE);

                activity.linearLayout.setVisibility(View.GONE);
        }

        // Page 5, the last one, re-shows the web-app container hidden just above and shows the
        // close button; this must stay after that branch or it would be hidden again.
        if (position == 5)
        {
                activity.linearLayout.setVisibility(View.VISIBLE);
                TutorialActivity.getCloseButton(activity).setVisibility(View.VISIBLE);
                // A new listener is set each time page 5 is selected, replacing the old one.
                activity.findViewById(R.id.web_app_button).setOnClickListener(new WebAppClickListener(this));
        }
    }
}
