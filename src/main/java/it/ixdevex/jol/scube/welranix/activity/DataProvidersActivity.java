/*
 * Reuses the credits screen. After the parent's setup, it replaces the text with the
 * data-providers HTML and sets this screen's own title, icon and back handler.
 */
package it.ixdevex.jol.scube.welranix.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import it.ixdevex.jol.R;

import unnamed.DataProvidersBackListener;
import unnamed.ListTagHandler;

/**
 * Lists the data providers, on the credits page with its own text, title, icon and back arrow.
 */
public class DataProvidersActivity extends CreditsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent's onCreate runs first, and the lines below then overwrite its content with
        // this screen's own.
        super.onCreate(savedInstanceState);
        // Html.fromHtml passes tags it does not handle itself to the ListTagHandler given here, so
        // list markup in the string is rendered through it.
        creditsView.setText(Html.fromHtml(getResources().getString(R.string.data_providers), null, new ListTagHandler()));
        ((TextView) findViewById(R.id.circle_title)).setText(getString(R.string.item_data_providers));
        ((ImageView) findViewById(R.id.icon_circle)).setImageResource(R.drawable.ic_places_blue_2016);
        findViewById(R.id.backArrowSearch).setOnClickListener(new DataProvidersBackListener(this));
    }
}
