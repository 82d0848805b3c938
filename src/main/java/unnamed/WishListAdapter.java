/*
 * Binds WishListEvent items to rows of a ListFragment, showing name, category, address, distance,
 * a circular image and an optional context-menu button. Images load through the shared ImageLoader
 * with PlaceImageLoadingListener. Missing addresses are resolved from coordinates by
 * AddressResolver and written back by AddressHandler. Taps on the image or menu go to small
 * listener classes that keep this adapter and the row position. Each bound row slides in
 * vertically, from below or above depending on how its position compares with the previously bound
 * one. allItems is a copy of the initial data that filterItems passes, along with items, to
 * AppUtils.filterItems.
 */
package unnamed;

import unnamed.SearchType.ListKind;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.rey.material.widget.ProgressView;

import it.ixdevex.jol.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WishListAdapter extends ArrayAdapter<WishListEvent>  {

	/**
	 * This is the same list the ArrayAdapter was built with. The listener classes read it by
	 * position.
	 */
	ArrayList<WishListEvent> items;
	private int layoutResId;
	Context context;
	private ObjectAnimator currentAnimator;
	private final long animationDuration = 300;
	private int screenHeight;
	/**
	 * lastPosition is the last bound position and maxPosition the highest so far. Both start at
	 * -1, so the first row, at position 0, counts as newer and slides up from the bottom.
	 */
	private int lastPosition, maxPosition;
	/**
	 * The copy is taken once in the constructor, so items added to the list later are not in it.
	 */
	private ArrayList<WishListEvent> allItems;
	ListKind listType;
	WishlistUpdateListener listener;
	ListFragment fragment;

	public WishListAdapter(ListFragment parent, int layoutResourceId, int textViewResourceId, ArrayList<WishListEvent> data, ListKind listType, WishlistUpdateListener listener) {
		super(parent.getActivity(), layoutResourceId, textViewResourceId, data);
		this.fragment = parent;
		this.layoutResId = layoutResourceId;
		this.items = data;
		this.listType = listType;
		this.context = parent.getActivity();
		this.lastPosition = -1;
		this.maxPosition = -1;
		// The display height in pixels serves as the start offset of every slide-in animation.
		this.screenHeight = AppUtils.displayHeight(parent.getActivity().getWindowManager().getDefaultDisplay());
		allItems = new ArrayList<WishListEvent>();
		allItems.addAll(items);
		this.listener = listener;
	}	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;
		final WishListEvent item = items.get(position);


		// Every field below is set in each of its branches, so a recycled convertView shows
		// nothing left over from its previous item.
		if (row == null) {
			row = ((Activity) context).getLayoutInflater().inflate(layoutResId,
					null);
		}

		TextView poiName = (TextView) row.findViewById(R.id.poiName);
		
		poiName.setTextColor(getContext().getResources().getColor(R.color.grayDark));
		poiName.setTypeface(null, Typeface.ITALIC|Typeface.BOLD);
		
		TextView poiCategory = (TextView) row.findViewById(R.id.poi_category);
		poiCategory.setTextColor(getContext().getResources().getColor(R.color.tour_color_general));
		TextView poiAddress = (TextView) row.findViewById(R.id.poi_address);
		TextView poiDistance = (TextView) row.findViewById(R.id.poi_distance);

		AppUtils.applyFont(context, poiName, "MuseoSans_1.otf");
		AppUtils.applyFont(context, poiCategory, "MuseoSans-300.otf");
		AppUtils.applyFont(context, poiAddress, "MuseoSans-300.otf");
		AppUtils.applyFont(context, poiDistance, "MuseoSans-300.otf");

		// Html.fromHtml turns entities and tags into text. The name keeps only the plain string,
		// while the category keeps the styled Spanned.
		poiName.setText(Html.fromHtml(AppUtils.emptyIfNull(item.getTitle())).toString());

		if (item.getCategory() != null) {
			poiCategory.setText(Html.fromHtml(AppUtils.emptyIfNull(item.getCategory())));
		} else {
			poiCategory.setText("Generic category");
		}

		// An address lookup only runs when the place has no name; the result arrives later through
		// AddressHandler. The view's tag is the item it shows now.
		poiAddress.setVisibility(View.VISIBLE);
		// AddressHandler compares this tag by identity when a lookup answers, to tell whether the
		// row still shows the item.
		poiAddress.setTag(item);
		if (item.getPlace().getAddress() != null && !item.getPlace().getAddress().isEmpty()) {
			// A stored address is shown uppercased with Italian locale rules, and no lookup is
			// made.
			poiAddress.setText(item.getPlace().getAddress().toUpperCase(Locale.ITALIAN));
		}
		else if (item.getLat() != null && item.getLon() != null) {
			// The Location has an empty provider name and only carries the coordinates to the
			// resolver.
			Location loc = new Location("");
			loc.setLatitude(item.getLat());
			loc.setLongitude(item.getLon());
			// The handler writes into this TextView only if the row still shows this item.
			poiAddress.setText("");
			AddressResolver.reverseGeocodeAsync(loc, context, new AddressHandler(poiAddress));
		} else {
			poiAddress.setVisibility(View.GONE);
		}
		
		// distance is scaled by 1000 before formatting
		if (item.getDistance() != null) {
			// getDistance is a numeric string, and a non-numeric value makes parseDouble throw
			// NumberFormatException. For example, "0.35" becomes 350.0 before formatting.
			double dist = Double.parseDouble(item.getDistance()) * 1000.0;
			String formattedDistance = AppUtils.formatDistance(dist);
			// A null result from formatDistance hides the distance view instead of showing empty
			// text.
			if (formattedDistance != null) {
				poiDistance.setText(formattedDistance);
				poiDistance.setVisibility(View.VISIBLE);
			} else {
				poiDistance.setVisibility(View.GONE);
			}
		} else {
			poiDistance.setVisibility(View.GONE);
		}

		// setup context menu button click listener
		ImageView menuButton = (ImageView) row.findViewById(R.id.menuBtn);
		// The menu button appears only when a listener exists, since every menu action reports to
		// it.
		if (listener != null) {
			menuButton.setVisibility(View.VISIBLE);
			menuButton.setOnClickListener(new PlaceMenuButtonClickListener(this, position));
		} else {
			menuButton.setVisibility(View.GONE);
		}

		ImageView poiIcon = (ImageView) row.findViewById(R.id.poiImage);
		poiIcon.setTag(position);
		// getDimension returns pixels as a float. The cast truncates it, and the value is used as
		// the target decode size of the image.
		int circlePixels = (int) context.getResources().getDimension(R.dimen.wishlist_circle);

		final ProgressView poiProgressBar = (ProgressView) (row
				.findViewById(R.id.progressBarPois));

		if (item.getImageURL() != null && !item.getImageURL().equals("")) {
			// Only spaces are encoded, so "a b.jpg" becomes "a%20b.jpg". Other characters pass
			// through unchanged.
			String imageLink = item.getImageURL().replaceAll(" ", "%20");
			ImageLoader.getInstance().loadImage(imageLink, new ImageSize(circlePixels, circlePixels), new PlaceImageLoadingListener(this, poiIcon, poiProgressBar));
		} else {
			// Without an image URL, the placeholder is shown at once and the spinner is stopped,
			// with no load started.
			Bitmap bmp = AppUtils.circleThumbnail(getContext(), getPlaceholderBitmap(context, listType), R.dimen.wishlist_circle);
			poiIcon.setImageBitmap(bmp);
			poiProgressBar.stop();
		}

		// Each bind creates a new listener holding the current position, replacing the one from
		// the view's previous item.
		poiIcon.setOnClickListener(new PoiClickListener(this, position));

		// manage animation effect
		if (position > lastPosition) {
			// new entry was added - animate from BOTTOM to UP 

			currentAnimator = AnimationHelper.animateProperty(row, "translationY", new DecelerateInterpolator(), animationDuration, screenHeight, 0);

		} else if (position < lastPosition) {
			// user revealed an older item - animate from TOP to BOTTOM

			currentAnimator = AnimationHelper.animateProperty(row, "translationY", new DecelerateInterpolator(), animationDuration, -screenHeight, 0);

		} else if (position == lastPosition) {
			// new item - check the position we're at WRT overall size

			if (position >= maxPosition) {
				// at the end of list - animate from BOTTOM to TOP
				currentAnimator = AnimationHelper.animateProperty(row, "translationY", new DecelerateInterpolator(), animationDuration, screenHeight, 0);
			} else {
				// somewhere in the middle - animate from TOP to BOTTOM
				currentAnimator = AnimationHelper.animateProperty(row, "translationY", new DecelerateInterpolator(), animationDuration, -screenHeight, 0);
			}
		}
		// The three comparisons cover every case, so currentAnimator is always set here. Going
		// back from 10 to 9 slides in from -screenHeight. Rebinding 5 while maxPosition is 12 also
		// slides from above, and rebinding 12 slides from below.
		currentAnimator.start();
		// These values must be updated after the comparison above, or every row would compare
		// equal to itself.
		if (maxPosition < position) {
			maxPosition = position;
		}
		lastPosition = position;

		return row;
	}

	/**
	 * wishlist_poi is the default. WISHLIST and NEARBY replace it with their own drawables, and
	 * any other ListKind keeps the default. The cast requires each drawable to be a
	 * BitmapDrawable.
	 */
	static Bitmap getPlaceholderBitmap(Context context, ListKind listKind) {
		// get default placeholder drawable
		Bitmap placeholder = ((BitmapDrawable) ContextCompat.getDrawable(context,
				R.drawable.wishlist_poi)).getBitmap();

		switch (listKind) {
		case WISHLIST:
			placeholder = ((BitmapDrawable) ContextCompat.getDrawable(context,
					R.drawable.ic_default_wish_2016)).getBitmap();
			break;
		case NEARBY:
			placeholder = ((BitmapDrawable) ContextCompat.getDrawable(context,
					R.drawable.ic_default_nearby_2016)).getBitmap();
			break;
		}

		return placeholder;
	}

	/**
	 * Displays the context menu at the context view.
	 * @param anchorView the view that the context menu shows over
	 */
	final void showContextMenu(View anchorView, int position) {
		// The item's id decides through CacheData which of the add and remove entries is visible.
		final WishListEvent item = items.get(position);

		// inflate the context menu layout
		PopupMenu popupMenu = new PopupMenu(context, anchorView, Gravity.CENTER);
		MenuInflater inflater = popupMenu.getMenuInflater();
		inflater.inflate(R.menu.nearby_context_menu, popupMenu.getMenu());
		// Both entries come from nearby_context_menu. Exactly one of them is made visible below.
		MenuItem itemAdd = popupMenu.getMenu().findItem(R.id.add_wl);
		MenuItem itemRem = popupMenu.getMenu().findItem(R.id.remove_wl);

		// check if the current item is in the wishlist
		if (CacheData.getItem(context, item.getItemId()) == null) {
			// not in a wishlist : display ADD button and disable REMOVE
			itemAdd.setVisible(true);
			itemRem.setVisible(false);
		} else {
			// is in a wishlist : ADD button becomes REMOVE
			itemAdd.setVisible(false);
			itemRem.setVisible(true);
		}

		// The menu listener gets the same position as the button listener, so the choice applies
		// to the row that opened the menu.
		popupMenu.setOnMenuItemClickListener(new PlaceMenuItemClickListener(this, position));
		popupMenu.show();
	}

	/**
	 * The filter runs against the full copy in allItems, so narrowing and then widening the text
	 * can bring back entries dropped earlier.
	 */
	public void filterItems(String filterText) {
		AppUtils.filterItems(filterText, this, items, allItems);
	}
	
	/**
	 * This returns the live list, not a copy, so changes made by callers affect what the adapter
	 * shows.
	 */
	public List<WishListEvent> getItems() {
		return items;
	}
	
	/**
	 * Created in getView and built with the default Handler constructor, so messages are handled
	 * on the thread that created it. Only what == 1 is used.
	 */
	class AddressHandler extends Handler {

		private TextView address;
		private Object shownItem;

		public AddressHandler(TextView v) {
			address = v;
			// The tag captured at creation is the item the row showed when the lookup started.
			shownItem = v.getTag();
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bundle bundle = msg.getData();
				String strAddress = bundle.getString("address");
				// Only the text before the first colon is shown, so "abc:def" becomes "ABC". A
				// message without an "address" string makes split throw a NullPointerException.
				String[] strAddressArray = strAddress.split(":");
				// Identity comparison skips the write when the row was recycled for another item
				// while the lookup ran.
				if (address.getTag() == shownItem)
					address.setText(strAddressArray[0].toUpperCase(Locale.ITALIAN));
				break;

			default:
				break;
			}
		}
	}

}
