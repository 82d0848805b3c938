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
        TutorialActivity.getPagerAdapter(activity).updateIndicator(TutorialActivity.pageCount() -1, position);
       TutorialActivity.setCurrentPage(activity,position);

        // Reaching page 6 closes the tutorial instead of showing content, so the arrays need no
        // entry for it.
        if(position == 6) {
            // Alla pagina 6 richiamo il metodo per chiudere il tutorial

            TutorialActivity.closeTutorial(activity);
        }
        else {
            // Arrays must hold an entry for every index 0..5.
            TutorialActivity.getTitleView(activity).setText(TutorialActivity.getTitles(activity)[position]);
            TutorialActivity.getDescriptionView(activity).setText(TutorialActivity.getDescriptions(activity)[position]);

            activity.pageImage.setImageDrawable(ContextCompat.getDrawable(activity.getApplicationContext(),
                    TutorialActivity.getImageResIds(activity)[position]));
        }

        // The first page hides navigation; the skip button is left as it was.
        if (position == 0)
        {
            TutorialActivity.getPreviousButton(activity).setVisibility(View.GONE);
            TutorialActivity.getNextButton(activity).setVisibility(View.GONE);

                activity.webAppContainer.setVisibility(View.GONE);
        }
        else
        {
            TutorialActivity.getSkipButton(activity).setVisibility(View.INVISIBLE);
            TutorialActivity.getPreviousButton(activity).setVisibility(View.VISIBLE);
            TutorialActivity.getNextButton(activity).setVisibility(View.VISIBLE);

                activity.webAppContainer.setVisibility(View.GONE);
        }

        // Page 5 re-shows the web-app container hidden just above; this must stay after that
        // branch or it would be hidden again.
        if (position == 5)
        {
                activity.webAppContainer.setVisibility(View.VISIBLE);
                // A new listener is set each time page 5 is selected, replacing the old one.
                activity.findViewById(R.id.web_app_button).setOnClickListener(new WebAppClickListener(this));
        }
    }
}
