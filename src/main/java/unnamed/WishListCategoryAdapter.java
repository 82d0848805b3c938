/*
 * Backs a ListFragment list of WishListEvent rows, building each row in getView with title,
 * category line with an optional date prefix, place, distance, a circular image and a menu button.
 * Places without an address are reverse geocoded asynchronously, and the result is written back
 * through AddressHandler only if the row still shows the same item. Image taps, menu taps and menu
 * choices go through small listener classes that read this adapter's fields and call
 * WishlistUpdateListener. Each row slides in from below or above depending on scroll direction.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.rey.material.widget.ProgressView;

import it.ixdevex.jol.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WishListCategoryAdapter extends ArrayAdapter<WishListEvent> {

    /**
     * The same list object passed to the constructor and to ArrayAdapter; the helper listeners
     * index it by row position.
     */
    ArrayList<WishListEvent> items;
    ListFragment fragment;
    Context context;
    SearchType.ListKind type;
    /**
     * When null, rows hide their menu button and every listener callback in the helper classes is
     * skipped.
     */
    WishlistUpdateListener listener;

    private ArrayList<WishListEvent> originalItems;
    private int layoutResId;
    private ObjectAnimator animator;
    /**
     * Position of the row built by the previous getView call, -1 before any call.
     */
    private int lastPosition;
    /**
     * Highest position built so far, -1 before any call; it is never lowered.
     */
    private int maxPosition;
    private int screenHeight;
    private final long animationDuration = 300;

    /**
     * fragment.getActivity() must be non-null here: it supplies the context, the ArrayAdapter
     * context and the display height.
     */
    public WishListCategoryAdapter(ListFragment fragment, int resource, int textViewResourceId, ArrayList<WishListEvent> items, SearchType.ListKind type, WishlistUpdateListener listener) {
        super(fragment.getActivity(), resource, textViewResourceId, items);
        this.fragment = fragment;
        this.layoutResId = resource;
        this.items = items;
        this.type = type;
        this.context = fragment.getActivity();
        this.lastPosition = -1;
        this.maxPosition = -1;
        this.originalItems = new ArrayList<>(items);
        this.screenHeight = AppUtils.displayHeight(fragment.getActivity().getWindowManager().getDefaultDisplay());
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final WishListEvent item = items.get(position);
        View view;

        // Recycled views are reused as they are, so each field below is set on every call to
        // replace the previous row's state.
        if (convertView == null)
            view = ((Activity) context).getLayoutInflater().inflate(layoutResId, null);
        else
            view = convertView;

        TextView name = (TextView) view.findViewById(R.id.textName2);
        name.setTypeface(null, Typeface.BOLD_ITALIC);
        name.setTextColor(getContext().getResources().getColor(R.color.grayDark));

        TextView category = (TextView) view.findViewById(R.id.textCategory2);
        category.setTextColor(getContext().getResources().getColor(R.color.tour_color_general));
        category.setTypeface(null, Typeface.BOLD_ITALIC);

        TextView place = (TextView) view.findViewById(R.id.textPlace2);
        TextView date = (TextView) view.findViewById(R.id.textViewDate2);
        TextView dateEnd = (TextView) view.findViewById(R.id.textViewDateEnd2);
        TextView distance = (TextView) view.findViewById(R.id.textDistance2);
        RelativeLayout oval = (RelativeLayout) view.findViewById(com.rey.material.R.id.oval);
        oval.setVisibility(View.GONE);

        AppUtils.applyFont(context, name, "MuseoSans_1.otf");
        AppUtils.applyFont(context, category, "MuseoSans-300.otf");
        AppUtils.applyFont(context, distance, "MuseoSans-300.otf");
        AppUtils.applyFont(context, place, "MuseoSans-300.otf");
        AppUtils.applyFont(context, date, "MuseoSans-300.otf");
        AppUtils.applyFont(context, dateEnd, "MuseoSans-300.otf");

        name.setText(Html.fromHtml(AppUtils.emptyIfNull(item.getTitle())).toString());

        // A null category shows the fixed text; the date prefix below may be put in front of
        // either.
        if (item.getCategory() != null)
            category.setText(Html.fromHtml(AppUtils.emptyIfNull(item.getCategory())));
        else
            category.setText("Generic category");


        // Name wins over coordinates; with neither, the place view is hidden. The view's tag is
        // the item it shows now.
        place.setVisibility(View.VISIBLE);
        place.setTag(item);
        // getPlace() must be non-null here or this line throws; an empty address counts as
        // missing.
        if (item.getPlace().getAddress() != null && !item.getPlace().getAddress().isEmpty()) {
            place.setText(item.getPlace().getAddress().toUpperCase(Locale.ITALIAN));
        } else if (item.getLat() != null && item.getLon() != null) {
            Location loc = new Location("");
            loc.setLatitude(item.getLat());
            loc.setLongitude(item.getLon());

            // Resolution is asynchronous; the handler writes into this TextView later, only if the
            // view still shows this item.
            place.setText("");
            AddressResolver.reverseGeocodeAsync(loc, context, new AddressHandler(place));
        } else {
            place.setVisibility(View.GONE);
        }

        ImageView menuButton = (ImageView) view.findViewById(R.id.menuBtn);
        if (listener != null) {
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setOnClickListener(new CategoryClickListener(this, position));
        } else {
            menuButton.setVisibility(View.GONE);
        }
        // Cleared first, so a recycled row never keeps an old date when this item lacks start or
        // end time.
        date.setText("");
        // Both times are needed for any date text. With an attend date, only that date, formatted
        // 'dd MMM', prefixes the category as '<date> / <category>'; otherwise the range is drawn
        // into date and dateEnd, and date's text is copied in front of the category.
        if (item.getTime() != null && item.getTimeEnd() != null) {
            if (item.getAttendeDate() != null) {
                category.setText(DateTimeUtils.formatDate(
                        item.getAttendeDate(), "dd MMM") + " / " + category.getText());
                dateEnd.setVisibility(View.GONE);
            } else {
                String[] timeStart = DateTimeUtils.splitDateTime(item.getTime());
                String[] timeEnd = DateTimeUtils.splitDateTime(item.getTimeEnd());

                DateTimeUtils.showDateRangeTwoViews(timeStart, timeEnd, date, dateEnd);
                category.setText(date.getText() + " / " + category.getText());
            }
        }
        // Whatever the branch above did, dateEnd is hidden for every row.
        dateEnd.setVisibility(View.GONE);
        if (item.getDistance() != null) {
            // The distance is shown as-is in metres after two spaces, e.g. 250 becomes '  250 m'.
            distance.setText("  " + item.getDistance() + " m");
            distance.setVisibility(View.VISIBLE);
        } else
            distance.setVisibility(View.GONE);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageDetail);
        imageView.setTag(position);

        int circlePixels = (int) context.getResources().getDimension(R.dimen.wishlist_circle);

        ProgressView progressBar = (ProgressView) view.findViewById(R.id.progressBarEvents);
        // Null and empty URLs both take the default-image branch, which also stops the spinner.
        if (item.getImageURL() != null && !item.getImageURL().equals("")) {
            String imageUrl = item.getImageURL().replaceAll(" ", "%20");

            // Init image loader
            ImageLoader imageLoader = ImageLoader.getInstance();

            ImageSize targetImageSize = new ImageSize(circlePixels, circlePixels);

            // The bitmap goes to CategoryImageListener, which crops and sets it itself; the loader
            // is only given the target size.
            imageLoader.loadImage(imageUrl, targetImageSize, new CategoryImageListener(this, imageView, progressBar));
        } else {
            imageView.setImageBitmap(AppUtils.circleThumbnail(getContext(), getDefaultImage(context, type), R.dimen.wishlist_circle));
            progressBar.stop();
        }

        imageView.setOnClickListener(new CategoryItemClickListener(this, position));

        // Direction comes from comparing with the previous call: a larger position starts
        // screenHeight below, a smaller one screenHeight above, and a rebuilt same position below
        // maxPosition counts as scrolling up. E.g. with lastPosition 5 and maxPosition 9, position
        // 6 starts at +screenHeight, 4 at -screenHeight, and 5 at -screenHeight.
        if (position > lastPosition) {
            //scroll down
            animator = AnimationHelper.animateProperty(view, "translationY",
                    new DecelerateInterpolator(), animationDuration, screenHeight, 0);
        } else if (position < lastPosition) {
            //scroll up
            animator = AnimationHelper.animateProperty(view, "translationY",
                    new DecelerateInterpolator(), animationDuration, -screenHeight, 0);
        } else if (position == lastPosition) {
            if (position < maxPosition) {
                animator = AnimationHelper.animateProperty(view, "translationY",
                        new DecelerateInterpolator(), animationDuration, -screenHeight, 0);
            } else {
                animator = AnimationHelper.animateProperty(view, "translationY",
                        new DecelerateInterpolator(), animationDuration, screenHeight, 0);
            }
        }
        // The three comparisons cover every int, so animator is always set here.
        animator.start();
        if (maxPosition < position)
            maxPosition = position;
        lastPosition = position;

        return view;
    }

    /**
     * Starts from the generic wishlist_event bitmap and swaps it for NEARBY and WISHLIST; each
     * cast needs a BitmapDrawable resource, and a null type makes the switch throw
     * NullPointerException.
     */
    static Bitmap getDefaultImage(Context c, SearchType.ListKind type) {
        Bitmap b = ((BitmapDrawable) ContextCompat.getDrawable(c, R.drawable.wishlist_event)).getBitmap();
        switch (type) {
            case NEARBY:
                b = ((BitmapDrawable) ContextCompat.getDrawable(c, R.drawable.ic_default_nearby_2016)).getBitmap();
                break;
            case WISHLIST:
                b = ((BitmapDrawable) ContextCompat.getDrawable(c, R.drawable.ic_default_wish_2016)).getBitmap();
                break;
            default:
                break;
        }
        return b;
    }

    /**
     * Builds a popup anchored to the tapped view showing exactly one of add_wl or remove_wl: add
     * when CacheData.getItem finds nothing for the row's item id, remove when it finds an entry.
     */
    final void showContextMenu(View v, int pos) {
        PopupMenu popupMenu = new PopupMenu(context, v, Gravity.CENTER);

        popupMenu.getMenuInflater().inflate(R.menu.nearby_context_menu, popupMenu.getMenu());
        MenuItem addItem = popupMenu.getMenu().findItem(R.id.add_wl);
        MenuItem removeItem = popupMenu.getMenu().findItem(R.id.remove_wl);
        if (CacheData.getItem(context, items.get(pos).getItemId()) == null) {
            addItem.setVisible(true);
            removeItem.setVisible(false);
        } else {
            addItem.setVisible(false);
            removeItem.setVisible(true);
        }

        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(this, pos));

        popupMenu.show();
    }

    /**
     * Receives the reverse-geocode result for one place view. The TextView's tag is captured at
     * construction and compared by identity on delivery, so a row recycled for another item
     * between request and reply is left untouched.
     */
    class AddressHandler extends Handler {

        private TextView addressView;
        private Object shownItem;

        public AddressHandler(TextView tv) {
            addressView = tv;
            shownItem = tv.getTag();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only msg.what 1 is handled; the 'address' string is cut at the first ':' and
                // that part is upper-cased, e.g. 'abc:def' shows 'ABC'. A missing 'address' key
                // makes split throw.
                case 1: {
                    Bundle b = msg.getData();
                    String address = b.getString("address");
                    String[] comp = address.split(":");
                    if (addressView.getTag() == shownItem)
                        addressView.setText(comp[0].toUpperCase(Locale.ITALIAN));
                }
                break;
                default:
                    break;
            }
        }
    }

    public void applyFilter(String filter) {
        AppUtils.filterItems(filter, this, items, originalItems);
    }

    public List<WishListEvent> getItems() {
        return items;
    }
}
