/*
 * Runs after the click animation on the tour's action buttons and branches on the clicked view.
 * The add_tour button opens a remove-tour confirmation dialog, and the share button sends a
 * plain-text message built from the title and thematic tags. The dialog's button handlers receive
 * this listener as parent and reach the activity through parent.parent.
 */
package unnamed;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.TourDetailsActivity;

class ShareAnimationListener implements AnimationHelper.AnimationEndListener {
    final ShareClickListener parent;
    final View view;

    ShareAnimationListener(ShareClickListener parent, View view)
    {
        this.parent=parent;
        this.view=view;
    }


    @Override
    public void onAnimationEnd() {
        switch (view.getId()) {
            // Despite its id, this button asks for confirmation to remove the tour.
            case R.id.add_tour:
                AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
                builder.setTitle(R.string.remove_tour);
                builder.setPositiveButton(android.R.string.yes, new RemoveTourOkListener(this));
                builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener(this));
                builder.create().show();
                break;
            case R.id.share_tour:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                StringBuilder tags = new StringBuilder();
                // The hashtag text depends on the tag count. One tag gives "#a" with no trailing
                // space. Two or more give each tag as "#x " with a trailing space. No tags give a
                // single space.
                if (TourDetailsActivity.getTourItem(parent.activity).getThematicTags().size()==1)
                {
                    tags.append("#");
                    tags.append(TourDetailsActivity.getTourItem(parent.activity).getThematicTags().get(0));
                }else if (TourDetailsActivity.getTourItem(parent.activity).getThematicTags().size()==2){
                    // Two tags take the same form as the general loop below; for example,
                    // ["art","food"] gives "#art #food ".
                    for (int i = 0; i<2; i++)
                    {
                        tags.append("#");
                        tags.append(TourDetailsActivity.getTourItem(parent.activity).getThematicTags().get(i));
                        tags.append(" ");
                    }
                }else if (TourDetailsActivity.getTourItem(parent.activity).getThematicTags().size()>2) {
                    for (int i = 0; i<TourDetailsActivity.getTourItem(parent.activity).getThematicTags().size(); i++) {
                        tags.append("#");
                        tags.append(TourDetailsActivity.getTourItem(parent.activity).getThematicTags().get(i));
                        tags.append(" ");
                    }
                }else
                    tags.append(" ");
                // The joined string (share text, tags, thanks text, separated by spaces) is the
                // format pattern, and the tour title is its only argument, so the title lands
                // wherever the resources place the placeholder.
                intent.putExtra(Intent.EXTRA_TEXT, String.format(parent.activity.getString(R.string.share_tour)
                        +" "+ tags.toString() +" "+ parent.activity.getString(R.string.share_thanks_to),
                        TourDetailsActivity.getTourItem(parent.activity).getTitle()));
                // A chooser is shown each time, so the user picks the target app even if a default
                // exists.
                parent.activity.startActivity(Intent.createChooser(intent, "Share with"));
                break;
        }
    }
}
