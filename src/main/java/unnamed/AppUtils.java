/*
 * Static helpers shared across the app: bitmap cropping, scaling and rounded or circular masking,
 * display density and size lookups, text for durations, distances and walking times, connectivity
 * and location checks, coloured snackbars, list filtering, map marker movement and distances, and
 * SearchView styling through framework ids and reflection. Shared state lives in static fields: a
 * lazily loaded screen density read by scaleDownToFit, a typeface cache filled by applyFont, and
 * session flags set and read through plain accessors. animateMarker hands its per-frame work to
 * MarkerAnimationRunnable, and sortLocations measures with distanceBetween.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.EXPOApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    private static String tag = "smartappandroid";
    /**
     * Zero means the density has not been loaded yet, and scaleDownToFit calls loadDensity when it
     * sees zero.
     */
    public static float density = 0;
    /**
     * Keyed by "fonts/" + path, so each asset font is created once and then reused for every view
     * that asks for it.
     */
    static HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();
    public static boolean initialized = false;
    public static boolean geofencingEnabled = true;
    private static boolean wishListAvailable, loggedIn, openFromNotification;
    private static int animatedViewId;

    /**
     * Null, the literal text "null" and blank or whitespace-only strings all become ""; any other
     * string is returned as it is, spaces included, so " a " stays " a ".
     */
    public static String emptyIfNull(String o) {
        if (o == null || o.equals("null") || o.trim().length() <= 0)
            return "";
        else return o;
    }

    /**
     * Leftover seconds and milliseconds are dropped. For example, 5,430,000 ms gives 5430 s, then
     * 90 min, which is 1 h 30 min, and the result is "1" + hours text + "30". 3,600,000 ms gives
     * "1" + hours text with no minutes.
     */
    public static String formatDuration(Context context, long millis ) {
        Resources resources = context.getResources();
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        seconds = seconds % 60;
        long hours = minutes / 60;
        minutes = minutes % 60;
        if (minutes != 0) {
            return hours + resources.getString(R.string.hours) + minutes;
        }
        else return hours + resources.getString(R.string.hours);
    }

    /**
     * The scale is chosen so the shorter side maps to targetW. The bitmap is resized with about 10
     * px of padding, and a centred targetW square is cut out. For example, 400x200 with target 100
     * gives scale min(4, 2) = 2, dW = 2*10 + 200 = 220 and dH = 10 + 100 = 110. The crop then
     * starts at x = (220 - 100)/2 + 1 = 61 and y = 6.
     */
    public static Bitmap centerCropSquare(Bitmap bitmap, int targetW) {
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        float scale = Math.min(
                (float) bitmapW / targetW,
                (float) bitmapH / targetW);
        double dW = ((float) bitmapW / bitmapH) * 10 + (bitmapW / scale);
        double dH = 10 + (bitmapH / scale);
        Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) dW,
                (int) dH, true);
        return Bitmap.createBitmap(
                resizedBitmap,
                (int) ((dW - targetW) / 2 + 1),
                (int) ((dH - targetW) / 2 + 1),
                targetW,
                targetW);
    }

    /**
     * The dimension resource is turned into pixels, and the bitmap is squeezed to an s by s square
     * without keeping its aspect ratio. The result is then cut to a circle of radius s/2.
     */
    public static Bitmap circleThumbnail(Context context, Bitmap bitmap, int dimen) {
        int s = (int) context.getResources().getDimension(dimen);
        return circularCrop(Bitmap.createScaledBitmap(bitmap, s, s, true), s / 2);
    }

    /**
     * Scales to a square whose side is the dimension resource in pixels; the aspect ratio is not
     * kept.
     */
    public static Bitmap scaleToDimen(Context context, Bitmap bitmap, int dimen) {
        int s = (int) context.getResources().getDimension(dimen);
        return Bitmap.createScaledBitmap(bitmap, s, s, true);
    }


    /**
     * Draws an opaque rounded rectangle as a mask, and SRC_IN then keeps the bitmap's pixels only
     * where the mask is. A border is stroked on top. The input bitmap is not changed; a new
     * ARGB_8888 bitmap of the same size is returned.
     */
    public static Bitmap roundedCornerWithBorder(Bitmap b, float radius, int borderColor) {
        int w = b.getWidth();
        int h = b.getHeight();

        Bitmap rounder = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvasRounder = new Canvas(rounder);

        Paint xferPaint = new Paint();
        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);
        xferPaint.setAntiAlias(true);
        // Starts fully transparent, so the corners outside the rounded rectangle have no alpha and
        // SRC_IN leaves them empty.
        canvasRounder.drawARGB(0, 0, 0, 0);
        // Only the mask's full alpha matters; SRC_IN takes its colours from the drawn bitmap.
        int color = 0xFF424242;
        xferPaint.setColor(color);
        canvasRounder.drawRoundRect(rectF, radius, radius, xferPaint);
        //draw image
        int strokeInset = 2;
        // The mode is set only after the mask is drawn, because the mask itself must be painted
        // normally for SRC_IN to have something to keep.
        xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvasRounder.drawBitmap(b, rect, rect, xferPaint);

        // Regarding boundaries: Stroke can only draw half width on a canvas, the other half
        // width is outside, so that will be "trimmed" automagically.
        // Setup the paint and draw.
        Paint strokePaint = new Paint();
        // A width of 4 paired with the inset of 2 places the stroke's outer edge exactly on the
        // bitmap's edge.
        strokePaint.setStrokeWidth(4);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(borderColor);
        strokePaint.setAntiAlias(true);

        // inset it all by two just to be safe.
        Rect rectStroke = new Rect(strokeInset, strokeInset, w - strokeInset, h - strokeInset);
        RectF rectFStroke = new RectF(rectStroke);
        canvasRounder.drawRoundRect(rectFStroke, radius, radius, strokePaint);
        return rounder;
    }

    /**
     * The output is 6 px larger on each axis than the input. The circle is filled from the image
     * through a shader, and then a white ring is drawn. For example, a 100 px input gives a
     * 106x106 output centred at 53, filled to radius 50, with a 6 px ring at radius 47 covering 44
     * to 50.
     */
    private static Bitmap circularCrop(Bitmap input, int radius) {
        int w = input.getWidth() + 6;
        int h = input.getHeight() + 6;

        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // CLAMP repeats the edge pixels beyond the input's bounds, so the extra 6 px margin is
        // filled rather than left transparent.
        BitmapShader shader = new BitmapShader(input, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setShader(shader);

        Canvas canvas = new Canvas(output);
        canvas.drawCircle(w / 2, h / 2, radius, paint);


        // reuse the paint for the border
        paint.setShader(null);

        // border fill type
        paint.setStyle(Paint.Style.STROKE);

        // border color
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(6f);

        // drawing border
        canvas.drawCircle(w / 2, h / 2, radius - 3, paint);

        return output;
    }

    /**
     * The targets are in dp and are multiplied by density. Only larger bitmaps are cropped, using
     * the same padded centre-crop as centerCropSquare. For example, with density 2, a 100x50
     * target and an 800x300 bitmap: scaled is 200x100, scale = min(4, 3) = 3, dW ≈ 26.7 + 266.7 =
     * 293.3 and dH = 110. The crop starts at x = 47 and y = 6 and is 200x100.
     */
    public static Bitmap scaleDownToFit(Bitmap bitmap, int targetW, int targetH) {
        int bitmapW;
        int bitmapH;
        double scale;
        int w, h;
        float scalar;

        try {
            bitmapW = bitmap.getWidth();
            bitmapH = bitmap.getHeight();

            // Loads the density lazily, on first use.
            if (density == 0)
                loadDensity();
            // Only shrinks; a bitmap already within targetW by targetH dp is returned unchanged.
            if (bitmapW > targetW * density || bitmapH > targetH * density) {
                double scaledW = targetW * density;
                double scaledH = targetH * density;

                scale = Math.min(
                        (float) bitmapW / (float) scaledW,
                        (float) bitmapH / (float) scaledH);
                w = (int) scaledW;
                h = (int) scaledH;

                scalar = ((float) bitmapW / bitmapH);

                double dW = scalar * 10 + (bitmapW / scale);
                double dH = 10 + (bitmapH / scale);

                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, (int) dW,
                        (int) dH, true);

                bitmap = Bitmap.createBitmap(
                        resizedBitmap,
                        (int) ((dW - scaledW) / 2 + 1),
                        (int) ((dH - scaledH) / 2 + 1),
                        w,
                        h);
            }
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            try {
                // The fallback stretches the bitmap to the exact target size without keeping the
                // aspect ratio. If this also fails, the bitmap is returned as it was.
                w = (int) (targetW * density);
                h = (int) (targetH * density);

                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, false);
            }
            catch (Exception e) { }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        catch (java.lang.OutOfMemoryError ome) {
            ome.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Uses the application context, so it works without an Activity. Every call overwrites density
     * with the default display's value.
     */
    public static void loadDensity() {
        WindowManager wm = (WindowManager) EXPOApplication.getAppContext()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics display_metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(display_metrics);
        density = display_metrics.density;
    }

    public static void setWishListAvailable(boolean flag) {
        wishListAvailable = flag;
    }

    public static int getAnimatedViewId() {
        return animatedViewId;
    }

    public static boolean isOpenFromNotification() {
        return openFromNotification;
    }

    public static void setInitialized(boolean flag) {
        initialized = flag;
    }

    public static boolean isWishListAvailable() {
        return wishListAvailable;
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean flag) {
        loggedIn = flag;
    }

    public static void setOpenFromNotification(boolean flag) {
        openFromNotification = flag;
    }

    public static boolean isGeofencingEnabled() {
        return geofencingEnabled;
    }

    /**
     * Does nothing when container is null. Otherwise it rotates around the view's centre for 800
     * ms and keeps the end state. With remove, a 1000 ms fade to transparent runs in the same set.
     * Without it, the set uses an overshoot interpolator.
     */
    public static void flipAnimate(View container, float start, float end, boolean remove, Animation.AnimationListener animationListener) {
        if (container != null){
            final float centerX = container.getWidth() / 2.0f;
            final float centerY = container.getHeight() / 2.0f;
            final float depthZ = 610f;

            Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, depthZ, remove);
            rotation.setDuration(800);
            rotation.setFillAfter(true);
            if (animationListener != null) {
                rotation.setAnimationListener(animationListener);
            }

            AnimationSet set = new AnimationSet(true);
            set.addAnimation(rotation);
            if (remove) {
                AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.f);
                alpha.setDuration(1000);
                set.addAnimation(alpha);
            }
            else {
                set.setInterpolator(new OvershootInterpolator(1.0f));
            }
            container.startAnimation(set);
        }
    }

    /**
     * Below API 13 it reads the older getWidth; from 13 on it uses getSize. Both return pixels.
     */
    public static int displayWidth(Display display) {
        int width;
        if ( !isSdkAtLeast(13) ) {
            width = display.getWidth();
        }
        else {
            Point point = new Point();
            display.getSize(point);
            width = point.x;
        }
        return width;
    }

    public static int displayHeight(Display display) {
        int height;
        if ( !isSdkAtLeast(13) ) {
            height = display.getHeight();
        }
        else {
            Point point = new Point();
            display.getSize(point);
            height = point.y;
        }
        return height;
    }

    public static boolean isSdkAtLeast(int sdkVersion) {
        return Build.VERSION.SDK_INT >= sdkVersion;
    }

    /**
     * path is relative to the assets' fonts folder. The first call for a path creates the
     * typeface, and later calls reuse it from the cache.
     */
    public static void applyFont(Context context, TextView tv, String path){
        if(!typefaces.containsKey("fonts/" + path))
            typefaces.put("fonts/" + path, Typeface.createFromAsset(context.getAssets(), "fonts/" + path));

        tv.setTypeface(typefaces.get("fonts/" + path));
    }

    /**
     * Clears each background drawable's callback so it no longer references its view. It recurses
     * into the children before removing them, because removing first would leave the child loop
     * with nothing to visit.
     */
    public static void releaseView(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseView(((ViewGroup) view).getChildAt(i));
            }

            // removeAllViewsInLayout removes the children without requesting a new layout. A
            // failure is only printed.
            try {
                ((ViewGroup) view).removeAllViewsInLayout();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The input is in metres and is truncated, not rounded. 999.9 gives "999m", 1000 gives "1000m"
     * and 1500 gives "1km". A negative value returns its absolute value with no unit, so -250
     * gives "250".
     */
    public static String formatDistance(double distance) {
        String unit = "m";

        if (distance >= 0) {
            if (distance > 1000) {
                unit = "km";
                distance /= 1000.0;
            }

            return String.format("%d",
                    ( new Double(distance) ).intValue() ) + unit;
        }
        return String.format("%d",
                (new Double(Math.abs(distance))).intValue());
    }

    public static String formatWalkingTime(Context context, double distance){
        // walking at 4 km/h: 3 minutes every 200 m
        int minutes = (int) (3.0 * distance) / 200;
        int h = minutes / 60;
        int min = minutes % 60;
        StringBuffer s = new StringBuffer();
        if (h > 0) {
            s.append(context.getResources().getQuantityString(R.plurals.unit_hour, h, h)).append(" ");
        }
        if (min > 0){
            s.append(context.getResources().getQuantityString(R.plurals.unit_minute, min, min));
        }

        // The output is empty only when both the hour and minute parts are zero; in that case the
        // zero-time text is used.
        if (s.toString().trim().isEmpty()){
            s.append(context.getString(R.string.zero_walkingtime));
        }
        return s.toString();
    }

    /**
     * Also counts a network that is still connecting as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * True if either the GPS or the network provider is enabled.
     */
    public static boolean isLocationEnabled(Context context){
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return gps_enabled || network_enabled;
    }

    /**
     * The whole message is coloured by color, which is a colour value. The string lookup happens
     * even when parent is null, and in that case nothing is shown.
     */
    public static void showSnackbarResource(Context context, View parent, int id, int color) {
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder();
        String message = context.getResources().getString(id);
        ssbuilder.append(message);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        ssbuilder.setSpan(foregroundColorSpan, 0, ssbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (parent != null) {
            Snackbar snackBar = Snackbar.make(parent, ssbuilder, Snackbar.LENGTH_LONG);
            snackBar.show();
        }
    }

    /**
     * Same as showSnackbarResource, but with literal text.
     */
    public static void showSnackbarText(View parent, String message, int color) {
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder();
        ssbuilder.append(message);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        ssbuilder.setSpan(foregroundColorSpan, 0, ssbuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (parent != null) {
            Snackbar snackBar = Snackbar.make(parent, ssbuilder, Snackbar.LENGTH_LONG);
            snackBar.show();
        }
    }

    /**
     * Refills shownItems from allItems. Matching is a case-insensitive substring test on
     * title or category (WishListEvent) or on title or remark (TourItem).
     */
    public static <T> void filterItems(String constraint, final ArrayAdapter arrayAdapter, List<T> shownItems, List<T> allItems) {
        // constraint must not be null. An empty constraint restores the full list. Elements that
        // are neither of the two handled types never match a non-empty constraint.
        String charText = constraint.toLowerCase(Locale.getDefault());

        // shownItems is cleared first, so it must be a different list from allItems; otherwise
        // both would be emptied.
        shownItems.clear();

        if (charText.length() == 0) {
            shownItems.addAll(allItems);
        }
        else {
            for (T element : allItems) {
                if (element instanceof WishListEvent) {
                    WishListEvent item = (WishListEvent) element;

                    // Each field is tested only when it is not null, and an item with both fields
                    // null never matches.
                    if(item.getTitle() != null && item.getCategory() != null) {
                        if(item.getTitle().toLowerCase(Locale.getDefault()).contains(charText) ||
                                item.getCategory().toLowerCase(Locale.getDefault()).contains(charText)) {
                            shownItems.add(element);
                        }
                    }
                    else if(item.getTitle() != null || item.getCategory() != null) {
                        if(item.getTitle() != null) {
                            if(item.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                                shownItems.add(element);
                            }
                        }
                        else {
                            if(item.getCategory().toLowerCase(Locale.getDefault()).contains(charText)) {
                                shownItems.add(element);
                            }
                        }
                    }
                }
                else if (element instanceof TourItem) {
                    TourItem item = (TourItem) element;

                    if(item.getTitle() != null && item.getRemark() != null) {
                        if(item.getTitle().toLowerCase(Locale.getDefault()).contains(charText) ||
                                item.getRemark().toLowerCase(Locale.getDefault()).contains(charText)) {
                            shownItems.add(element);
                        }
                    }
                    else if(item.getTitle() != null || item.getRemark() != null) {
                        if (item.getTitle() != null) {
                            if (item.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                                shownItems.add(element);
                            }
                        }
                        else {
                            if (item.getRemark().toLowerCase(Locale.getDefault()).contains(charText)) {
                                shownItems.add(element);
                            }
                        }
                    }
                }
            }
        }
        // Refreshes the adapter even when nothing changed; the adapter needs to be backed by
        // shownItems for the change to appear.
        arrayAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the point furthest from the first element to the end and keeps the rest in order. For
     * example, [A, B, C, D] with C furthest from A becomes [A, B, D, C]. An empty array makes
     * get(0) throw. On ties, the first maximum found wins.
     */
    public static GeoPoint[] sortLocations(GeoPoint[] locations){
        ArrayList<GeoPoint> sortedList = new ArrayList<GeoPoint>(Arrays.asList(locations));

        GeoPoint last = sortedList.get(0);
        GeoPoint furthestPoint = sortedList.get(0);
        double maxDist = Double.MIN_VALUE;

        LatLng currentLatLng = new LatLng(last.getLatitude(), last.getLongitude());

        for (GeoPoint loc : sortedList) {
            LatLng nextLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
            Float distMoved = distanceBetween(currentLatLng, nextLatLng);  //last is current here
            if (distMoved > maxDist) {
                //next is our new furthest point
                furthestPoint = loc;
                maxDist = distMoved;
            }
        }

        // the last position will allways be the furthest point from the start
        sortedList.add(sortedList.remove(sortedList.indexOf(furthestPoint)));
        GeoPoint[] sorted = new GeoPoint[sortedList.size()];
        sortedList.toArray(sorted);
        return sorted;
    }

    /**
     * The start position is converted to a screen point and back, so it is snapped to the current
     * projection. The Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one, such as the main thread.
     */
    public static void animateMarker(final Marker marker, final LatLng toPosition, final boolean hideAtEnd, final GoogleMap map) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = map.getProjection();
        final LatLng startLatLng = proj.fromScreenLocation(proj.toScreenLocation(marker.getPosition()));

        final Interpolator interpolator = new LinearInterpolator();

        handler.post(
                new MarkerAnimationRunnable(start, interpolator, toPosition, startLatLng, marker, handler, hideAtEnd)
        );
    }

    /**
     * The Location objects only hold the coordinates. distanceTo returns metres as a float, which
     * is boxed.
     */
    public static Float distanceBetween(LatLng latLng1, LatLng latLng2) {
        Location loc1 = new Location("");
        Location loc2 = new Location("");
        loc1.setLatitude(latLng1.latitude);
        loc1.setLongitude(latLng1.longitude);
        loc2.setLatitude(latLng2.latitude);
        loc2.setLongitude(latLng2.longitude);
        return loc1.distanceTo(loc2);
    }

    /** Check if the device has Google Play Services. */
    public static boolean isPlayServicesAvailable(Context context) {
        // Only SUCCESS counts as available, and any exception also returns false.
        try {
            int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
            return resultCode == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Finds the query field by the framework id search_src_text. txtColor and hintColor are colour
     * resource ids, not colour values. The cursor drawable is set through the private TextView
     * field mCursorDrawableRes, and if reflection fails the stack trace is printed and the other
     * styling stays.
     */
    public static void styleSearchView(Context context, SearchView searchView, int txtColor, int hintColor){
        EditText searchEditText = (EditText) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        searchEditText.setTextColor(ContextCompat.getColor(context, txtColor));
        searchEditText.setHintTextColor(ContextCompat.getColor(context, hintColor));
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        applyFont(context, searchEditText, "Asap-Regular.otf");
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchEditText, R.drawable.cursor_white);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reflective cursor change as in styleSearchView, but with a drawable resource the caller
     * chooses.
     */
    public static void setCursorResource(SearchView searchView, int resource){
        EditText searchEditText = (EditText) searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchEditText, resource);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the background of the framework's search_plate view inside the SearchView.
     */
    public static void setPlateBackground(SearchView searchView, int resource){
        searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null)).setBackgroundResource(resource);
    }

    /**
     * Zero for either icon leaves that icon unchanged. The clear icon is reached through the
     * private mCloseButton field, and the search icon through the framework id search_button.
     * Reflection failures are logged.
     */
    public static void setSearchIcons(SearchView searchView, int searchIcon, int clearIcon){
        try {
            // Close button
            if (clearIcon != 0) {
                Field mCloseButtonField = SearchView.class.getDeclaredField("mCloseButton");
                mCloseButtonField.setAccessible(true);
                ImageView mCloseButtonImageView = (ImageView) mCloseButtonField.get(searchView);
                mCloseButtonImageView.setImageResource(clearIcon);
            }

            if (searchIcon != 0) {
                ImageView mSearchButtonImageView = (ImageView)searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_button", null, null));
                mSearchButtonImageView.setImageResource(searchIcon);
            }
        } catch (NoSuchFieldException e) {
            Log.e("SearchView", e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Log.e("SearchView", e.getMessage(), e);
        }
    }
}
