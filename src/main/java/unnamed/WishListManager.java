/*
 * Keeps the wishlist items loaded into the app in static maps, one for events and one for other
 * places, both keyed by item id as a string, plus a map from map-marker id to item id.
 * replaceItems fills a map, getItemById and getItemByMarkerId look items up, getMarkerByItemId
 * goes the other way through the MapHelper marker registry, and filterItems searches one map by
 * text. showAddOrRemoveDialog asks the user to confirm adding or removing an item and hands the
 * work to click listeners that receive the caller's AddToListListener. All state is static, so
 * every caller shares the same maps.
 */
package unnamed;

import android.app.Activity;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.maps.model.Marker;

import it.ixdevex.jol.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WishListManager {
    //TODO non mettere statiche
    private static Map<String, WishListEvent> regularItems = new HashMap<>();
    /**
     * Holds items of type EVENT; every other type goes to regularItems, as getItemMap decides.
     */
    private static Map<String, WishListEvent> eventItems = new HashMap<>();

    //This map is used to bind the clicked marker id with he corresponding abstract content item in the wishlist
    // MarkerId - ItemId
    private static Map<String, String> markerIdToItemId = new HashMap<>();


    /**
     * Synchronized so two replacements don't interleave. The map is emptied even when items is
     * null, leaving it empty; items with the same id keep the last one in the list. Ids become
     * strings, so lookups must use that same string form.
     */
    public static synchronized void replaceItems(List<WishListEvent> items, PlaceType dataType){
        Map<String, WishListEvent> selectedMap = getItemMap(dataType);
        //Clear the map before replacing it
        selectedMap.clear();

        if (items != null) {
            for(WishListEvent i : items) {
                selectedMap.put(i.getItemId()+"", i);
            }
        }

    }
    /*
     * Return the items map depending on the data type passed as parameter
     * */
    public static Map<String, WishListEvent> getItemMap(PlaceType dataType){
        Map<String, WishListEvent> selectedMap;
        // Any value other than EVENT, null included, selects regularItems. The live map is
        // returned, so changes made by the caller show up here.
        if (dataType == PlaceType.EVENT) {
            selectedMap = eventItems;

        } else {
            selectedMap = regularItems;
        }
        return selectedMap;
    }

    /*
     * Add item's marker binding to the search Item in case that  the listener is attached to a marker to propagate
     * the correct regularData item to item details
     */
    public static void putMarkerItemMapping(String mIdentifier, String itemIdentifier){
        // One item per marker: putting the same marker id again overwrites its item.
        markerIdToItemId.put(mIdentifier, itemIdentifier);
    }

    public static void removeMarkerItemMapping(String identifier) {
        markerIdToItemId.remove(identifier);
    }

    public static void clearMarkerItemMappings() {
        markerIdToItemId.clear();
    }

    public static WishListEvent getItemById (String id) {
        // Regular items are searched before events, so an id present in both returns the regular
        // one; null when absent from both.
        if (regularItems.containsKey(id))
            return regularItems.get(id);
        else if (eventItems.containsKey(id))
            return eventItems.get(id);
        else
            return null;
    }

    public static WishListEvent getItemByMarkerId (String markerIdentifier) {
        if(markerIdToItemId.containsKey(markerIdentifier))
            return getItemById(markerIdToItemId.get(markerIdentifier));
        else
            return null;

    }

    /*
     * Given an item identifier, return her corresponding marker
     */
    public static Marker getMarkerByItemId(String itemIdentifier){
        // Scans every mapping and returns the marker for the first one that matches; several
        // markers may map to one item, and the result is null if MapHelper never registered that
        // marker.
        if(markerIdToItemId.containsValue(itemIdentifier)) {
            Iterator<String> markers = markerIdToItemId.keySet().iterator();
            while (markers.hasNext()){
                String markerIden = markers.next();
                if(markerIdToItemId.get(markerIden).equals(itemIdentifier))
                    return MapHelper.getMarker(markerIden);
            }
        }

        return null;
    }



    /**
     * query must not be null. An empty query returns the map's live values view, a non-empty one a
     * new list. Title and category are lowercased but query is not, so a query with capitals
     * matches nothing. Example: "mus" keeps an item titled "Museum" whose category is null; items
     * with neither title nor category are dropped.
     */
    public static Collection<WishListEvent> filterItems(PlaceType dataType, String query){
        //Filter the items to check the query string
        Map<String, WishListEvent> selectedMap = getItemMap(dataType);
        Collection<WishListEvent> results = selectedMap.values();
        if(query.length() != 0){
            Collection<WishListEvent> newValues = new ArrayList<WishListEvent>();
            for(WishListEvent item : results) {
                //Search in title or category
                if(item.getTitle() != null && item.getCategory() != null){
                    if(item.getTitle().toLowerCase(Locale.getDefault()).contains(query) ||
                            item.getCategory().toLowerCase(Locale.getDefault()).contains(query))
                        newValues.add(item);
                }else if(item.getTitle() != null || item.getCategory() != null){
                    if(item.getTitle() != null){
                        if(item.getTitle().toLowerCase(Locale.getDefault()).contains(query))
                            newValues.add(item);
                    }else{
                        if(item.getCategory().toLowerCase(Locale.getDefault()).contains(query))
                            newValues.add(item);
                    }
                }

            }
            results = newValues;
        }
        return results;
    }





    public static void showAddOrRemoveDialog(final Activity context, final WishListEvent item, boolean isAddAction, int dialogColor, final AddToListListener listener) throws AuthException {
        // Login is checked first; a guest gets AuthException and no dialog is built.
        if (!AppUtils.isLoggedIn()) throw new AuthException();

        final MaterialDialog addItemDialog = new MaterialDialog.Builder(context)
                        .customView(R.layout.simple_custom_dialog, true)
                        .backgroundColorRes(R.color.white)
                        .build();

        TextView dialogTitle = (TextView) addItemDialog.findViewById(R.id.dialogTitle);
        TextView dialogContent = (TextView) addItemDialog.findViewById(R.id.content);
        Button dialogPositiveBtn = (Button) addItemDialog.findViewById(R.id.button_accept);
        Button dialogNegativeBtn = (Button) addItemDialog.findViewById(R.id.button_cancel);
        //Progress Dialog
        final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                        .content(R.string.addItemDialog)
                        .progress(true, 0)
                        .cancelable(false)
                        .build();

        //Custom dialog popup
        if(isAddAction){
            //Manage the custom colors of the dlg
            if(dialogColor > 0){
                // dialogColor is a color resource id; 0 or less keeps the layout's colors, and
                // custom colors apply only to the add dialog.
                dialogTitle.setTextColor(context.getResources().getColor(dialogColor));
                dialogPositiveBtn.setTextColor(context.getResources().getColor(dialogColor));
                dialogNegativeBtn.setTextColor(context.getResources().getColor(dialogColor));
            }

            dialogTitle.setText(context.getResources().getString(R.string.wishlist_add_item_title));
            dialogContent.setText(context.getResources().getString(R.string.wishlist_add_item));

            //Positive btn
            dialogPositiveBtn.setText(context.getResources().getString(R.string.wishlist_add_positivebtn));
            // The progress dialog, which the user cannot cancel, the confirmation dialog, the item
            // and the caller's listener are all passed on, so the click listener decides what
            // follows the confirmation.
            dialogPositiveBtn.setOnClickListener(new AddToWishListClickListener(progressDialog, context, listener, item, addItemDialog));

            //Negative btn
            dialogNegativeBtn.setText(context.getResources().getString(R.string.wishlist_add_negativebtn));
            dialogNegativeBtn.setOnClickListener(new CancelAddToWishListClickListener(context, addItemDialog));
            //Show the dialog
            addItemDialog.show();
            Log.v("NearData", "Adding Item to WL....");

        }else { //Popup for removal from wishlist
            // The remove dialog reuses the same layout and keeps its default colors.
            dialogTitle.setText(context.getResources().getString(R.string.wishlist_delete_item_title));
            dialogContent.setText(context.getResources().getString(R.string.wishlist_delete_item));

            //Positive btn
            dialogPositiveBtn.setText(context.getResources().getString(R.string.wishlist_delete_positivebtn));
            dialogPositiveBtn.setOnClickListener(new RemoveFromWishListClickListener(progressDialog, context, listener, item, addItemDialog));

            //Negative btn
            dialogNegativeBtn.setText(context.getResources().getString(R.string.wishlist_delete_negativebtn));
            // Cancel here uses CancelWishListClickListener, not the add dialog's
            // CancelAddToWishListClickListener.
            dialogNegativeBtn.setOnClickListener(new CancelWishListClickListener(context, addItemDialog));

            //Show the dialog
            addItemDialog.show();
        }
    }

    /**
     * Every field and method is static, so this instance carries no data of its own.
     */
    private static final WishListManager instance = new WishListManager();

    public static WishListManager getInstance() {
        return instance;
    }
}
