/*
 * Renders WishListEvent items as list rows. Each row shows a title, a category (for events
 * prefixed with day and month), a distance, an address, a circular thumbnail loaded
 * asynchronously, and icons for cached and highlighted items. getCount, getItemAt and getView all
 * read the items list given to the constructor. Thumbnails go through ImageLoader with a
 * CircleImageAware wrapper that crops each loaded bitmap into a circle; a circular placeholder is
 * shown in the meantime. The heart icon and the popup's add/remove choice are both decided by
 * whether CacheData holds the item's id.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.rey.material.widget.ProgressView;

import it.ixdevex.jol.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class NearbyAdapter extends ArrayAdapter {
    /**
     * Chooses the placeholder bitmap by item type: POI gets the place image, and any other type
     * keeps the event image.
     */
    static Bitmap getDefaultImage(Context ctx, PlaceType type) {

        Bitmap def = ((BitmapDrawable) ContextCompat.getDrawable(ctx, R.drawable.img_default_event_2016)).getBitmap();

        switch (type) {
            case EVENT:
                def = ((BitmapDrawable) ContextCompat.getDrawable(ctx, R.drawable.img_default_event_2016)).getBitmap();
                break;
            case POI:
                def = ((BitmapDrawable) ContextCompat.getDrawable(ctx, R.drawable.img_default_place_2016)).getBitmap();
                break;
        }
        return def;
    }

    /**
     * Decides the placeholder image and whether the category line carries a date. The constructor
     * overwrites this default.
     */
    PlaceType type = PlaceType.POI;
    /**
     * When null, the menu button is hidden and no click handlers are attached in getView.
     */
    WishlistUpdateListener listener;
    /**
     * A copy of the initial items, handed to AppUtils.filterItems together with items.
     */
    private List<WishListEvent> filteredItems;

    @Override
    public Object getItem(int position) {
        // Delegates to getItemAt, which reads items by index.
        return getItemAt(position);
    }

    Activity activity;
    List<WishListEvent> items;

    private int layoutResId;


    /**
     * The row drawn with the highlight color; INVALID_POSITION means no row is highlighted.
     */
    private int highlightedPosition = ListView.INVALID_POSITION;

    public NearbyAdapter(final Activity context, int layoutResourceId, List<WishListEvent> objects, PlaceType type, WishlistUpdateListener listener) {
        super(context, layoutResourceId, objects);

        this.layoutResId = layoutResourceId;
        this.activity = context;
        this.items = objects;

        this.type = type;
        this.listener = listener;
        // A separate ArrayList copy, so later additions to or removals from items do not show up
        // in filteredItems.
        filteredItems = new ArrayList<WishListEvent>(items);

    }

    public List<WishListEvent> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public WishListEvent getItemAt(int pos) {
        return items.get(pos);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NearbyViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so no parent ViewGroup is used to build the layout
            // params of the row's root.
            convertView = inflater.inflate(layoutResId, null);
            holder = new NearbyViewHolder();
            holder.itemName = (TextView) convertView
                    .findViewById(R.id.itemNameTxt);
            holder.distance = (TextView) convertView.findViewById(R.id.itemDistance);
            holder.category = (TextView) convertView.findViewById(R.id.itemCatTxt);
            holder.thumb = (ImageView) convertView.findViewById(R.id.itemThumb);
            holder.address = (TextView) convertView.findViewById(R.id.itemAddress);
            holder.progressView = (ProgressView) convertView.findViewById(R.id.itemThumbPB);
            holder.menuButton = (ImageView) convertView.findViewById(R.id.menuBtn);
            holder.friendsIcon = (ImageView) convertView.findViewById(R.id.imageViewListFriends);
            holder.heartIcon = (ImageView) convertView.findViewById(R.id.imageViewListHeart);

            // The holder is stored in the tag and read back below, for new and recycled rows
            // alike.
            convertView.setTag(holder);
        }

        // The minimum row height is a quarter of the list height; for example, 800 pixels gives
        // 200.
        int elemHeight = parent.getHeight()/4;

        convertView.setMinimumHeight(elemHeight);


        WishListEvent item = items.get(position);

        holder = (NearbyViewHolder) convertView.getTag();
        // Fonts are applied on every bind, whether the row is new or recycled.
        AppUtils.applyFont(activity, holder.itemName, "Asap-BoldItalic.otf");
        AppUtils.applyFont(activity, holder.distance, "Asap-Italic.otf");
        AppUtils.applyFont(activity, holder.category, "Asap-Regular.otf");
        AppUtils.applyFont(activity, holder.address, "Asap-Regular.otf");

        String title = item.getTitle();
        if (title == null)
            title = getContext().getString(R.string.unknownTitle);
        holder.itemName.setText(title);

        // The distance string is multiplied by 1000 to get metres, so "1.25" becomes 1250.0. A
        // missing distance stays 0, and a non-numeric string makes parseDouble throw.
        double distanceMeters = new Double("0");
        if(item.getDistance()!=null)
            distanceMeters =  Double.parseDouble(item.getDistance())*1000;

        // Events show the category, replaced by day, month and category when the time parses.
        // Every other type shows only the category.
        if (this.type== PlaceType.EVENT){
            holder.category.setText(item.getCategory()!=null?item.getCategory():"");
            if (item.getTime() != null) {

                try{
                    Date start = DateTimeUtils.parseDateTime(item.getTime());

                    // Day and month are formatted in GMT, matching how the time string is parsed;
                    // a failed parse leaves the plain category set above.
                    SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
                    // Set this to whatever you were parsing against
                    monthDate.setTimeZone(TimeZone.getTimeZone("GMT"));

                    SimpleDateFormat dayDate = new SimpleDateFormat("dd");
                    // Set this to whatever you were parsing against
                    dayDate.setTimeZone(TimeZone.getTimeZone("GMT"));


                    // Both formats use GMT. For example, a start on 5 March gives day "05" and a
                    // short month name in the default locale, such as "Mar".
                    String day = dayDate.format(start);
                    String month = monthDate.format(start);

                    String category = item.getCategory()!=null? item.getCategory():"";
                    // The resource string decides how day, month and category are arranged in the
                    // text.
                    String formatedText = getContext().getString(R.string.nearby_adapter_format_category,day,month,category);
                    holder.category.setText(formatedText);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            AppUtils.formatWalkingTime(activity,distanceMeters);

            holder.category.setText(item.getCategory()!=null?item.getCategory():"");
        }
        // Distance text is set for every type, from 0 metres when the distance is missing.
        String distance = AppUtils.formatDistance(distanceMeters);
        holder.distance.setText(distance);

        // The address stays blank when the place or its address is missing.
        holder.address.setText(item.getPlace()!=null && item.getPlace().getAddress()!=null?item.getPlace().getAddress():"");

        // A missing URL, an empty one, or one containing "miscellaneous" gets the circular
        // placeholder, and the progress view is stopped straight away.
        if (item.getImageURL() == null || item.getImageURL().equals("") || item.getImageURL().contains("miscellaneous")) {
            Bitmap currentBitmap = AppUtils.circleThumbnail(getContext(), getDefaultImage(activity, type), R.dimen.nearby_circle);
            holder.thumb.setImageBitmap(currentBitmap);
            holder.progressView.stop();
        } else {

            //download the image or uses an already downlaoded one
            String url = item.getImageURL().replaceAll(" ", "%20");
            // Spaces in the URL were percent-encoded just above. The wrapper draws the loaded
            // bitmap into the thumb as a circle.
            CircleImageAware iv = new CircleImageAware(holder.thumb);

            //show the default image while loading
            Bitmap currentBitmap = AppUtils.circleThumbnail(getContext(), getDefaultImage(activity, type), R.dimen.nearby_circle);

            // The placeholder is set before loading starts, so a recycled row does not keep the
            // previous item's picture while the new one loads.
            holder.thumb.setImageBitmap(currentBitmap);
            ImageLoader.getInstance().displayImage(url, iv, new NearbyImageLoadingListener(this, holder, iv));
        }

        // Only the row at highlightedPosition gets the highlight color; every other row is reset
        // to the unselected color, because recycled rows keep their old background.
        if (position == highlightedPosition) {
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.gray_highlighted));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.nearby_item_background_unselected));
        }

        if (listener != null) {
            holder.menuButton.setVisibility(View.VISIBLE);
            // Both handlers capture this row's position and are reassigned on every bind, so a
            // recycled row acts on its current item.
            holder.menuButton.setOnClickListener(new NearbyMenuClickListener(this,position));
            holder.thumb.setOnClickListener(new AnimatedClickListener(this, position));
        } else
            holder.menuButton.setVisibility(View.GONE);

        //if is in the cache changes the icon
        WishListEvent cachedItem = CacheData.getItem(activity,items.get(position).getItemId());
        // A non-null cache entry for the item's id shows the heart icon.
        if(cachedItem == null){
            holder.heartIcon.setVisibility(View.GONE);
        } else{
            holder.heartIcon.setVisibility(View.VISIBLE);
        }

        //if is active changes the icon
        if(items.get(position).isHighlighted()){
            // The item's own isHighlighted flag drives the friends icon, independently of
            // highlightedPosition.
            holder.friendsIcon.setVisibility(View.VISIBLE);
        }
        else{
            holder.friendsIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    //shows the popup to add or remove the item from the wishlist
    final void showContextMenu(View v, int pos) {
        // The popup is anchored at the tapped view. Its entries come from the menu resource, and
        // exactly one of add or remove is made visible, depending on whether CacheData holds the
        // item.
        PopupMenu popup = new PopupMenu(activity, v, Gravity.CENTER);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.nearby_context_menu, popup.getMenu());
        MenuItem addItem = popup.getMenu().findItem(R.id.add_wl);
        MenuItem removeItem = popup.getMenu().findItem(R.id.remove_wl);
        WishListEvent cachedItem = CacheData.getItem(activity,items.get(pos).getItemId());
        if(cachedItem == null){
            addItem.setVisible(true);
            removeItem.setVisible(false);
        }else{
            addItem.setVisible(false);
            removeItem.setVisible(true);
        }
        // The row position is passed along so the click handler can reach the item.
        popup.setOnMenuItemClickListener(new NearbyMenuItemClickListener(this, pos));
        popup.show();
    }

    public void setHighlightedPosition(int highlightedPosition) {
        // Pass INVALID_POSITION to clear the highlight. notifyDataSetChanged makes the visible
        // rows redraw with their new backgrounds.
        this.highlightedPosition = highlightedPosition;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views so a recycled row skips findViewById.
     */
    static class NearbyViewHolder {
        public TextView itemName;
        public TextView distance;
        public TextView address;
        public TextView category;
        public ImageView thumb;
        public ProgressView progressView;
        public ImageView menuButton;
        public ImageView friendsIcon;
        public ImageView heartIcon;
    }

    class CircleImageAware extends ImageViewAware {

        public CircleImageAware(ImageView imageView) {
            // The false flag tells ImageViewAware not to check the view's actual size.
            super(imageView, false);
        }

        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            // Every loaded bitmap is cropped to a circle sized by nearby_circle before it is set,
            // matching the placeholder's shape.
            Bitmap currentBitmap = AppUtils.circleThumbnail(getContext(), bitmap, R.dimen.nearby_circle);
            ImageView imageView = (ImageView) view;
            imageView.setImageBitmap(currentBitmap);
        }
    }

    /**
     * Passes the query, this adapter and both lists to AppUtils.filterItems. The list returned is
     * items, the one getView reads.
     */
    public List<WishListEvent> filter(String query) {
        AppUtils.filterItems(query, this, items, filteredItems);
        return items;
    }
}
