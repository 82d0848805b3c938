/*
 * Drives a settings screen that keeps three switches, fixed position, proximity notifications and
 * augmented results, in step with SharedPreferences and with the login state held by SessionStore.
 * onCreate binds the views and restores the notification switch; onResume restores the other two
 * switches, the fixed place label and the login or logout row, and loads the profile picture when
 * logged in. One OnCheckedChangeListener and one OnClickListener dispatch by view id to
 * confirmation dialogs, a runtime location permission request, and a token check or refresh
 * through OAuthManager. Login and logout both start an OAUTH_ACTION activity for a result, and
 * onActivityResult updates the session and the static profile fields.
 */
package com.welranix.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import it.ixdevex.jol.R;

import unnamed.AnimationHelper;
import unnamed.AppUtils;
import unnamed.ImageLoadCompleteCallback;
import unnamed.ImageUrlLoadListener;
import unnamed.NearbyThingsDialog;
import unnamed.PermissionHelper;
import unnamed.SessionStore;

/**
 * Full screen activity with no title bar; its per-screen state lives in view fields, plus two
 * public static profile fields that it writes on logout.
 */
public class Profile3CixtyActivity extends Activity {

    /**
     * Action of every OAuth intent built here, for both login and logout; the two kinds differ
     * only in which extra they carry.
     */
    public static final String OAUTH_ACTION = "com.welranix.oauth.OAUTH";

    /**
     * Login intents carry APP_KEY_EXTRA with SessionStore's app key, while logout intents carry
     * ACCESS_TOKEN_EXTRA with the current access token.
     */
    public static final String ACCESS_TOKEN_EXTRA = "access_token";
    public static final String APP_KEY_EXTRA      = "app_key";

    /**
     * Result extras read in onActivityResult: OAUTH_TOKEN_KEY is handled as a finished login and
     * REVOKE_RESPONSE as a finished logout, and the first one checked that is present wins.
     */
    public static final String OAUTH_TOKEN_KEY = "3CixtyOAuth";
    public static final String REVOKE_RESPONSE = "3CixtyRevokeResponse";

    /**
     * Login and logout share this request code, so onActivityResult tells them apart by the result
     * extras rather than by the code.
     */
    public static final int OAUTH_REQUEST_ID = 101;
    public static final int GOOGLE_PERMISSION_REQUEST = 1000;
    public static final int THREE_CIXTY_PERMISSION_REQUEST = 200;
    private static final int MOBIDOT_RESPONSE = 102;

    private SwitchCompat mobidot, heatmap_sw;
    SwitchCompat fixed_position;
    SwitchCompat enable_notifications;
    SwitchCompat augmentResults;
    /**
     * URL of the profile picture, read in onResume; imageListener ignores any loaded image whose
     * URL differs from it.
     */
    String mUrl;
    TextView fixedLocationName;
    
    private ImageView backArrowSearch;
    SharedPreferences prefs;

    private RelativeLayout revokeToken;
    ImageView profileImage;

