/*
 * Shows a swipeable tutorial whose image pages come from the asset folder "img", plus one extra
 * final page that has no view, with dots, texts and icons driven by an external page change
 * listener. The static getters and hooks hand the activity's views, arrays and preferences to the
 * separate listener classes for close, checkbox, page change, shake and report actions. Page
 * images are decoded on a background task at screen size and kept in an LruCache keyed by asset
 * file name. The shake detector is registered in onResume and unregistered in onPause. The report
 * dialog is built once, held in a static field, and dropped on pause or destroy.
 */
package it.ixdevex.jol.scube.welranix.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.LruCache;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.afollestad.materialdialogs.MaterialDialog;
import com.rey.material.widget.ProgressView;

import it.ixdevex.jol.R;
import it.ixdevex.jol.scube.welranix.view.DrawCircle;

import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.AppUtils;
import unnamed.BitmapUtils;
import unnamed.ShakeDetector;
import unnamed.ShowTutorialCheckListener;
import unnamed.SendReportClickListener;
import unnamed.TutorialReportCancelListener;
import unnamed.TutorialBitmapCache;
import unnamed.TutorialShakeListener;
import unnamed.TutorialCloseListener;
import unnamed.TutorialPageChangeListener;

public class TutorialActivity extends FragmentActivity {
    private static final String TAG = TutorialActivity.class.getName();
    public LinearLayout linearLayout;
    public ImageView semicircle;
    private DrawCircle circles;
    private RelativeLayout closeButton;
    private ViewPager gallery;
    private LruCache<String, Bitmap> bitmapCache;
    private int screenWidth;
    private int screenHeight;
    private SharedPreferences prefs;
    /**
     * Written only through setCurrentPage, which outside listeners call; nothing in this class
     * reads it.
     */
    private int currentPage = 0;
    /**
     * These statics are shared by every instance, so each onCreate refills them: assetDir is reset
     * in onCreate, and the other two are set in setupGallery.
     */
    private static String[] tutorialImages;
    private static String assetDir = "img";
    private static int pageCount;
    private CheckBox checkBox;

    /**
     * Six icons exposed through getIconIds to the page change listener.
     */
    private int[] iconIds = {R.drawable.ic_tut_0,
                             R.drawable.ic_tut_1,
                             R.drawable.ic_tut_2,
                             R.drawable.ic_tut_3,
                             R.drawable.ic_tut_4,
                             R.drawable.ic_tut_5 };

    private int[] imageIds = {R.drawable.img_tut_0,
                              R.drawable.img_tut_1,
                              R.drawable.img_tut_2,
                              R.drawable.img_tut_3,
                              R.drawable.img_tut_4,
                              R.drawable.img_tut_5 };

    private SensorManager sensorManager;
    private ShakeDetector shakeDetector;

    private TextView mainText;
    private TextView secondaryText;

    private String[] mainStrings;
    private String[] secondaryStrings;

    private TextView swipeLeftText;

    /**
     * Static so the shake and report listeners can reach it through getReportDialog; it is nulled
     * in onPause and onDestroy so the next showReportDialog builds a fresh dialog for the current
     * activity.
     */
    private static MaterialDialog reportDialog = null;
    private static RadioGroup reportTypeGroup;
    public String selectedItem = null;
    private EditText reportEditText;

    private View.OnClickListener closeListener = new TutorialCloseListener(this);
    private ViewPager.OnPageChangeListener pageChangeListener = new TutorialPageChangeListener(this);
    private CompoundButton.OnCheckedChangeListener checkListener = new ShowTutorialCheckListener(this);

    /**
     * Stores the page on the given activity and returns the same value unchanged.
     */
    public static int setCurrentPage(TutorialActivity activity, int page) {
        activity.currentPage = page;
        return page;
    }

    /**
     * Returns null before the first showReportDialog and after any pause or destroy.
     */
    public static MaterialDialog getReportDialog() {
        return reportDialog;
    }

    public static void openReportDialog(TutorialActivity activity) {
        activity.showReportDialog();
    }

    public static RadioGroup getReportTypeGroup() {
        return reportTypeGroup;
    }

    public static void requestClose(TutorialActivity activity) {
        activity.closeTutorial();
    }

    public static int getPageCount() {
        return pageCount;
    }

    public static EditText getReportEditText(TutorialActivity activity) {
        return activity.reportEditText;
    }

    public static DrawCircle getCircles(TutorialActivity activity) {
        return activity.circles;
    }

    public static String[] getMainStrings(TutorialActivity activity) {
        return activity.mainStrings;
    }

    public static TextView getMainText(TutorialActivity activity) {
        return activity.mainText;
    }

    public static String[] getSecondaryStrings(TutorialActivity activity) {
        return activity.secondaryStrings;
    }

    public static TextView getSecondaryText(TutorialActivity activity) {
        return activity.secondaryText;
    }

    public static int[] getIconIds(TutorialActivity activity) {
        return activity.iconIds;
    }

    public static RelativeLayout getCloseButton(TutorialActivity activity) {
        return activity.closeButton;
    }

