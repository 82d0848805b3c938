/*
 * Shows a full-screen credits page with no title bar. The credits string resource is parsed as
 * HTML, using a custom tag handler for list tags, into a text view whose links can be tapped. The
 * shared circle-title header is restyled with the credits label, icon and background, and the
 * toolbar is hidden. The back arrow gets a listener built with this activity, and resume and pause
 * are forwarded to the Adjust SDK.
 */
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

import unnamed.CreditsBackListener;
import unnamed.ListTagHandler;

public class CreditsActivity extends Activity {
    TextView creditsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is added, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.credits_page);
        creditsView = (TextView) findViewById(R.id.creditsText);
        // Without LinkMovementMethod, the anchors produced by Html.fromHtml are drawn but do not
        // respond to taps.
        creditsView.setMovementMethod(LinkMovementMethod.getInstance());
        creditsView.setText(Html.fromHtml(getResources().getString(R.string.credits),null,new ListTagHandler()));
        RelativeLayout toolbar = (RelativeLayout)findViewById(R.id.relativeLayout);
        // The included header has its toolbar hidden, so the circle title and the back arrow are
        // the only navigation shown.
        toolbar.setVisibility(View.GONE);
        final RelativeLayout titleCircle = (RelativeLayout) findViewById(R.id.circle_title_incl);
        titleCircle.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.search_circle));
        TextView titleView = (TextView) findViewById(R.id.circle_title);
        titleView.setText(getString(R.string.item_credits));
        ImageView iconView = (ImageView) findViewById(R.id.icon_circle);
        iconView.setImageResource(R.drawable.drawer_ic_credit_2016);
        ImageView backArrow = (ImageView)findViewById(R.id.backArrowSearch);
        backArrow.setOnClickListener(new CreditsBackListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adjust expects onResume and onPause to be called in pairs from every activity so it can
        // measure sessions.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }
}
