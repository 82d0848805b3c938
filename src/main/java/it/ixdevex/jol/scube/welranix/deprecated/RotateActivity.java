/*
 * Shows rotate_layout with no title bar; pressing back plays a flip of mainLayout from 359 to 0
 * degrees instead of closing, and RotateEndListener gets control after that.
 */
package it.ixdevex.jol.scube.welranix.deprecated;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import it.ixdevex.jol.R;

import unnamed.AppUtils;
import unnamed.RotateEndListener;

public class RotateActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rotate_layout);
    }

    @Override
    public void onBackPressed() {
        AppUtils.flipAnimate(findViewById(R.id.mainLayout), 359, 0, true, new RotateEndListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