    public static CheckBox getCheckBox(TutorialActivity activity) {
        return activity.checkBox;
    }

    public static TextView getSwipeLeftText(TutorialActivity activity) {
        return activity.swipeLeftText;
    }

    public static SharedPreferences getPrefs(TutorialActivity activity) {
        return activity.prefs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both arrays are handed to the page change listener through getMainStrings and
        // getSecondaryStrings.
        mainStrings = getApplicationContext().getResources().getStringArray(R.array.tutorial_string_main);
        secondaryStrings = getApplicationContext().getResources().getStringArray(R.array.tutorial_string_secondary);
        assetDir = "img";

        setContentView(R.layout.tutorial);
        // Holds the "show_tutorial" flag that the checkbox reflects.
        prefs = getSharedPreferences("expoapp_prefs", Context.MODE_PRIVATE);

        gallery = (ViewPager) findViewById(R.id.tutorial_gallery);
        circles = (DrawCircle) findViewById(R.id.cerchi);
        semicircle = (ImageView) findViewById(R.id.semicircle);

        checkBox = (CheckBox) findViewById(R.id.checkBox);
        AppUtils.applyFont(this, checkBox, "Asap-Italic.otf");
        AppUtils.applyFont(this, (TextView) findViewById(R.id.close_btn_text), "Asap-Italic.otf");

        closeButton = (RelativeLayout) findViewById(R.id.close_btn);
        closeButton.setOnClickListener(closeListener);
        // The close button starts hidden; only the external listeners change it later.
        closeButton.setVisibility(View.GONE);

        // The listener is attached before setChecked, so restoring a checked state also reaches
        // the listener. A missing key reads as true, which leaves the box unchecked.
        checkBox.setOnCheckedChangeListener(checkListener);
        checkBox.setChecked(!prefs.getBoolean("show_tutorial", true));

        linearLayout = (LinearLayout) findViewById(R.id.linearLayoutTutorial);

        mainText = (TextView) findViewById(R.id.mainText);
        secondaryText = (TextView) findViewById(R.id.secondaryText);
        swipeLeftText = (TextView) findViewById(R.id.swipeLeft);

        // The cache must exist before setupGallery, because the adapter looks up bitmaps in it.
        initBitmapCache();
        setupGallery();

        /*
         * Shake detector
         */
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Created here, but it only receives accelerometer events between onResume and onPause.
        shakeDetector = new ShakeDetector();
        shakeDetector.setListener(new TutorialShakeListener(this));
    }

