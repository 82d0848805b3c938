/*
 * Binds a list of TourItem objects to RecyclerView rows. onCreateViewHolder inflates
 * R.layout.item_wl, and TourViewHolder looks up its views and sets fonts once; onBindViewHolder
 * passes each position to bindItem, which fills title, formatted duration, remark and image.
 * Images load asynchronously through ImageLoader into a CircleImageAware, with TourImageListener
 * driving the spinner and placeholder. Row clicks go from the holder to the OnItemClickListener
 * given to setOnItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.rey.material.widget.ProgressView;

import it.ixdevex.jol.R;

import java.util.ArrayList;
import java.util.List;

public class TourItemAdapter extends RecyclerView.Adapter<TourItemAdapter.TourViewHolder> {

    Context context;

    /**
     * Null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    OnItemClickListener itemClickListener;

    private final String logTag = "TourItemAdapter";
    /**
     * The same List object the constructor received, not a copy; getItem, getItemCount and
     * bindItem all read it.
     */
    private List<TourItem> items;
    private List<TourItem> allItems;
    private int selectedPosition = -1;


    public TourItemAdapter(Context context, List<TourItem> items) {
        this.context = context;
        this.items = items;
        this.allItems = new ArrayList<>();
        allItems.addAll(items);
    }

    public TourItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public TourViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_wl, parent, false);
        return new TourViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final TourViewHolder holder, final int position) {
        bindItem(holder, position);
    }

    /**
     * Sets both the shown and the hidden state of the circle background, place view, letter view
     * and image background, so nothing from a recycled row survives.
     */
    public void bindItem(TourViewHolder holder, final int position) {
        final TourItem item = items.get(position);

        // A tour with notes gets the red circle behind the image; otherwise the background is
        // cleared.
        if (item.getNotes() != null)
            holder.circleBackground.setBackground(context.getResources().getDrawable(R.drawable.red_circle));
        else
            holder.circleBackground.setBackground(null);

        // The duration is multiplied by 1000 before formatting, so a duration of 90 is passed to
        // formatDuration as 90000.
        int duration = 0;
        if(item.getDuration() != 0){
            duration = item.getDuration();
        }
        Log.d("TourItemAdapter","LA distance stringa è"+duration);
        String formattedDuration = AppUtils.formatDuration(context, duration * 1000);

        holder.dateView.setText(formattedDuration);
        Log.d("TourItemAdapter","LA durata stringa è"+formattedDuration);
        String name = item.getTitle() == null ? context.getString(R.string.unknownTitle) : item.getTitle();
        holder.nameView.setText(name);
        holder.categoryView.setVisibility(View.GONE);
        // When remark is null the place view is hidden; a recycled holder shows it again for a
        // remark.
        if (item.getRemark() != null) {
            holder.placeView.setText(item.getRemark());
            holder.placeView.setVisibility(View.VISIBLE);
        } else
            holder.placeView.setVisibility(View.GONE);

        // The tag records which position this image view was last bound to.
        holder.imageView.setTag(position);
        // A load still running for the tour this holder showed before must not land here.
        ImageLoader.getInstance().cancelDisplayTask(holder.imageView);

        // Tours with notes show the letter view over a red circle instead of a picture, and no
        // load is started for them.
        if (item.getNotes() != null) {
            holder.imageView.setImageBitmap(null);
            holder.imageView.setBackground(context.getResources().getDrawable(R.drawable.red_circle));
            holder.letterView.setVisibility(View.VISIBLE);
        }
        else {
            holder.letterView.setVisibility(View.GONE);
            holder.imageView.setBackground(null);
            if (item.getPicture() != null && !item.getPicture().equals("")) {
                // Only spaces are encoded, e.g. 'a b.jpg' becomes 'a%20b.jpg'; other characters
                // pass through unchanged.
                String imageUrl = item.getPicture().replaceAll(" ", "%20");

                // Load the image into a circular target
                CircleImageAware imageAware = new CircleImageAware(holder.imageView);
                // TourImageListener sets the placeholder and spinner when the load starts and the
                // final bitmap when it ends.
                ImageLoader.getInstance().displayImage(imageUrl, imageAware, new TourImageListener(this, imageAware, holder));
            } else {
                // No picture: the spinner is stopped and any bitmap of a previously bound tour is
                // cleared.
                holder.progressView.stop();
                holder.imageView.setImageBitmap(null);
            }
        }
    }

    /**
     * Image target that crops every bitmap the loader sets into a circle before showing it; the
     * false argument tells the library not to check the view's actual size.
     */
    class CircleImageAware extends ImageViewAware {
        public CircleImageAware(ImageView imageView) {
            super(imageView, false);
        }

        @Override
        protected void setImageBitmapInto(Bitmap bitmap, View view) {
            // Crops to the R.dimen.wishlist_circle size using the adapter's context.
            Bitmap croppedBitmap = AppUtils.circleThumbnail(context, bitmap, R.dimen.wishlist_circle);
            ((ImageView) view).setImageBitmap(croppedBitmap);
        }
    }

    /**
     * Fallback bitmap for tours; the cast requires ic_default_tour_2016 to resolve to a
     * BitmapDrawable, otherwise it throws ClassCastException.
     */
    static Bitmap getDefaultImage(Context context) {
        return ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ic_default_tour_2016)).getBitmap();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<TourItem> getItems() {
        return items;
    }

    /**
     * Holds one row's views, looked up once when the holder is created, and forwards clicks on its
     * container to the adapter's listener.
     */
    public class TourViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView categoryView;
        public TextView placeView;
        public TextView dateView;
        public TextView dateEndView;
        public TextView distanceView;

        public ImageView imageView;
        public ProgressView progressView;
        public TextView letterView;
        public RelativeLayout circleBackground;

        public LinearLayout containerView;


        /**
         * Every id must exist in the inflated layout or findViewById returns null; a null
         * container view makes setOnClickListener throw here.
         */
        public TourViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.textName2);
            categoryView = (TextView) itemView.findViewById(R.id.textCategory2);
            placeView = (TextView) itemView.findViewById(R.id.textPlace2);
            dateView = (TextView) itemView.findViewById(R.id.textViewDate2);
            dateEndView = (TextView) itemView.findViewById(R.id.textViewDateEnd2);
            distanceView = (TextView) itemView.findViewById(R.id.textDistance2);
            imageView = (ImageView) itemView.findViewById(R.id.imageDetail);
            circleBackground = (RelativeLayout) itemView.findViewById(com.rey.material.R.id.image);
            progressView = (ProgressView) itemView.findViewById(R.id.progressBarEvents);
            letterView = (TextView) itemView.findViewById(R.id.custom_letter);
            containerView = (LinearLayout) itemView.findViewById(R.id.itemEvent);
            containerView.setOnClickListener(this);

            AppUtils.applyFont(context, nameView, "MuseoSans_1.otf");
            AppUtils.applyFont(context, categoryView, "MuseoSans-300.otf");
            AppUtils.applyFont(context, placeView, "MuseoSans-300.otf");
            AppUtils.applyFont(context, dateView, "MuseoSans-300.otf");
            AppUtils.applyFont(context, dateEndView, "MuseoSans-300.otf");
            AppUtils.applyFont(context, distanceView, "MuseoSans-300.otf");
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the position at click time, which is NO_POSITION if the row
            // was just removed; the listener receives it as is.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void applyFilter(String filter) {
    }
}
