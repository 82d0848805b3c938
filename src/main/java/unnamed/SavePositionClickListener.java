/*
 * On click, stores true under the fixedPosition key in the fragment's preferences, then closes the
 * nearby things dialog.
 */
package unnamed;

import android.view.View;

import it.ixdevex.jol.scube.welranix.AssistantFragment;

public class SavePositionClickListener implements View.OnClickListener
{
    final AssistantFragment fragment;
    final NearbyThingsDialog dialog;

    public SavePositionClickListener( AssistantFragment fragment, NearbyThingsDialog dialog )
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v )
    {
        // commit writes synchronously, so the flag is stored before the dialog is dismissed.
        AssistantFragment.getPrefs(this.fragment).edit().putBoolean( "fixedPosition", true ).commit();
        dialog.dismiss();
    }
}
