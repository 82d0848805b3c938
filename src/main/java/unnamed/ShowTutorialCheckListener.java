/*
 * Stores the opposite of the checkbox as the "show_tutorial" preference: checked writes false and
 * unchecked writes true. commit writes synchronously, so each toggle is saved before the call
 * returns.
 */
package unnamed;

import android.widget.CompoundButton;

import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;

public class ShowTutorialCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final TutorialActivity activity;

    public ShowTutorialCheckListener(TutorialActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(isChecked) {

            TutorialActivity.getPrefs(activity).edit().putBoolean(
                    "show_tutorial",false).commit();

        }
        else
        {
            TutorialActivity.getPrefs(activity).edit().putBoolean(
                    "show_tutorial",true).commit();
        }
    }
}
