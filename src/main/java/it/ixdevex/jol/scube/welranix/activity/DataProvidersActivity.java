package it.ixdevex.jol.scube.welranix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;

import it.ixdevex.jol.R;

import unnamed.DataProvidersBackListener;
import unnamed.ListTagHandler;

/**
 * Lists the data providers, on the same page layout as the credits.
 */
public class DataProvidersActivity extends Activity {
    TextView providersView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.credits_page);
        providersView = (TextView) findViewById(R.id.creditsText);
        providersView.setMovementMethod(LinkMovementMethod.getInstance());
        providersView.setText(Html.fromHtml(getResources().getString(R.string.data_providers), null, new ListTagHandler()));
        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.relativeLayout);
        toolbar.setVisibility(View.GONE);
        RelativeLayout title = (RelativeLayout) findViewById(R.id.circle_title_incl);
        title.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.search_circle));
        TextView titleView = (TextView) findViewById(R.id.circle_title);
        titleView.setText(getString(R.string.item_data_providers));
        ImageView iconView = (ImageView) findViewById(R.id.icon_circle);
        iconView.setImageResource(R.drawable.ic_places_blue_2016);
        ImageView backArrow = (ImageView) findViewById(R.id.backArrowSearch);
        backArrow.setOnClickListener(new DataProvidersBackListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }
}
