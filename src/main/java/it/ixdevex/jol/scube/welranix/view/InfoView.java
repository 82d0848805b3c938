/*
 * Shows a detail card for one WishListEvent: title, category, city, street, a circular thumbnail,
 * distance, date, a more button and a wishlist heart. The constructors only inflate the layout and
 * look up child views, and bindContent fills them; a null element hides the whole card.
 * bindContent stores the activity, element and wishlist flag in fields, and the static accessors
 * at the end expose these outside the class. The click listener and the image listener are both
 * given this view.
 */
package it.ixdevex.jol.scube.welranix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.MainActivity;
import it.ixdevex.jol.scube.welranix.notificationService.GeofenceLocationService;

import unnamed.AppUtils;
import unnamed.CircleImageLoadingListener;
import unnamed.DateTimeUtils;
import unnamed.InfoViewClickListener;
import unnamed.PlaceType;
import unnamed.WishListEvent;

public class InfoView extends RelativeLayout {

    private View root;
    private TextView nameText;
    private TextView cityText;
    private TextView streetText;
    private TextView categoryText;
    private TextView distanceText;
    private TextView dateText;

    private ImageView thumbView;
    private ImageView heartView;
    private Button moreButton;

    private WishListEvent element;

    private boolean wishListed=false;
    private MainActivity activity;

    /**
     * One listener instance, built with this view, serves both the more button and the heart; it
     * is attached again on every bind.
     */
    private View.OnClickListener clickListener = new InfoViewClickListener(this);

