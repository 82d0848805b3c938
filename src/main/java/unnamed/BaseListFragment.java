/*
 * Base ListFragment whose layout resource a subclass sets before the view is created; onCreate
 * reads an optional title and url from the arguments. onCreateView inflates that layout and finds
 * the empty-state text. onActivityCreated records the hosting activity as context, along with the
 * screen width and height.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rey.material.widget.ProgressView;

import it.ixdevex.jol.R;

public class BaseListFragment extends ListFragment {
    protected String url;
    protected String title;
    protected Context context;
    protected ProgressView progressView;
    protected TextView emptyView;
    protected int layoutResId;
    protected int screenWidth;
    protected int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, title and url stay null.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // layoutResId is 0 unless setLayoutResId was called before this runs.
        View v = inflater.inflate(layoutResId, container, false);

        emptyView = (TextView)v.findViewById(R.id.empty);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // context and the screen size are set only from this point on, so earlier lifecycle code
        // sees null and 0.
        context = getActivity();

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        screenWidth = AppUtils.displayWidth(display);
        screenHeight = AppUtils.displayHeight(display);
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }


}
