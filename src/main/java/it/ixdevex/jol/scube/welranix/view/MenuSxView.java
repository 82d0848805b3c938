package it.ixdevex.jol.scube.welranix.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.welranix.auth.Profile3CixtyActivity;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;

import java.util.Arrays;

import unnamed.AccountClickListener;
import unnamed.AppUtils;
import unnamed.DrawerAdapter;
import unnamed.DrawerItemClickListener;
import unnamed.LabelledValue;
import unnamed.MenuDelayedUpdate;
import unnamed.ProfileImageClickListener;
import unnamed.ProfileImageLoadListener;
import unnamed.ProfileImagePrefListener;

public class MenuSxView extends RelativeLayout {

    private MainActivity activity;


    private TextView versionText;
    private TextView titleText;

    private View root;
    private GridView optionsList;

    private SharedPreferences prefs;
    private DrawerAdapter drawerAdapter;



    private ImageView profileImage;

    /**
     * AccountClickListener is attached to the circle in the login row, while
     * ProfileImageClickListener is attached to the profile image.
     */
    private OnClickListener profileClickListener = new AccountClickListener(this);

    private OnClickListener loginClickListener = new ProfileImageClickListener(this);


    /**
     * Built with this view; it is registered in bindContent and removed by unregisterPrefs.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new ProfileImagePrefListener(this);

    public MenuSxView(Context context) {
        super(context);
        initViews(getContext());
    }

    public MenuSxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(getContext());
    }

    public MenuSxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(getContext());
    }

    private void initViews(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        root = inflater.inflate(R.layout.drawer_sx_view, this, true);
        // Resets the shared static profile icon to the default pin picture each time a menu view
        // is created.
        Profile3CixtyActivity.profileImageIcon = BitmapFactory.decodeResource(getResources(), R.drawable.pin_me);
        profileImage = (ImageView) this.root.findViewById(R.id.profile_image);
        titleText = (TextView) this.root.findViewById(R.id.profile_title_text);

        AppUtils.applyFont(context, titleText, "Asap-Regular.otf");

        // These lookups search this view's own tree, which already contains the inflated layout.
        TextView copyrightText = (TextView) findViewById(R.id.copyright);
        AppUtils.applyFont(context, copyrightText, "Asap-Italic.otf");
        versionText = (TextView) findViewById(R.id.appVer);
        AppUtils.applyFont(context, versionText, "Asap-Italic.otf");
        optionsList = (GridView) findViewById(R.id.drawerlistOptions);
        optionsList.setOnItemClickListener(new DrawerItemClickListener(this));
    }


    /**
     * Item i pairs the string at index i with the icon at the same index, so both arrays must have
     * the same length. The icon id is stored in iconRes.
     */
    private LabelledValue[] buildDrawerItems(Context context) {
        String[] labels = context.getResources().getStringArray(R.array.drawerItemText);

        // getResourceId returns -1 for an entry that has no resource.
        TypedArray icons = getResources().obtainTypedArray(R.array.drawerItemIcon);
        LabelledValue[] items = new LabelledValue[labels.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = new LabelledValue();
            items[i].iconRes = icons.getResourceId(i, -1);
            items[i].label = labels[i];
        }

        // At least seven items are needed, since index 6 is read here and in bindContent. When
        // logged out, only that item's label changes, to the login string.
        if( !AppUtils.isLoggedIn()){
            items[6].label = getResources().getString(R.string.item_login);
        }

        return items;
    }


