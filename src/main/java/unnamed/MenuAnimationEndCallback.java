package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.scube.welranix.activity.CreditsActivity;
import it.ixdevex.jol.scube.welranix.activity.DataProvidersActivity;
import it.ixdevex.jol.scube.welranix.activity.TutorialActivity;
import it.ixdevex.jol.scube.welranix.view.MenuSxView;

/**
 * The position-to-action mapping relies on the order of the menu rows; reordering those rows
 * requires changing these cases.
 */
class MenuAnimationEndCallback implements AnimationHelper.AnimationEndListener {

    final MenuItemClickListener3 owner;
    final int position;

    MenuAnimationEndCallback(MenuItemClickListener3 owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onAnimationEnd() {
        // The drawer is closed before every case, including positions with no action.
        owner.menuView.activity.toggleDrawer();
        switch(position) {
            case 0:
                Log.d("MenuSxView", "value: " + position);
                owner.menuView.activity.applyMode(PlaceType.WISHLIST);
                break;
            case 1:

                Bundle extras = owner.menuView.activity.getIntent().getExtras();
                Intent intent1 = new Intent(
                        owner.menuView.activity, TutorialActivity.class);
                // getExtras returns null when the launching intent had none; copying is skipped
                // then.
                if(extras != null){
                    intent1.putExtras(extras);
                }

                owner.menuView.activity.startActivity(intent1);
                break;


            case 2:

                Intent intent = new Intent(owner.menuView.activity,
                        Profile3CixtyActivity.class);
                owner.menuView.activity.startActivity(intent);

                break;
            case 3:

                Intent intent3 = new Intent(owner.menuView.activity,
                        CreditsActivity.class);
                owner.menuView.activity.startActivity(intent3);
                break;
            case 4:

                Intent intent4 = new Intent(owner.menuView.activity,
                        DataProvidersActivity.class);
                owner.menuView.activity.startActivity(intent4);
                break;
            case 5:
                ReportDialog.show(owner.menuView.activity);
                break;
            default:
                break;
        }
    }

}