    /**
     * On a logout result these are set to the not_logged picture and the name Guest; this class
     * only writes them.
     */
    public static Bitmap profileImageIcon;
    public static String profileUserName;
    private static final String TAG = "Profile3CixtyActivity";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welranix_profile_configuration);

        // One preferences file backs all the switches, through the keys fixedPosition,
        // fixedPositionPlace, enable_nearby_notifications and pref_enable_augmentation.
        prefs = this.getSharedPreferences(
                "expoapp_prefs", Context.MODE_PRIVATE);

        fixed_position = (SwitchCompat) findViewById(R.id.switch_manual_position);
        // Tracks stay gray_check in every state; only thumbs change colour, search_color_general
        // when on and gray_highlighted when off.
        fixed_position.getTrackDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray_check),
                PorterDuff.Mode.SRC_IN);
        // Proximity notification switch
        enable_notifications = (SwitchCompat) findViewById(R.id.switch_manual_notification);
        enable_notifications.getTrackDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray_check),
                PorterDuff.Mode.SRC_IN);

        RelativeLayout toolbar = (RelativeLayout) findViewById(R.id.relativeLayout);
        toolbar.setVisibility(View.GONE);

        // Reuses the circular title header, filling it with the settings title and settings icon.
        RelativeLayout titleCircle = (RelativeLayout) findViewById(R.id.circle_title_incl);
        titleCircle.setBackground(ContextCompat.getDrawable(getApplicationContext() , R.drawable.light_blue_circle));

        TextView title = (TextView) findViewById(R.id.circle_title);
        title.setText(getString(R.string.settings_title));

        ImageView icon = (ImageView) findViewById(R.id.icon_circle);
        icon.setImageResource(R.drawable.drawer_ic_settings_2016);

        backArrowSearch =  (ImageView) findViewById(R.id.backArrowSearch);
        backArrowSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        revokeToken = (RelativeLayout) findViewById(R.id.revokeToken);
        profileImage = (ImageView) findViewById(R.id.profileIcon);


        fixedLocationName = (TextView) findViewById(R.id.manual_position_text);

        // The revoke row and the fixed place label (made clickable in onResume) share
        // buttonClickListener, which dispatches by view id.
        revokeToken.setOnClickListener(buttonClickListener);

        // Reopens the same named private file through the application context; both handles read
        // and write the same values.
        prefs = getApplicationContext().getSharedPreferences(
                "expoapp_prefs", Context.MODE_PRIVATE);

        // Notifications default to on when the key has never been written.
        boolean enable_proximit_notification = prefs.getBoolean("enable_nearby_notifications",true);
        // The switch is set before its listener is attached further down, so restoring the stored
        // value opens neither the permission flow nor a dialog.
        enable_notifications.setChecked(enable_proximit_notification);
        if (enable_proximit_notification) {
            enable_notifications.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.search_color_general),
                    PorterDuff.Mode.SRC_IN);
        } else {
            enable_notifications.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray_highlighted),
                    PorterDuff.Mode.SRC_IN);
        }

        enable_notifications.setOnCheckedChangeListener(onCheckedChangeListener);

        // Augmented results switch
        augmentResults = (SwitchCompat) findViewById(R.id.switch_augment_results);
        // Only the track is coloured here; the switch's state and thumb colour are restored in
        // onResume.
        augmentResults.getTrackDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray_check),
                PorterDuff.Mode.SRC_IN);

    }

    @Override
    protected void onResume() {
        Log.d("Profile3CixtyActivity" , "[Profile3CixtyActivity] onResume");
        // Fixed position defaults to off and is re-read on every resume rather than once in
        // onCreate.
        boolean isFixedPosition = prefs.getBoolean("fixedPosition", false);
        // On the first resume no listener is attached yet, so this does not open the confirm
        // dialog; on later resumes the listener attached earlier is in place, and a changed stored
        // value reaches it.
        fixed_position.setChecked(isFixedPosition);
        if (isFixedPosition){
            fixed_position.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.search_color_general),
                    PorterDuff.Mode.SRC_IN);

            // The stored place is an index into places_fixed_titles, with default 0 for the first
            // entry; it must lie within that array, or the lookup below throws
            // ArrayIndexOutOfBoundsException.
            int fromPreferences = prefs.getInt("fixedPositionPlace", 0);
            String[] fixedTitles = getResources().getStringArray(R.array.places_fixed_titles);

            String textViewText = fixedTitles[fromPreferences];
            fixedLocationName.setText(textViewText);
            fixedLocationName.setVisibility(View.VISIBLE);
            // Tapping the label reopens the place picker through the manual_position_text case of
            // buttonClickListener.
            fixedLocationName.setOnClickListener(buttonClickListener);

        } else {
            fixed_position.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray_highlighted),
                    PorterDuff.Mode.SRC_IN);
            fixedLocationName.setVisibility(View.GONE);
        }


        SessionStore sessionStore = SessionStore.getInstance(getApplicationContext());

        // The login state chooses between a login row, with the favourites and notWish rows
        // hidden, and a logout row with the profile picture.
        if (!AppUtils.isLoggedIn()){
            TextView revokeTokenText = (TextView) findViewById(R.id.revokeTokenText);
            View v = findViewById(R.id.favouriteEvents);
            v.setVisibility(View.GONE);
            v = findViewById(R.id.notWish);
            v.setVisibility(View.GONE);
            // Label is the item_login string, a space, then SessionStore's profile name.
            revokeTokenText.setText(getResources().getString(R.string.item_login)+" "+sessionStore.getProfileName());
        } else {
            View v = findViewById(R.id.notWish);
            v.setVisibility(View.VISIBLE);
            // Stored so that imageListener can compare later results against this URL.
            mUrl = sessionStore.getProfileImage();
            // Requests a target size of 150 by 100 with no display options; the listener acts only
            // when a bitmap arrives.
            ImageSize imageSize = new ImageSize(150, 100);
            ImageLoader.getInstance().loadImage(mUrl, imageSize , null , new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null){
                        // Crops to a square whose side is 150 times the screen density, e.g. 300
                        // px at density 2.0 or 450 px at 3.0, then passes the square, its width
                        // and white to roundedCornerWithBorder.
                        Bitmap centerCropSquare = AppUtils.centerCropSquare(loadedImage , (int) (getResources().getDisplayMetrics().density * 150));
                        Bitmap roundedCornerWithBorder = AppUtils.roundedCornerWithBorder(centerCropSquare , centerCropSquare.getWidth() , Color.WHITE);
                        profileImage.setImageBitmap(roundedCornerWithBorder);
                    }
                }
            });
            TextView revokeTokenText = (TextView) findViewById(R.id.revokeTokenText);
            revokeTokenText.setText(getResources().getString(R.string.item_logout) + " " + sessionStore.getProfileName());
        }

        // Attached only after fixed_position has been restored above, so the first restore does
        // not run it.
        fixed_position.setOnCheckedChangeListener(onCheckedChangeListener);
        // ACTIVATE SHOW AUGMENTED RESULTS IF ENABLED
        boolean isenabled = prefs.getBoolean("pref_enable_augmentation", false);
        // Augmentation defaults to off; as with the other switches, the value is set before the
        // listener is attached.
        augmentResults.setChecked(isenabled);
        augmentResults.setOnCheckedChangeListener(onCheckedChangeListener);
        if (isenabled) {
            augmentResults.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.search_color_general),
                    PorterDuff.Mode.SRC_IN);
        } else {
            augmentResults.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray_highlighted),
                    PorterDuff.Mode.SRC_IN);
        }
        // favouriteEvents ends up hidden in both login states.
        findViewById(R.id.favouriteEvents).setVisibility(View.GONE);
        super.onResume();
        // Adjust session tracking, paired with Adjust.onPause in onPause.
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Adjust.onPause();
    }

    //////////////// CLICK LISTENERS ////////////////////

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The action runs only after the click animation ends; view is final so the callback
            // can read its id.
            AnimationHelper.playClickAnimation(view, new AnimationHelper.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    switch(view.getId()) {

                        case R.id.revokeToken:
                            // Login state is checked at tap time, so the same row starts a login
                            // when logged out and asks to sign out otherwise.
                            if(!AppUtils.isLoggedIn()){
                                SessionStore sessionStore = SessionStore.getInstance(getApplicationContext());
                                Intent intent = new Intent(OAUTH_ACTION);
                                intent.setType("*/*");
                                intent.putExtra(APP_KEY_EXTRA, sessionStore.getAppKey());
                                // The result is handled in onActivityResult, which treats an
                                // OAUTH_TOKEN_KEY extra as a completed login.
                                startActivityForResult(intent, OAUTH_REQUEST_ID);
                            } else {
                                // Sign-out asks for confirmation first; the custom layout supplies
                                // the title, content and the two buttons looked up below.
                                final MaterialDialog dialog = new MaterialDialog.Builder(Profile3CixtyActivity.this)
                                        .customView(R.layout.simple_custom_dialog, true)
                                        .backgroundColorRes(R.color.white)
                                        .build();
                                TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
                                dialogTitle.setText(getResources().getString(R.string.sign_out_request_title));
                                TextView dialogText = (TextView) dialog.findViewById(R.id.content);
                                dialogText.setText(getResources().getString(R.string.sign_out_request_text));
                                Button okDialog = (Button) dialog.findViewById(R.id.button_accept);
                                okDialog.setText(getResources().getString(R.string.Accept));
                                okDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View acceptButton) {
                                        dialog.dismiss();
                                        String accessToken = SessionStore.getInstance(getApplicationContext()).getAccessToken();

                                        // Without a stored access token there is nothing to send,
                                        // so the session is cleared locally and the OAuth screen
                                        // is not started.
                                        if (accessToken == null) {
                                            Toast.makeText(Profile3CixtyActivity.this, "3Cixty token is null",
                                                    Toast.LENGTH_SHORT).show();
                                            SessionStore.getInstance(Profile3CixtyActivity.this).clearSession();
                                            AppUtils.setLoggedIn(false);
                                        } else {
                                            Intent intent = new Intent(OAUTH_ACTION);
                                            intent.setType("*/*");
                                            // The token goes to the OAuth screen, and
                                            // onActivityResult completes the logout when the
                                            // result carries REVOKE_RESPONSE.
                                            intent.putExtra(ACCESS_TOKEN_EXTRA, accessToken);
                                            intent.setPackage(getPackageName());
                                            startActivityForResult(intent, OAUTH_REQUEST_ID);
                                        }
                                    }
                                });
                                Button cancelDialog = (Button) dialog.findViewById(R.id.button_cancel);
                                cancelDialog.setText(getResources().getString(R.string.cancel));
                                cancelDialog.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                            }
                            break;
                        // Reached from the fixed place label that onResume makes clickable.
                        case R.id.manual_position_text:
                            pickPositionDialog();
                            break;
                    }
                }
            });
        }
    };


    /**
     * Confirms turning fixed position on; its only caller is the switch listener, and it always
     * passes isChecked as true.
     */
    final void openAlertFixPositionDialog(int titleResource , int messageResource , final boolean isChecked) {
        final MaterialDialog dialog = new MaterialDialog.Builder(Profile3CixtyActivity.this)
                .customView(R.layout.simple_custom_dialog, true)
                .backgroundColorRes(R.color.white)
                .build();
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(titleResource);
        TextView dialogText = (TextView) dialog.findViewById(R.id.content);
        dialogText.setText(messageResource);
        Button okDialog = (Button) dialog.findViewById(R.id.button_accept);
        okDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accept opens the place picker first and then stores fixedPosition. Unchecking
                // notifications runs the switch listener, which stores enable_nearby_notifications
                // as false and grays that thumb, so the two features stay mutually exclusive.
                pickPositionDialog();
                prefs.edit().putBoolean("fixedPosition", isChecked).commit();
                if (isChecked) {
                    enable_notifications.setChecked(false);
                }
                dialog.dismiss();
            }
        });

        Button cancelDialog = (Button) dialog.findViewById(R.id.button_cancel);
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel unchecks the switch, and the listener's off branch then hides the place
                // label and stores fixedPosition as false.
                fixed_position.setChecked(false);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Confirms turning proximity notifications on; it is called with true both straight from the
     * switch listener and after the location permission is granted.
     */
    final void enableNotificationDialog(
            int titleResource , int messageResource , final boolean isChecked){

        final MaterialDialog dialog = new MaterialDialog.Builder(Profile3CixtyActivity.this)
                .customView(R.layout.simple_custom_dialog, true)
                .backgroundColorRes(R.color.white)
                .build();
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.dialogTitle);
        dialogTitle.setText(titleResource);
        TextView dialogText = (TextView) dialog.findViewById(R.id.content);
        dialogText.setText(messageResource);
        Button okDialog = (Button) dialog.findViewById(R.id.button_accept);
        okDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Written only on accept; cancel leaves the stored value as it was.
                prefs.edit().putBoolean("enable_nearby_notifications", isChecked).commit();
                if (isChecked) {
                    // Unchecking fixed_position runs its listener, which hides the place label and
                    // grays the thumb.
                    fixed_position.setChecked(false);
                }
                //For removing the fixed location if notification is activated
                prefs.edit().putBoolean("fixedPosition", false).commit();

                Log.d("Profile3CixtyActivity" , "[Profile3CixtyActivity] SWITCH NOTIFICATION CHANGE TRUE");
                dialog.dismiss();
            }
        });

        Button cancelDialog = (Button) dialog.findViewById(R.id.button_cancel);
        cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reverts the switch; the listener's off branch then stores false and grays
                // the thumb.
                enable_notifications.setChecked(false);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the place picker over places_fixed_titles and hands it the fixedLocationName view.
     */
    final void pickPositionDialog() {
        final NearbyThingsDialog dialog = new NearbyThingsDialog(this,
                getString(R.string.dialog_pick_fixedposition_title),
                R.array.places_fixed_titles, fixedLocationName);

        dialog.setAcceptAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCancelAction(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Backing out of the picker also turns fixed position off, through the switch
                // listener.
                fixed_position.setChecked(false);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    ////////////////// SWITCH LISTENERS /////////////////////

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Dispatches by switch id; setChecked calls made elsewhere in this class also arrive
            // here whenever they change a switch's state.
            switch(compoundButton.getId()) {
                case R.id.switch_manual_position:
                    Log.d("Profile3CixtyActivity", "[Profile3CixtyActivity.onCheckedChangeListener] switch_manual_position isChecked=" + isChecked);
                    // Turning on only asks for confirmation: the dialog's accept button stores
                    // fixedPosition, while the thumb turns to the on colour at once.
                    if (isChecked) {
                        openAlertFixPositionDialog(R.string.dialog_fixed_position_title,
                                R.string.dialog_fixed_position_message, isChecked);
                        fixed_position.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.search_color_general),
                                PorterDuff.Mode.SRC_IN);

                    } else {
                        // disable the location
                        fixed_position.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray_highlighted),
                                PorterDuff.Mode.SRC_IN);
                        fixedLocationName.setVisibility(View.GONE);
                        // Turning off is stored immediately, without a dialog.
                        prefs.edit().putBoolean("fixedPosition", isChecked).commit();
                    }

                    break;
                case R.id.switch_manual_notification:
                    Log.d("Profile3CixtyActivity" , "[Profile3CixtyActivity.onCheckedChangeListener] switch_manual_notification");
                    if (isChecked) {
                        // Fine location is requested under REQUEST_FINE_LOCATION_NOTIFICATIONS,
                        // and declining the rationale reverts and grays the switch. When the
                        // helper returns true the dialog opens now; a later grant arrives in
                        // onRequestPermissionsResult under the same code.
                        boolean hasPermission = PermissionHelper.requestPermissionWithRationale(
                                Profile3CixtyActivity.this, Manifest.permission.ACCESS_FINE_LOCATION,
                                REQUEST_FINE_LOCATION_NOTIFICATIONS,
                                new PermissionHelper.PermissionRationaleListener() {
                                    @Override
                                    public void onPermissionRationaleDenied() {
                                        enable_notifications.setChecked(false);
                                        enable_notifications.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray_highlighted),
                                                PorterDuff.Mode.SRC_IN);

                                    }
                                });
                        if (hasPermission) {
                            enableNotificationDialog(R.string.dialog_enable_proximitynotification_title,
                                    R.string.dialog_enable_proximitynotification_message, isChecked);
                            enable_notifications.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.search_color_general),
                                    PorterDuff.Mode.SRC_IN);
                        }
                    } else {
                        // Turning notifications off needs neither the permission nor a
                        // confirmation.
                        prefs.edit().putBoolean("enable_nearby_notifications", isChecked).commit();
                        Log.d("Profile3CixtyActivity" , "[Profile3CixtyActivity] SWITCH NOTIFICATION CHANGE FALSE");

                        enable_notifications.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray_highlighted),
                                PorterDuff.Mode.SRC_IN);
                    }

                    break;
                case R.id.switch_augment_results :
                    if (isChecked) {
                        // When no TokenInfo is stored, one is built from the separate tokens: the
                        // access token is copied only if both the access and refresh tokens exist,
                        // and the refresh token is always copied, possibly as null.
                        TokenInfo tokenInfo = SessionStore.getInstance(getApplicationContext()).getTokenInfo();
                        if(tokenInfo == null){
                            tokenInfo = new TokenInfo();
                            if(SessionStore.getInstance(getApplicationContext()).getAccessToken() != null &&
                                    SessionStore.getInstance(getApplicationContext()).getRefreshToken() != null){
                                tokenInfo.setAccess_token(SessionStore.getInstance(getApplicationContext()).getAccessToken());
                            }
                            tokenInfo.setRefresh_token(SessionStore.getInstance(getApplicationContext()).getRefreshToken());
                        }

                        if(tokenInfo!= null){
                            // An expired token is refreshed asynchronously and the preference is
                            // left for TokenRefreshCallback to write; otherwise it is stored at
                            // once and the thumb switches to the on colour.
                            if (OAuthManager.getInstance().hasExpiredToken(tokenInfo)) {
                                OAuthManager.getInstance().refreshToken(getApplicationContext(), tokenInfo,
                                        new TokenRefreshCallback());
                            } else {
                                prefs.edit().putBoolean("pref_enable_augmentation", isChecked).commit();
                                augmentResults.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.search_color_general),
                                        PorterDuff.Mode.SRC_IN);
                                augmentResults.getTrackDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray_check),
                                        PorterDuff.Mode.SRC_IN);
                            }
                        }
                    } else {
                        // Turning augmentation off is stored immediately, with no token check.
                        prefs.edit().putBoolean("pref_enable_augmentation", isChecked).commit();
                        augmentResults.getThumbDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray_highlighted),
                                PorterDuff.Mode.SRC_IN);
                        augmentResults.getTrackDrawable().setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.gray_check),
                                PorterDuff.Mode.SRC_IN);
                    }
                    break;
            }
        }
    };


    private static final int REQUEST_FINE_LOCATION_MOBIDOT = 1;
    /**
     * Request code passed to PermissionHelper for the notification permission and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_FINE_LOCATION_NOTIFICATIONS = 2;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_FINE_LOCATION_NOTIFICATIONS:
                // An empty grantResults array counts as a denial, which unchecks the switch and so
                // runs its off branch.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    enableNotificationDialog(R.string.dialog_enable_proximitynotification_title ,
                            R.string.dialog_enable_proximitynotification_message ,true);

                } else {
                    enable_notifications.setChecked(false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful OAuth results are read further, and for those the extras decide between
        // login and logout.
        if (requestCode == OAUTH_REQUEST_ID && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra(OAUTH_TOKEN_KEY)) {
                AppUtils.setLoggedIn(true);
                SessionStore sessionStore = SessionStore.getInstance(getApplicationContext());
                ImageLoader loader = ImageLoader.getInstance();
                // The loader listener is built around the profile image URL, so imageListener can
                // compare it with mUrl.
                ImageUrlLoadListener urlLoadListener = new ImageUrlLoadListener(imageListener,
                        sessionStore.getProfileImage());
                loader.loadImage(sessionStore.getProfileImage(), urlLoadListener);
            } else if (data.hasExtra(REVOKE_RESPONSE)) {
                data.getBooleanExtra(REVOKE_RESPONSE, false);
                // Logout clears the session, publishes the default picture and the name Guest
                // through the static fields, then closes this screen.
                AppUtils.setLoggedIn(false);
                SessionStore.getInstance(getApplicationContext()).clearSession();
                profileImageIcon = BitmapFactory.decodeResource(getResources(), R.drawable.not_logged);
                profileUserName = "Guest";
                finish();
            }
        } else if(resultCode == Activity.RESULT_CANCELED){
            finish();
        }
    }

    /**
     * Static entry point that starts the same login intent from another activity; the result goes
     * to that activity's onActivityResult, not to this one's.
     */
    public static void requestLogin(Activity activity) {
        String appKey = SessionStore.getInstance(activity).getAppKey();
        Intent intent = new Intent(OAUTH_ACTION);
        intent.setType("*/*");
        intent.putExtra(APP_KEY_EXTRA, appKey);
        activity.startActivityForResult(intent, OAUTH_REQUEST_ID);
    }

    private ImageLoadCompleteCallback imageListener = new ImageLoadCompleteCallback() {
        @Override
        public void onLoadingImageComplete(String url, Bitmap image) {
            // Images for any URL other than mUrl are ignored; for example, while mUrl is still
            // null, nothing is applied here.
            if (image != null && url.equals(mUrl)) {
                // Same square crop and rounding as in onResume, at 150 times the screen density.
                Bitmap centerCropSquare = AppUtils.centerCropSquare(image , (int) (getResources().getDisplayMetrics().density * 150));
                Bitmap roundedCornerWithBorder = AppUtils.roundedCornerWithBorder(centerCropSquare , centerCropSquare.getWidth() , Color.WHITE);
                profileImage.setImageBitmap(roundedCornerWithBorder);
            }
        }
    };


    /**
     * Receives the outcome of the OAuthManager.refreshToken call started by the augmented results
     * switch.
     */
    public class TokenRefreshCallback implements OAuthCallback {

        @Override
        public void notify3CixtyAccessToken(TokenInfo tokenInfo) {
            // A refreshed token is copied into SessionStore both as separate access and refresh
            // tokens and as the whole TokenInfo, and only then is augmentation stored as enabled.
            if (tokenInfo != null) {
                SessionStore.getInstance(getApplicationContext()).setAccessToken(tokenInfo.getAccess_token());
                SessionStore.getInstance(getApplicationContext()).setRefreshToken(tokenInfo.getRefresh_token());
                SessionStore.getInstance(getApplicationContext()).setTokenInfo(tokenInfo);
                Log.d("WelraNixRefreshTask", "Token Refreshed");
                prefs.edit().putBoolean("pref_enable_augmentation", true).commit();
            }
        }

        @Override
        public void notifyTokenRevoked(String revokedToken , boolean errorOccurred) {
            // Any revoke notice, whatever errorOccurred says, shows a server error, stores
            // augmentation as off, unchecks the switch so its off branch runs, and closes the
            // screen.
            Log.d("WelraNixRefreshTask", "Error while Refreshing the Token");
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.server_error), Toast.LENGTH_LONG).show();
            prefs.edit().putBoolean("pref_enable_augmentation", false).commit();
            augmentResults.setChecked(false);

            finish();
        }

    }

}