    public InfoView(Context context) {
        super(context);
        initViews(getContext());
    }

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(getContext());
    }

    public InfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(getContext());
    }

    private void initViews(Context context){

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this view, and root holds
        // what inflate returns.
        root = inflater.inflate(R.layout.map_info_section_deep, this, true);

        this.nameText = (TextView) this.root.findViewById(R.id.ElmentName);
        this.categoryText = (TextView) this.root.findViewById(R.id.elmCat);
        this.cityText = (TextView) this.root.findViewById(R.id.elmCity);
        this.streetText = (TextView) this.root.findViewById(R.id.elmStreet);
        this.thumbView = (ImageView) this.root.findViewById(R.id.elmThumb);

        this.distanceText = (TextView) this.root.findViewById(R.id.ElmDistance);
        this.dateText = (TextView) this.root.findViewById(R.id.elmDate);

        moreButton = (Button) this.root.findViewById(R.id.elmMore);

        heartView = (ImageView) this.root.findViewById(R.id.elmAdd);

    }

    public void hide() {
        this.root.setVisibility(GONE);
    }

    public void bindContent(MainActivity activity, WishListEvent elm,boolean isWishListElm) {

        Log.d("InfoView", "[InfoView] initContent elm=" + elm+ ", isWishListElm="+isWishListElm);

        // element must be assigned before the thumbnail step, because chooseDefaultBitmap reads
        // the type from this field.
        this.activity = activity;
        this.element = elm;
        this.wishListed = isWishListElm;

        if (elm != null) {


            this.root.setVisibility(VISIBLE);
            // The heart icon follows the caller's isWishListElm flag, not anything read from the
            // element.
            if(isWishListElm)
                this.heartView.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_sel_2016));
            else
                this.heartView.setImageDrawable(getResources().getDrawable(R.drawable.ic_heart_unsel_2016));

            // A null title leaves any previous text in place, while category and city hide their
            // views when null.
            if (elm.getTitle() != null)
                this.nameText.setText("" + elm.getTitle());
            if (elm.getCategory() != null) {
                this.categoryText.setText(elm.getCategory());
                this.categoryText.setVisibility(View.VISIBLE);
            } else
                this.categoryText.setVisibility(View.GONE);

            if (elm.getPlace().getCity() != null) {
                this.cityText.setText(elm.getPlace().getCity());
                this.cityText.setVisibility(VISIBLE);
            } else
                this.cityText.setVisibility(GONE);

            this.streetText.setText(elm.getPlace().getLocality());

            int thumbSize = (int)(getResources().getDimension(R.dimen.nearby_circle));

            // With a URL, the image is fetched asynchronously at nearby_circle size on each side,
            // and the listener receives this view and the activity. Without one, a default picture
            // for the place type is cut into a circle right away.
            if (elm.getImageURL() != null && !elm.getImageURL().isEmpty()) {

                ImageLoader.getInstance().loadImage(elm.getImageURL(), new ImageSize(thumbSize, thumbSize), new CircleImageLoadingListener(this,activity));


            } else {
                Bitmap defaultBitmap = chooseDefaultBitmap(activity);

                Bitmap thumbnail = AppUtils.circleThumbnail(this.activity, defaultBitmap, R.dimen.nearby_circle);
                thumbView.setImageBitmap(thumbnail);
            }

            // Without a stored distance, the distance is measured from the last known device
            // location, and it stays 0 when there is no such location. An event missing latitude
            // or longitude keeps the default coordinates of a new Location.
            double distanceMeters = 0;
            if (elm.getDistance() == null) {
                Location myLocation = new Location("");
                Location eventLocation = new Location("");
                if(elm.getLat()!=null&&elm.getLon()!=null) {
                    eventLocation.setLatitude(elm.getLat());
                    eventLocation.setLongitude(elm.getLon());
                }
                if (GeofenceLocationService.getLastLocation() != null) {
                    myLocation.setLatitude(GeofenceLocationService.getLastLocation().getLatitude());
                    myLocation.setLongitude(GeofenceLocationService.getLastLocation().getLongitude());

                    distanceMeters = myLocation.distanceTo(eventLocation);
                }
            } else {
                // A stored distance is parsed as kilometres and converted to metres, e.g. "1.5"
                // becomes 1500.0. A non-numeric string throws NumberFormatException.
                distanceMeters = Double.parseDouble(elm.getDistance() != null ? elm.getDistance() : "0")*1000.0d;
            }

            String distanceLabel = AppUtils.formatDistance(distanceMeters);

            // The info_distance string is used as a format pattern that receives the formatted
            // distance label.
            this.distanceText.setText(String.format(activity.getString(R.string.info_distance), distanceLabel));

            // Dates are shown only when both start and end times exist. An attend date, when
            // present, takes precedence and is formatted with the pattern "dd-MM-yyyy HH:mm";
            // otherwise both times are split and shown as a range in the same view.
            if(elm.getTime()!=null&&elm.getTimeEnd()!=null) {


                if(elm.getAttendeDate()!=null){

                    String attendDate= elm.getAttendeDate();
                    attendDate= DateTimeUtils.formatDateAndTime(attendDate, "dd-MM-yyyy HH:mm");
                    dateText.setText(attendDate);
                    dateText.setVisibility(View.VISIBLE);
                }else {
                    String startParts[] = DateTimeUtils.splitDateTime(elm.getTime());
                    String endParts[] = DateTimeUtils.splitDateTime(elm.getTimeEnd());

                    DateTimeUtils.showDateRangeOneView(startParts, endParts, dateText);
                }
            }else
                dateText.setVisibility(View.GONE);

            this.moreButton.setOnClickListener(this.clickListener);
            this.heartView.setOnClickListener(this.clickListener);

        } else
            this.root.setVisibility(GONE);



    }


    /**
     * Starts with the event picture, swaps in the place picture for POI, and keeps the event
     * picture for any other type.
     */
    private Bitmap chooseDefaultBitmap(Context context) {

        PlaceType type = PlaceType.fromLabel(element.getType());

        Bitmap res = ((BitmapDrawable)ContextCompat.getDrawable(context,R.drawable.img_default_event_2016)).getBitmap();

        switch (type) {
            case EVENT:
                res = ((BitmapDrawable)ContextCompat.getDrawable(context,R.drawable.img_default_event_2016)).getBitmap();
                break;
            case POI:
                res = ((BitmapDrawable)ContextCompat.getDrawable(context,R.drawable.img_default_place_2016)).getBitmap();
                break;
            default:
                break;
        }


        return res;
    }

    /**
     * The static accessors each take an InfoView and hand its private state, or its default
     * bitmap, to other classes.
     */
    public static boolean isWishListed(InfoView infoView) {
        return infoView.wishListed;
    }

    public static WishListEvent getElement(InfoView infoView) {
        return infoView.element;
    }



    public static ImageView getThumbView(InfoView infoView) {
        return infoView.thumbView;
    }

    public static MainActivity getActivity(InfoView infoView) {
        return infoView.activity;
    }

    public static Bitmap defaultBitmapOf(InfoView infoView, Context context) {
        return infoView.chooseDefaultBitmap(context);
    }
}
