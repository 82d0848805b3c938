/*
 * Carries out a drawer menu choice after its click animation. It first calls toggleDrawer, then
 * switches on the row position captured at tap time to change the activity's mode, launch one of
 * several screens, or show the report dialog. Positions outside 0 to 5 only toggle the drawer.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.scube.welranix.activity.CreditsActivity;
import it.ixdevex.jol.scube.welranix.activity.DataProvidersActivity;
import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;
import it.ixdevex.jol.scube.welranix.view.MenuSxView;

class MenuAnimationEndCallback implements AnimationHelper.AnimationEndListener {

    final DrawerItemClickListener owner;
    final int position;

    MenuAnimationEndCallback(DrawerItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onAnimationEnd() {
        // The toggle runs before the switch, so the drawer changes state even for positions with
        // no action.
        MenuSxView.getActivity(owner.menuView).toggleDrawer();
        switch(position) {
            case 0:
                Log.d("MenuSxView", "value: " + position);
                MenuSxView.getActivity(owner.menuView).applyMode(PlaceType.WISHLIST);
                break;
            case 1:

                // Copies the current activity's launch extras into the tutorial intent, so the
                // tutorial gets the same start-up data; with no extras the intent is sent without
                // any.
                Bundle extras = MenuSxView.getActivity(owner.menuView).getIntent().getExtras();
                Intent tutorialIntent = new Intent(
                        MenuSxView.getActivity(owner.menuView), TutorialActivity.class);
                if(extras != null){
                    tutorialIntent.putExtras(extras);
                }

                MenuSxView.getActivity(owner.menuView).startActivity(tutorialIntent);
                break;


            case 2:

                Intent profileIntent = new Intent(MenuSxView.getActivity(owner.menuView),
                        Profile3CixtyActivity.class);
                MenuSxView.getActivity(owner.menuView).startActivity(profileIntent);

                break;
            case 3:

                Intent creditsIntent = new Intent(MenuSxView.getActivity(owner.menuView),
                        CreditsActivity.class);
                MenuSxView.getActivity(owner.menuView).startActivity(creditsIntent);
                break;
            case 4:

                Intent dataProvidersIntent = new Intent(MenuSxView.getActivity(owner.menuView),
                        DataProvidersActivity.class);
                MenuSxView.getActivity(owner.menuView).startActivity(dataProvidersIntent);
                break;
            case 5:
                // Unlike the other rows, this one opens a dialog over the current activity rather
                // than starting a new screen.
                ReportDialog.show(MenuSxView.getActivity(owner.menuView));
                break;
            default:
                break;
        }
    }

}