    /**
     * prefs is null until bindContent runs, so calling this first throws NullPointerException.
     */
    public void unregisterPrefs() {
        this.prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);

    }

    public void bindContent(MainActivity activity) {
        Log.d("MenuSxView", "[MenuSxView] initContent");

        this.activity = activity;
        // The listener is kept in a field so the same instance can later be unregistered.
        this.prefs = activity.getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);
        this.prefs.registerOnSharedPreferenceChangeListener(prefsListener);

        this.profileImage.setOnClickListener(loginClickListener);

        LabelledValue[] drawerItems = buildDrawerItems(activity);

        // copyOfRange with end 6 takes indices 0 to 5 for the grid; index 6 is shown in the login
        // row below.
        LabelledValue[] gridItems = Arrays.copyOfRange(drawerItems, 0, 6);
        this.drawerAdapter = new DrawerAdapter(activity, R.layout.drawer_setting_item, gridItems);
        optionsList.setAdapter(drawerAdapter);

        // The login row is looked up in the activity's layout, not inside this view.
        RelativeLayout loginDrawer = (RelativeLayout) activity.findViewById(R.id.login_element);
        int height = loginDrawer.getLayoutParams().height;

        RelativeLayout circleLayout = (RelativeLayout) loginDrawer.findViewById(R.id.relCircle);

        circleLayout.setBackgroundResource(R.drawable.red_circle);
        circleLayout.setOnClickListener(profileClickListener);

        loginDrawer.getLayoutParams().height = height;

        // The circle becomes a square of the row height minus 35 pixels, e.g. a 135-pixel row
        // gives a 100 by 100 circle.
        circleLayout.getLayoutParams().height = height - 35;
        circleLayout.getLayoutParams().width = height - 35;

        TextView drawerText = (TextView) loginDrawer.findViewById(R.id.drawerItemtext);
        ImageView iconView = (ImageView) loginDrawer.findViewById(R.id.drawerItemIcon);
        LabelledValue profile = drawerItems[6];
        drawerText.setText(profile.label);
        iconView.setImageResource(profile.iconRes);

        showVersion();

        // Posts a MenuDelayedUpdate built with this view to the UI thread through the activity.
        activity.runOnUiThread(new MenuDelayedUpdate(this));


    }


    private void loadProfile() {

        Log.d("MenuSxView", "[MenuSxView] loadProfile islogged=" + AppUtils.isLoggedIn() + ", imageurl=" + prefs.getString("profileImage", ""));

        // Logged in: the logo is hidden and the profile image shown, and the title stays hidden
        // unless a saved profile name exists.
        if (AppUtils.isLoggedIn()) {
            findViewById(R.id.logoExplormi).setVisibility(View.GONE);
            profileImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);

            if (prefs.contains("profileImage")) {
                String url = prefs.getString("profileImage", "");
                int imageSize = (int) activity.getResources().getDimension(R.dimen.wishlist_circle);
                // Spaces in the saved URL are percent-encoded before loading, e.g. "my pic.jpg"
                // becomes "my%20pic.jpg". The image is requested at wishlist_circle size.
                String imgUrl= url.replaceAll(" ","%20");
                ImageLoader.getInstance().loadImage(imgUrl, new ImageSize(imageSize, imageSize), new ProfileImageLoadListener(this));
            }


            if (prefs.contains("profileName")) {

                Profile3CixtyActivity.profileUserName = prefs.getString("profileName", "");
                titleText.setText(Profile3CixtyActivity.profileUserName);
                this.titleText.setVisibility(View.VISIBLE);

            }


        } else {
            // Logged out: the static icon and user name are reset to the pin picture and "Guest",
            // and the grid adapter is rebuilt from freshly built items and redrawn.
            Profile3CixtyActivity.profileImageIcon =  BitmapFactory.decodeResource(getResources(), R.drawable.pin_me);
            Profile3CixtyActivity.profileUserName = "Guest";
            profileImage.setVisibility(View.GONE);
            this.titleText.setVisibility(View.GONE);
            findViewById(R.id.logoExplormi).setVisibility(View.VISIBLE);

            LabelledValue[] drawerItems = buildDrawerItems(activity);

            LabelledValue[] gridItems = Arrays.copyOfRange(drawerItems, 0, 6);
            this.drawerAdapter = new DrawerAdapter(activity, R.layout.drawer_setting_item, gridItems);
            optionsList.setAdapter(drawerAdapter);
            drawerAdapter.notifyDataSetChanged();
            this.optionsList.invalidate();

        }
    }


    private void showVersion() {
        PackageInfo pInfo = null;
        try {

            // A NameNotFoundException is printed and leaves pInfo null, which leads to empty
            // version text; otherwise the text reads "Ver. " plus versionName.
            pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionText.setText("Ver. " + pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }


        if (pInfo != null) {

            versionText.setText("Ver. " + pInfo.versionName);
        } else versionText.setText("");


    }

    /**
     * Lets other classes run the private loadProfile for a given menu view; bindContent must
     * already have set prefs and activity.
     */
    public static void refreshProfile(MenuSxView menuSxView) {
        menuSxView.loadProfile();
    }

    public static MainActivity getActivity(MenuSxView menuSxView) {
        return menuSxView.activity;
    }

    public static ImageView getProfileImage(MenuSxView menuSxView) {
        return menuSxView.profileImage;
    }
}