    /**
     * Drops the static dialog so a later instance does not reuse one built for this activity.
     */
    @Override
    protected void onDestroy() {
        /* Set report dialog to null */
        reportDialog = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Adjust.onResume();

        // Uses the default accelerometer at UI rate; every registration here is undone by the
        // unregister call in onPause.
        sensorManager.registerListener(shakeDetector, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        sensorManager.unregisterListener(shakeDetector);

        /* Set report dialog to null */
        reportDialog = null;
        super.onPause();
        Adjust.onPause();
    }

    private void showReportDialog() {
        // The first call builds the dialog and wires its buttons; later calls only show the
        // existing one until onPause or onDestroy clears it.
        if (reportDialog == null) {
            reportDialog = new MaterialDialog.Builder(this).customView(R.layout.report_view, true).build();

            Button acceptButton = (Button) reportDialog.findViewById(R.id.button_accept);
            acceptButton.setOnClickListener(new SendReportClickListener(this));

            Button cancelButton = (Button) reportDialog.findViewById(R.id.button_cancel);
            cancelButton.setOnClickListener(new TutorialReportCancelListener(this));
            reportEditText = (EditText) reportDialog.getCustomView().findViewById(R.id.editText);
            LinearLayout radioGroupContainer = (LinearLayout) reportDialog.getCustomView().findViewById(R.id.RadioGroupContainer);

            RadioButton[] rb = new RadioButton[5];
            reportTypeGroup = new RadioGroup(this);
            reportTypeGroup.setOrientation(RadioGroup.VERTICAL);

            // Builds four radio buttons from entries 0 to 3 of the report_type array and stacks
            // them vertically in a group created in code.
            for (int i = 0; i < 4; i++) {
                rb[i] = new RadioButton(this);
                rb[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
                rb[i].setPadding(20, 0, 0, 0);
                rb[i].setText(getResources().getStringArray(R.array.report_type) [i]);
                reportTypeGroup.addView(rb[i]);
            }
            radioGroupContainer.addView(reportTypeGroup);
            // The first option is checked only after the buttons join the group, so the group
            // tracks it as its selection.
            rb[0].setChecked(true);
            reportDialog.show();
        } else {
            reportDialog.show();
        }
    }

    private void initBitmapCache() {
        System.gc();
        /* Use 1/8th of the maximum memory (in KB) for the image cache. */
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;
        // The size is in kilobytes: a 64 MB heap gives 65536 KB / 8 = 8192 KB for tutorial
        // bitmaps.
        bitmapCache = new TutorialBitmapCache(this, cacheSize);
    }

    private void setupGallery() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        try {
            // Returns only the file names, without the "img/" prefix, which the image task adds
            // back when it opens a file.
            tutorialImages = getApplicationContext().getAssets().list(assetDir);
        } catch (IOException e) {
            Log.e(TAG, "Error accessing to tutorial images in assets ", e);
            // On failure the list is empty, so pageCount becomes 1 and the gallery has only the
            // imageless last page.
            tutorialImages = new String[0];
        }

        // Adds one page after the images; for example, six asset files give seven pages, and
        // positions 0 to 5 show images.
        pageCount = tutorialImages.length + 1;

        gallery.setAdapter(new TutorialPagerAdapter());
        gallery.addOnPageChangeListener(pageChangeListener);

        // Draws one dot per image page, with dot 0 selected.
        circles.setDots(pageCount - 1, 0);
        // The first page gets its texts and icon as if it had been swiped to.
        pageChangeListener.onPageSelected(0);
    }

    class TutorialPagerAdapter extends PagerAdapter {
        @Override
        public int getCount () {
            return pageCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            ImageView pageImage = null;

            // Only image positions inflate a page; the last position returns null and adds no
            // view.
            if (position < pageCount - 1) {
                // Inflated without a parent, then added to the pager below.
                view = getLayoutInflater().inflate(R.layout.tutorial_item, null);
                pageImage = (ImageView) view.findViewById(R.id.gallery_image);

                ProgressView progressView = (ProgressView) view.findViewById(R.id.progress);
                progressView.setVisibility(View.GONE);

                // The spinner starts hidden; loadPageImage shows it only on a cache miss.
                loadPageImage(progressView, pageImage, tutorialImages[position]);

                ViewPager viewPager = (ViewPager) container;

                viewPager.addView(view, 0);
            }
            return view;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((View) object);
        }

        /**
         * These three overrides do nothing, so the pager neither saves nor restores adapter state.
         */
        @Override
        public void finishUpdate(ViewGroup container) {}

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * A cache hit sets the bitmap immediately. A miss hides the image, shows the spinner and
         * decodes the asset file on an AsyncTask.
         */
        public void loadPageImage(ProgressView progressView, ImageView pageImage, String imgUrl) {
            Bitmap bitmap = getBitmap(imgUrl);

            if(bitmap != null) {
                pageImage.setImageBitmap(bitmap);
            } else {
                pageImage.setVisibility(View.INVISIBLE);
                progressView.setVisibility(View.VISIBLE);

                ImageLoadTask task = new ImageLoadTask(progressView, pageImage, screenWidth, screenHeight);
                task.execute(new String[]{imgUrl});
            }
        }

        /**
         * A raw AsyncTask, so the parameter and result are cast to String[] and Bitmap by hand.
         */
        class ImageLoadTask extends AsyncTask {
            /**
             * Held weakly so that a page view destroyed by the pager can still be collected while
             * its decode is running.
             */
            private final WeakReference<ImageView> imageRef;
            private ProgressView progressView;
            private int width;
            private int height;

            public ImageLoadTask(ProgressView progressView, ImageView image, int width, int height) {
                imageRef = new WeakReference<>(image);
                this.width = width;
                this.height = height;
                this.progressView = progressView;
            }

            @Override
            protected Object doInBackground(Object[] objects) {
                return loadImage((String[]) objects);
            }

            @Override
            protected void onPostExecute(Object obj) {
                showImage((Bitmap) obj);
            }

            protected Bitmap loadImage(String ... images) {
                Bitmap sampledBitmap = null;

                // Builds the asset path, for example "img" + "/" + "tut0.png" gives
                // "img/tut0.png".
                String imgPath = new StringBuffer(assetDir).append("/").append(images[0]).toString();
                try {
                    // Decoded at the screen's width and height, which were captured in
                    // setupGallery.
                    sampledBitmap = BitmapUtils.decodeSampledBitmap(TutorialActivity.this.getResources().getAssets().open(imgPath), width, height);

                    if(sampledBitmap != null) {
                        // Runs on the background thread; the support LruCache synchronizes its own
                        // methods.
                        putBitmap(images[0], sampledBitmap);
                    }
                } catch (IOException e) {
                    // On error the result stays null, so showImage hides the spinner and leaves
                    // the image invisible.
                    Log.e(TAG, "Error opening image path " + imgPath);
                }

                return sampledBitmap;
            }

            protected void showImage(Bitmap image) {
                // The spinner is hidden whether or not a bitmap arrived.
                progressView.setVisibility(View.GONE);
                // The image view is updated only if a bitmap was decoded and the view has not been
                // collected.
                if(imageRef != null && image != null){
                    ImageView imageView = imageRef.get();

                    if(imageView != null) {
                        imageView.setImageBitmap(image);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Adds the bitmap only if the key is not already cached, so a second decode of the same file
     * keeps the first bitmap.
     */
    public void putBitmap(String key, Bitmap bitmap) {
        if(getBitmap(key) == null) {
            bitmapCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmap(String key) {
        return bitmapCache.get(key);
    }

    /**
     * Finishes the activity; outside listeners reach it through requestClose.
     */
    private void closeTutorial() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeTutorial();
    }
}
