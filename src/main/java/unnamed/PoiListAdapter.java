/*
 * Binds wishlist events to list rows. getView reuses a recycled row through its ViewHolder, fills
 * title, category, address and distance, then shows a circular default image before asking
 * Universal Image Loader for the real one. Each row slides in vertically from one side or the
 * other, chosen by comparing its position with the last one bound. Addresses missing from an item
 * are resolved through AddressResolver and written back by AddressHandler only while the row still
 * shows that item. The menu button appears only when a listener is set, and its popup choices go
 * to that listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.rey.material.widget.ProgressView;

import it.ixdevex.jol.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PoiListAdapter extends ArrayAdapter<WishListEvent> {

    /**
     * Picks which default image getDefaultBitmap returns for rows and failed loads.
     */
    PlaceType listType = PlaceType.POI;
    Context context;
    private int layoutResId;
    List<WishListEvent> items;
    WishlistUpdateListener listener;
    /**
     * Position bound by the previous getView call; -1 until the first row is drawn, so the first
     * row always counts as moving down.
     */
    private int lastPosition;
    /**
     * Row drawn with the highlight colour; -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    /**
     * Highest position bound so far, used to decide the slide direction when the same position is
     * bound twice in a row.
     */
    private int maxPosition;
    /**
     * Separate list from items, handed to AppUtils.filterItems together with the live list.
     */
    private List<WishListEvent> originalItems;

    /**
     * Distance the slide animation starts from; rows move from plus or minus this value back to 0.
     */
    private int animationOffset;
    private final long animDuration = 300;
    private ObjectAnimator animator;

    public PoiListAdapter(Context context, int layoutResourceId, List<WishListEvent> items, WishlistUpdateListener listener) {
        super(context, layoutResourceId, items);
        this.context = context;
        layoutResId = layoutResourceId;
        this.items = items;
        this.lastPosition = -1;
        this.maxPosition = -1;
        originalItems = new ArrayList<>(items);
        this.listener = listener;
    }

    /**
     * Receives the resolved address for one row; message code 1 carries it under the "address"
     * key. It is dropped when the row has since been bound to another item.
     */
    class AddressHandler extends Handler {

        private TextView addressView;
        private WishListEvent item;

        public AddressHandler(TextView addressView, WishListEvent item) {
            this.addressView = addressView;
            this.item = item;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The TextView is tagged with the item it currently shows, so a result that
                    // arrives after the row was recycled for another item is ignored.
                    if (addressView.getTag() != item)
                        break;
                    // place the result in the result field
                    String addr = msg.getData().getString("address");
                    // Only the text before the first colon is shown, e.g. "A:B" shows "A"; a
                    // string without a colon is shown whole.
                    String[] addresses = addr.split(":");
                    addressView.setText(addresses[0].toUpperCase(Locale.ITALIAN));
                    break;
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View poiItemView = convertView;
        ViewHolder holder;
        final WishListEvent item = items.get(position);

        // A fresh row is inflated only when the list has no recycled view to reuse; recycled rows
        // carry their holder in the tag.
        if (poiItemView == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Inflated without a parent, so the row's root layout parameters from the XML are not
            // applied against the list.
            poiItemView = inflater.inflate(layoutResId, null);

            holder = new ViewHolder();
            holder.name = (TextView) poiItemView.findViewById(R.id.poiName);
            holder.category = (TextView) poiItemView.findViewById(R.id.poi_category);
            holder.address = (TextView) poiItemView.findViewById(R.id.poi_address);
            holder.distance = (TextView) poiItemView.findViewById(R.id.poi_distance);
            holder.image = (ImageView) poiItemView.findViewById(R.id.poiImage);
            holder.progress = (ProgressView) poiItemView.findViewById(R.id.progressBarPois);
            holder.menuButton = (ImageView) poiItemView.findViewById(R.id.menuBtn);

            AppUtils.applyFont(context, holder.name, "Asap-BoldItalic.otf");

            AppUtils.applyFont(context, holder.category, "Asap-Regular.otf");
            AppUtils.applyFont(context, holder.address, "Asap-Regular.otf");
            AppUtils.applyFont(context, holder.distance, "Asap-Italic.otf");

            // Storing the holder on the row lets later getView calls skip the findViewById
            // lookups.
            poiItemView.setTag(holder);
        } else {
            holder = (ViewHolder) poiItemView.getTag();
        }

        // The menu button is shown only when there is a listener to receive its choices; otherwise
        // it is removed from layout.
        if(listener != null) {
            holder.menuButton.setVisibility(View.VISIBLE);
            holder.menuButton.setOnClickListener(new PoiMenuClickListener(this, position));
        } else {
            holder.menuButton.setVisibility(View.GONE);
        }
        // Both branches set a colour because a recycled row may still carry the highlight from
        // another position.
        if (position == selectedPosition) {
            poiItemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_highlighted));
        } else {
            poiItemView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.nearby_item_background_unselected));
        }
        // The title may hold HTML; it is rendered and then flattened to plain text, and a null
        // title shows as empty.
        holder.name.setText(Html.fromHtml(AppUtils.emptyIfNull(item.getTitle())).toString());
        holder.name.setTextColor(getBlackColor(context));
        if (item.getCategory() != null) {
            holder.category.setText(Html.fromHtml(AppUtils.emptyIfNull(item.getCategory())));
        } else {
            holder.category.setText("Generic category");
        }
        holder.address.setVisibility(View.VISIBLE);
        // Tagging the address view with the current item is what lets AddressHandler reject stale
        // results.
        holder.address.setTag(item);
        // Address source in order: the place's stored address, then reverse geocoding of lat/lon,
        // else the address line is hidden.
        if (item.getPlace().getAddress() != null && !item.getPlace().getAddress().isEmpty()) {
            // display the address
            holder.address.setText(item.getPlace().getAddress().toUpperCase(Locale.ITALIAN));
        } else if ((item.getLat() != null) && (item.getLon() != null)) {
            Location loc = new Location("");
            loc.setLatitude(item.getLat());
            loc.setLongitude(item.getLon());
            // fetch address; the row shows none until it comes
            holder.address.setText("");
            AddressResolver.reverseGeocodeAsync(loc, context, new AddressHandler(holder.address, item));
        } else {
            holder.address.setVisibility(View.GONE);
        }
        if (item.getDistance() != null) {
            // The distance string is scaled by 1000 before formatting, e.g. "1.5" gives 1500.0; a
            // non-numeric string makes parseDouble throw NumberFormatException.
            String dist = AppUtils.formatDistance(Double.parseDouble(item.getDistance()) * 1000);
            if (dist != null) {
                // display the distance
                holder.distance.setText(dist);
                holder.distance.setVisibility(View.VISIBLE);
            } else {
                // hide the distance
                holder.distance.setVisibility(View.GONE);
            }
        } else {
            holder.distance.setVisibility(View.GONE);
        }

        // Tagged with the position so the image view can be matched to the row it was bound for.
        holder.image.setTag(position);
        // The default circle is set first so a recycled row never shows the previous item's
        // picture while the new one loads.
        Bitmap defImg = AppUtils.circleThumbnail(getContext(), getDefaultBitmap(context, listType),
                R.dimen.wishlist_circle);
        holder.image.setImageBitmap(defImg);
        context.getResources();
        // load the image unless the URL is missing or points to a "miscellaneous" image
        boolean doLoad = ((item.getImageURL() != null) && (!item.getImageURL().equals("")) &&
                (!item.getImageURL().contains("miscellaneous")));
        if (doLoad) {
            // load image with UIL
            String imageURL = item.getImageURL().replaceAll(" ", "%20");
            // instantiate the custom implementation of ImageAware for
            // circular images
            CircleImageAware imgAware = new CircleImageAware(holder.image);
            AppUtils.circleThumbnail(getContext(), getDefaultBitmap(context, listType), R.dimen.nearby_circle);
            holder.image.setImageBitmap(defImg);
            // The listener drives the spinner and draws either the loaded bitmap or the default
            // through the circle aware.
            ImageLoader.getInstance().displayImage(imageURL, imgAware, new PoiViewImageLoadingListener(this, holder, imgAware));
        } else {
            // use default image
            AppUtils.circleThumbnail(getContext(), getDefaultBitmap(context, listType), R.dimen.nearby_circle);
            holder.image.setImageBitmap(defImg);
            holder.progress.stop();
        }
        // Slide direction: with lastPosition 4, binding 5 starts at +offset and binding 3 starts
        // at -offset. Binding 4 again starts at +offset if 4 is the highest position seen, else at
        // -offset.
        if (position > lastPosition) {
            animator = AnimationHelper.animateProperty(poiItemView, "translationY",
                    new DecelerateInterpolator(), animDuration, animationOffset, 0);
        } else if (position < lastPosition) {
            animator = AnimationHelper.animateProperty(poiItemView, "translationY",
                    new DecelerateInterpolator(), animDuration, -1 * animationOffset, 0);
        } else if (position == lastPosition) {
            if (position >= maxPosition) {
                animator = AnimationHelper.animateProperty(poiItemView, "translationY",
                        new DecelerateInterpolator(), animDuration, animationOffset, 0);
            } else {
                animator = AnimationHelper.animateProperty(poiItemView, "translationY",
                        new DecelerateInterpolator(), animDuration, -1 * animationOffset, 0);
            }
        }
        // The three branches cover every comparison, so animator is always assigned before this
        // call.
        animator.start();
        // maxPosition only grows, and lastPosition is updated after the animation choice so the
        // next call compares against this row.
        if (maxPosition < position) {
            maxPosition = position;
        }
        lastPosition = position;
        return poiItemView;
    }

    static class ViewHolder {
        TextView name;
        TextView category;
        TextView address;
        TextView distance;
        ImageView image;
        ProgressView progress;
        ImageView menuButton;
    }

    /**
     * Starts from the event image; POI switches to the place image, EVENT keeps the event image,
     * and any other type also keeps it. A null listType makes the switch throw
     * NullPointerException.
     */
    static Bitmap getDefaultBitmap(Context context, PlaceType listType) {
        Bitmap defImg = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.img_default_event_2016)).getBitmap();
        switch (listType) {
            case POI:
                defImg = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.img_default_place_2016)).getBitmap();
                break;
            case EVENT:
                defImg = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.img_default_event_2016)).getBitmap();
            default:
        }
        return (defImg);
    }

    /**
     * ImageAware that crops every bitmap set through it into a circle of the wishlist_circle size,
     * for both loaded images and the fallback on failure.
     */
    class CircleImageAware extends ImageViewAware {

        public CircleImageAware(ImageView imageView) {
            super(imageView, false);
        }

        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            Bitmap bmp = AppUtils.circleThumbnail(getContext(), bitmap,
                    R.dimen.wishlist_circle);

            ImageView imageView = (ImageView)view;
            imageView.setImageBitmap(bmp);
        }
    }

    /**
     * The highlight is drawn in getView, so the list is redrawn right away; pass -1 to clear it.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    /**
     * The themed wrapper applies the MyPopupMenu style to the popup, centred on the clicked view.
     */
    final void showPopupMenu(View view, int position) {
        // view is the anchor view
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
        PopupMenu menu = new PopupMenu(wrapper, view, Gravity.CENTER);
        MenuInflater menuInflater = menu.getMenuInflater();
        menuInflater.inflate(R.menu.menu_show_map, menu.getMenu());
        // The click handler captures the position so the chosen entry acts on this row's item.
        menu.setOnMenuItemClickListener(new ItemMenuItemClickListener(this, position));
        menu.show();
    }

    private static int getBlackColor(Context context) {
        return ContextCompat.getColor(context, R.color.black);
    }

    public List<WishListEvent> getItems() {
        return items;
    }

    /**
     * Filters using both the live list and the separate list built in the constructor, with this
     * adapter passed along.
     */
    public void filterItems(String query) {
        AppUtils.filterItems(query, this, this.items, this.originalItems);
    }
}
