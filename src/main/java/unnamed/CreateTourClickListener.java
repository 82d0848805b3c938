/*
 * Checks the create-tour dialog and opens the map tour screen. When both title and description are
 * non-empty, it passes them as "titleTour" and "DescriptionTour" extras and starts MapTourActivity
 * for a result. Otherwise it shows a short empty-field toast and stays put.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.activity.tour.CreateTourDialogFragment;
import it.ixdevex.jol.scube.welranix.activity.tour.MapTourActivity;

public class CreateTourClickListener implements View.OnClickListener{

    final CreateTourDialogFragment fragment;

    public CreateTourClickListener(CreateTourDialogFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(!fragment.getTourTitle().isEmpty() && !fragment.getTourDescription().isEmpty()) {
            Intent intent = new Intent(fragment.getApplicationContext(), MapTourActivity.class);
            intent.putExtra("titleTour",fragment.getTourTitle().toString());
            intent.putExtra("DescriptionTour",fragment.getTourDescription().toString());
            // Request code 210 identifies this launch when its result comes back to the fragment.
            fragment.startActivityForResult(intent, 210);
        }
        else
            Toast.makeText(fragment.getApplicationContext(),R.string.empty_text_field,Toast.LENGTH_SHORT).show();
    }
}
