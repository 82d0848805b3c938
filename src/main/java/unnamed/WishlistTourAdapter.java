/*
 * Backs a RecyclerView list of tour points of interest. Without position mode, each row's button
 * toggles the item's highlighted flag and its own look; with position mode the button is hidden
 * and the row shows its 1-based position and, optionally, an arrow. Place text and the round
 * thumbnail may arrive through async work whose late results are dropped once the row shows
 * another item. Row taps go to the ItemClickListener, drag moves and swipes go to the
 * TourListener, and the row menu goes to a MapMenuItemListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rey.material.widget.ProgressView;

import it.ixdevex.jol.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WishlistTourAdapter extends RecyclerView.Adapter implements ItemTouchHelperAdapter {

    /**
     * When true, rows show their position instead of the add/remove button. Only the six-argument
     * constructor sets it.
     */
    private boolean positionMode = false;
    private boolean showArrow = false;
    /**
     * A value of -1 means no row is highlighted; bind compares each row's position against this
     * value.
     */
    private int selectedPosition = -1;
    Context context;
    List<WishListEvent> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever builds ItemViewHolder instances.
        bindViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Receives the items touched by drags and swipes. It stays null unless the six-argument
     * constructor is used, so moves and dismisses need that constructor.
     */
    private TourListener changeListener;
    /**
     * When non-null, every row shows its menu button; bind tests this field to decide.
     */
    WishlistUpdateListener moreListener;


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Reports the items at the source and target positions to the change listener, for example
        // positions 2 and 0. The list itself is not reordered here, and the method returns true in
        // every case.
        ArrayList<WishListEvent> changedItems = new ArrayList<>();
        changedItems.add(items.get(fromPosition));
        changedItems.add(items.get(toPosition));
        changeListener.onItemsChanged(changedItems);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // Only the single item at the swiped position is reported. The item stays in the list, and
        // no removal is notified to the RecyclerView.
        ArrayList<WishListEvent> changedItems = new ArrayList<>();

        changedItems.add(items.get(position));
        changeListener.onItemsChanged(changedItems);
    }

    /**
     * Receives the whole row view and its adapter position when the row body is tapped.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds one row's views. The constructor looks them up by id and sets the fonts, colours and
     * typefaces that bind does not touch afterwards.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textName, textCategory, textPlace, textDate, textDateEnd, textDistance;
        public RelativeLayout ovalContainer;
        public ImageView image;
        public ProgressView progressBar;
        public RelativeLayout addButtonContainer;
        public Button addButton;
        public TextView positionText;
        public ImageView menuButton;
        RelativeLayout positionContainer;
        RelativeLayout arrowLayout;

        public LinearLayout itemEventLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);

            textName = (TextView) itemView.findViewById(R.id.textName2);
            textCategory = (TextView) itemView.findViewById(R.id.textCategory2);
            textPlace = (TextView) itemView.findViewById(R.id.textPlace2);
            textDate = (TextView) itemView.findViewById(R.id.textViewDate2);
            textDateEnd = (TextView) itemView.findViewById(R.id.textViewDateEnd2);
            textDistance = (TextView) itemView.findViewById(R.id.textDistance2);
            ovalContainer = (RelativeLayout) itemView.findViewById(com.rey.material.R.id.oval);
            image = (ImageView) itemView.findViewById(R.id.imageDetail);
            progressBar = (ProgressView) itemView.findViewById(R.id.progressBarEvents);
            addButtonContainer = (RelativeLayout) itemView.findViewById(R.id.button_item_add);
            addButton = (Button) itemView.findViewById(R.id.addItemInWL);
            positionText = (TextView) itemView.findViewById(R.id.position);
            menuButton = (ImageView) itemView.findViewById(R.id.menuBtn);
            positionContainer = (RelativeLayout) itemView.findViewById(R.id.container_position);
            arrowLayout = (RelativeLayout) itemView.findViewById(R.id.arrow);
            itemEventLayout = (LinearLayout) itemView.findViewById(R.id.itemEvent);
            // Row clicks are taken on the itemEvent layout, with the holder itself as the
            // listener.
            itemEventLayout.setOnClickListener(this);

            textName.setTypeface(null, Typeface.BOLD_ITALIC);
            // Uses the enclosing adapter's context field, so a holder can only be created from an
            // adapter instance that has its context set.
            textName.setTextColor(ContextCompat.getColor(context, R.color.grayDark));
            textCategory.setTextColor(ContextCompat.getColor(context, R.color.search_color_general));
            textCategory.setTypeface(null, Typeface.BOLD_ITALIC);
            addButtonContainer.setVisibility(View.VISIBLE);
            ovalContainer.setVisibility(View.GONE);


            AppUtils.applyFont(context, textName, "MuseoSans_1.otf");
            AppUtils.applyFont(context, textCategory, "MuseoSans-300.otf");
            AppUtils.applyFont(context, textDistance, "MuseoSans-300.otf");
            AppUtils.applyFont(context, textPlace, "MuseoSans-300.otf");
            AppUtils.applyFont(context, textDate, "MuseoSans-300.otf");
            AppUtils.applyFont(context, textDateEnd, "MuseoSans-300.otf");

        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a row is being
                // removed or right after a data change; the value is passed on as is.
                itemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }
    }

    private ItemClickListener itemClickListener;


    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Depends on items being non-null; both constructors store the list exactly as given.
        return items.size();
    }

    /**
     * Leaves position mode off, the arrow hidden, no selection and both listeners null.
     */
    public WishlistTourAdapter(Context context, List<WishListEvent> items) {
        this.context = context;
        this.items = items;
    }

    public WishlistTourAdapter(Context context, List<WishListEvent> items, boolean positionMode, boolean showArrow, TourListener changeListener, WishlistUpdateListener moreListener) {
        this.context = context;
        this.items = items;
        this.positionMode = positionMode;
        this.showArrow = showArrow;
        this.changeListener = changeListener;
        this.moreListener = moreListener;
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wl, parent, false);

        ItemViewHolder holder = new ItemViewHolder(rowView);

        return holder;
    }


    /**
     * Rows are recycled. Any view one item changes keeps that state for the next item unless a
     * branch below sets it again, which is why visibility and text are set on each path.
     */
    public void bindViewHolder(final ItemViewHolder holder, final int position) {
        final WishListEvent item = items.get(position);

        Log.d("AdapterTour", "bool: " + item.isHighlighted());

        // Without position mode, the button starts from the item's highlighted flag. For example,
        // a row showing ADD turns red and reads REMOVE on click, and the item's flag becomes true.
        if (!positionMode) {
            if (item.isHighlighted()) {
                holder.addButton.setText("REMOVE");
                holder.addButton.setBackground(context.getResources().getDrawable(R.drawable.filter_custom_red));
                holder.addButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.addButton.setText("ADD");
                holder.addButton.setBackground(context.getResources().getDrawable(R.drawable.bg_more_white));
                holder.addButton.setTextColor(ContextCompat.getColor(context, R.color.blue_2016));
            }

            // The listener closes over this bind's item and holder. Each bind replaces it, so a
            // reused row toggles the item it currently shows.
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (item.isHighlighted()) {
                        holder.addButton.setText("ADD");
                        holder.addButton.setBackground(context.getResources().getDrawable(R.drawable.bg_more_white));
                        holder.addButton.setTextColor(ContextCompat.getColor(context, R.color.blue_2016));
                        item.setHighlighted(false);
                    } else {
                        holder.addButton.setText("REMOVE");
                        holder.addButton.setBackground(context.getResources().getDrawable(R.drawable.filter_custom_red));
                        holder.addButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                        item.setHighlighted(true);
                    }

                }
            });
        } else {
            // In position mode the arrow is shown only when showArrow is true. It is never hidden
            // again here, so the row layout's default decides the false case.
            holder.addButton.setVisibility(View.GONE);
            if (showArrow) {
                holder.arrowLayout.setVisibility(View.VISIBLE);
            }
            holder.positionContainer.setVisibility(View.VISIBLE);
            // Shown 1-based: the row at position 0 reads 1.
            holder.positionText.setText(String.valueOf(position + 1));
        }

        // The row at selectedPosition gets the highlight colour. setSelectedPosition redraws every
        // row, so the highlight moves.
        if (position == selectedPosition) {
            holder.itemEventLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_highlighted));
        } else {
            holder.itemEventLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.nearby_item_background_unselected));
        }

        if (moreListener != null) {
            holder.menuButton.setVisibility(View.VISIBLE);
            // The menu is built with the position captured at this bind.
            holder.menuButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v, position);
                }
            });
        } else {
            holder.menuButton.setVisibility(View.GONE);
        }

        // The title goes through emptyIfNull and HTML parsing; toString keeps only the plain text
        // and drops any styling.
        holder.textName.setText(Html.fromHtml(AppUtils.emptyIfNull(item.getTitle())).toString());

        if (item.getCategory() != null) {
            // The category keeps the spans from the HTML parse, unlike the title.
            holder.textCategory.setText(Html.fromHtml(AppUtils.emptyIfNull(item.getCategory())));
        } else {
            // A null category falls back to a fixed English label.
            holder.textCategory.setText("Generic category");
        }

        // Place name first, then a resolved address from coordinates, else the place line is
        // hidden. The tag lets a late address tell whether the row still shows this item.
        holder.textPlace.setTag(item);
        holder.textPlace.setVisibility(View.VISIBLE);
        // A null or empty address moves on to the coordinates. getPlace() itself must not return
        // null.
        if (item.getPlace().getAddress() != null && !item.getPlace().getAddress().isEmpty()) {
            // The address is upper-cased with Italian locale rules.
            holder.textPlace.setText(item.getPlace().getAddress().toUpperCase(Locale.ITALIAN));
        } else if (item.getLat() != null && item.getLon() != null) {
            Location location = new Location("");
            location.setLatitude(item.getLat());
            location.setLongitude(item.getLon());
            // The text is cleared first, so a reused row does not show the previous item's place
            // while the address loads.
            holder.textPlace.setText("");
            // The result arrives later through AddressHandler, which checks the tag set above
            // before writing.
            AddressResolver.reverseGeocodeAsync(location, context, new AddressHandler(holder.textPlace, item));


        } else {
            holder.textPlace.setVisibility(View.GONE);
        }

        // Dates show only when both start and end times exist; they are then put before the
        // category, for example "12 Mar / Museum". The date view stays hidden unless the range
        // below shows it, so a recycled row keeps no earlier date.
        holder.textDate.setVisibility(View.GONE);
        // The empty statement makes a missing start or end time do nothing, which leaves the date
        // view hidden.
        if (item.getTime() == null || item.getTimeEnd() == null)
            ;
        else {
            // An attend date, when present, takes precedence over the time range and is formatted
            // as day and short month.
            if (item.getAttendeDate() != null) {
                String date = item.getAttendeDate();

                holder.textCategory.setText(DateTimeUtils.formatDate(date, "dd MMM") + " / " + holder.textCategory.getText());
                holder.textDateEnd.setVisibility(View.GONE);
            } else {

                // The range helper fills both date views, but only textDate's text is then placed
                // in front of the category.
                DateTimeUtils.showDateRangeTwoViews(
                        DateTimeUtils.splitDateTime(
                                item.getTime()),
                        DateTimeUtils.splitDateTime(
                                item.getTimeEnd()),
                        holder.textDate,
                        holder.textDateEnd);
                holder.textCategory.setText(holder.textDate.getText() + " / " + holder.textCategory.getText());
            }
        }
        // Hidden on every path, so textDateEnd never shows even when the range helper has set its
        // text.
        holder.textDateEnd.setVisibility(View.GONE);

        if (item.getDistance() != null) {
            // The distance is printed as given, with two leading spaces and a metre suffix; 350
            // becomes "  350 m".
            holder.textDistance.setText("  " + item.getDistance() + " m");
            holder.textDistance.setVisibility(View.VISIBLE);
        } else {
            holder.textDistance.setVisibility(View.GONE);
        }

        // Tagged with the item; the image callbacks below write to the holder only while it still
        // shows this item.
        holder.image.setTag(item);

        // The circle dimension in pixels is used as both the width and height of the requested
        // image; the int cast truncates, so 120.5 becomes 120.
        int thumbnailSize = (int) context.getResources().getDimension(R.dimen.wishlist_circle);


        if (item.getImageURL() != null && !item.getImageURL().equals("")) {
            // Spaces become %20 so the URL can be loaded; all other characters are left unchanged.
            String imageUrl = item.getImageURL().replaceAll(" ", "%20");

            ImageLoader.getInstance().loadImage(imageUrl, new ImageSize(thumbnailSize, thumbnailSize), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // A default circle is shown at once and the spinner is started. Unlike the
                    // callbacks below, this one writes to the holder without a tag check.
                    Bitmap defaultBitmap = loadDefaultBitmap(context);
                    Bitmap result = AppUtils.circleThumbnail(context, defaultBitmap, R.dimen.wishlist_circle);
                    holder.image.setImageBitmap(result);
                    holder.progressBar.start();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (holder.image.getTag() != item)
                        return;
                    // On failure the spinner is hidden and stopped, and the default circle
                    // replaces the placeholder.
                    holder.progressBar.setVisibility(View.GONE);
                    if (context != null) {
                        Bitmap defaultBitmap = loadDefaultBitmap(context);
                        Bitmap result = AppUtils.circleThumbnail(context, defaultBitmap, R.dimen.wishlist_circle);
                        holder.progressBar.stop();
                        holder.image.setImageBitmap(result);
                    }

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (holder.image.getTag() != item)
                        return;
                    // The loaded bitmap is cropped to a circle of the same dimension before it is
                    // shown.
                    Bitmap result = AppUtils.circleThumbnail(context, loadedImage, R.dimen.wishlist_circle);
                    holder.progressBar.stop();
                    holder.image.setImageBitmap(result);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        } else {
            // With no URL, the default circle is shown directly, the spinner is stopped and no
            // load is started.
            Bitmap defaultBitmap = loadDefaultBitmap(context);
            Bitmap result = AppUtils.circleThumbnail(context, defaultBitmap, R.dimen.wishlist_circle);
            holder.image.setImageBitmap(result);
            holder.progressBar.stop();
        }

    }

    /**
     * Load default bitmap from drawable
     *
     * @param context current context
     * @return the bitmap
     */
    private static Bitmap loadDefaultBitmap(Context context) {

        // The cast holds only while this resource is a bitmap drawable; a vector or shape drawable
        // would throw a ClassCastException.
        BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_default_tour_2016);
        return drawable.getBitmap();
    }

    /**
     * Receives the geocoding result; for message 1 it shows the text before the first colon in
     * upper case, if the view is still tagged with the item the address was asked for.
     */
    class AddressHandler extends Handler {
        private TextView addressView;
        private Object item;

        public AddressHandler(TextView addressView, Object item) {
            this.addressView = addressView;
            this.item = item;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (addressView.getTag() != item)
                        break;
                    // The handler expects the text under the "address" key. A missing key gives
                    // null, and the split would then throw.
                    Bundle data = msg.getData();
                    String address = data.getString("address");
                    // Only the text before the first colon is kept; "Main St 1:Town" is shown as
                    // "MAIN ST 1".
                    String[] split = address.split(":");
                    address = split[0];
                    addressView.setText(address.toUpperCase(Locale.ITALIAN));
                // Case 1 falls through to default, which only breaks.
                default:
                    break;
            }
        }
    }

    public int getSize() {
        // Returns the same count as getItemCount.
        return items.size();
    }

    public List<WishListEvent> getItems() {
        // Returns the adapter's own list, not a copy; AdapterItemClickRelay reads items from it by
        // position.
        return items;
    }

    public void setItems(List<WishListEvent> items) {
        // Only swaps the reference; notifyDataSetChanged must follow for the rows to redraw.
        this.items = items;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Redraws every row, so both the old and the new selected row update; -1 clears the
        // highlight.
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    private void showPopupMenu(View v, int position) {
        // The themed wrapper makes the popup use the MyPopupMenu style.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.MyPopupMenu);
        PopupMenu popupMenu = new PopupMenu(wrapper, v, Gravity.CENTER);
        popupMenu.getMenuInflater().inflate(R.menu.menu_show_map, popupMenu.getMenu());
        // Menu choices are handed to a listener that holds this adapter and the row position.
        popupMenu.setOnMenuItemClickListener(new MapMenuItemListener(this, position));
        popupMenu.show();
    }
}
