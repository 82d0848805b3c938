/*
 * Shows a ring image that the user turns by dragging, spins by flinging, and taps to log which
 * labelled sector was hit. TouchListener turns each touch point into an angle around the frame
 * center with computeAngle and rotates by the change. FlingListener posts a SpinRunnable that
 * keeps rotating with a slowing velocity. rotateWheel adds every rotation to a static Matrix
 * around the frame center and keeps currentAngle in [0, 360). frameWidth and frameHeight start at
 * zero and are written only through the static setters; the layout listener added in onCreateView
 * is given this fragment.
 */
package it.ixdevex.jol.scube.welranix.deprecated;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.ixdevex.jol.R;

import unnamed.LogUtils;
import unnamed.RotateLayoutListener;

public class RotateFragment extends Fragment {

    private GestureDetector gestureDetector;
    private ImageView ringImage;
    /**
     * Total ring rotation in degrees, kept in [0, 360) by rotateWheel and used as the offset of
     * every sector range in handleTap.
     */
    private float currentAngle;
    /**
     * Indexed by getQuadrant's 1 to 4, cleared on each ACTION_DOWN and set for every quadrant a
     * gesture touches; onFling reads slot 3.
     */
    private boolean sectorTouched[];
    /**
     * Cleared while a finger is down so a running SpinRunnable stops reposting itself; set again
     * on ACTION_UP.
     */
    private boolean spinning;
    public View rootView;
    private int frameHeight;
    private int frameWidth;
    private static Bitmap cachedBitmap;
    /**
     * Static, so shared by every instance and kept across views; onCreateView resets it.
     */
    private static Matrix rotationMatrix;

    /**
     * These static accessors let code outside this class read and write the private frame size;
     * each setter returns the value it wrote.
     */
    public static int getFrameHeight(RotateFragment fragment) {
        return fragment.frameHeight;
    }
    public static int setFrameHeight(RotateFragment fragment,int val){
        fragment.frameHeight=val;
        return val;
    }

    public static int getFrameWidth(RotateFragment fragment) {
        return fragment.frameWidth;
    }
    public static int setFrameWidth(RotateFragment fragment,int val){
        fragment.frameWidth=val;
        return val;
    }

    /**
     * Called when the fragment is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates the fragment's view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.rotate_fragment, container, false);

        // Initialize current angle
        currentAngle = 0;

        if (cachedBitmap == null) {
        }

        // Resetting drops rotation left over from an earlier view, matching currentAngle
        // restarting at 0.
        if (rotationMatrix == null)
            rotationMatrix = new Matrix();
        else
            rotationMatrix.reset();

        gestureDetector = new GestureDetector(getActivity(), new FlingListener());
        // Five slots so quadrant numbers 1 to 4 can index the array directly.
        sectorTouched = new boolean[]{ false, false, false, false, false };
        // Starts true so a fling can spin the ring before any touch-up has happened.
        spinning = true;

        // Create UI components
        ringImage = (ImageView) rootView.findViewById(R.id.imageView_ring);
        ringImage.setOnTouchListener(new TouchListener());

        ringImage.getViewTreeObserver().addOnGlobalLayoutListener(new RotateLayoutListener(this));

        return rootView;
    }

    /**
     * Rotate wheel by input angle
     */
    private void rotateWheel(float degrees) {
        LogUtils.logLong("RotateFragment","User rotation" + currentAngle);
        // Build rotation matrix top the current image matrix
        rotationMatrix.postRotate(degrees, frameWidth / 2, frameHeight / 2);
        // postRotate stacks this step onto all earlier ones around the frame center, so the
        // ImageView shows the total rotation.
        ringImage.setImageMatrix(rotationMatrix);

        // Normalize rotation angle to [0, 360[ range
        currentAngle += degrees + 360;
        // Adding 360 keeps the sum positive for steps above -360, because Java's % keeps the sign
        // of the left side: 10 - 30 + 360 = 340, and 350 + 20 + 360 = 730 gives 10.
        currentAngle %= 360.0f;
    }

    /**
     * Converts x, y coordinates in the imageView to a double from 0-360
     * with 0 being at 12 O'Clock position on the wheel
     */
    private double computeAngle(double x, double y) {
        // The origin moves to the frame center with y pointing up, then asin(y / r) is mapped by
        // quadrant to an angle measured counterclockwise from the positive x axis. With a 200x200
        // frame, (200, 100) gives 0 and (100, 0) gives 90. A point exactly at the center gives 0 /
        // 0, so the result is NaN.
        double angle = 0;
        // get position relative to middle of wheel
        x = x - (frameWidth / 2d);
        // Screen y grows downward; frameHeight - y - frameHeight / 2 equals frameHeight / 2 - y,
        // which is positive above the center.
        y = frameHeight - y - (frameHeight / 2d);

        switch (getQuadrant(x, y)) {
            case 1:
                angle = Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;

            case 2:
                angle = 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;

            case 3:
                angle = 180 - Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;

            case 4:
                angle = 360 + Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI;
                break;
        }
        return angle;
    }

    /**
     * Return int representing one of the four
     * quadrants where the user touched
     */
    private static int getQuadrant(double x, double y) {
        // Zero counts as non-negative, so points on the axes go to the quadrant on the
        // non-negative side, and the center itself is quadrant 1.
        if (x >= 0) {
            if (y >= 0)
                return 1;
            else
                return 4;
        } else {
            if (y >= 0)
                return 2;
            else
                return 3;
        }
    }

    private void handleTap(float x, float y) {

        // The integer division happens before the float conversion, so a width of 201 gives a
        // center of 100.0.
        float centerX = frameWidth/2;
        float centerY = frameHeight/2;
        // Only taps left of the center and strictly between 310 and 550 pixels from it go on to
        // the sector checks.
        if (x<centerX){
            float distance = (float)Math.sqrt((centerX-x)*(centerX-x)+(centerY-y)*(centerY-y));

            LogUtils.logDebug("RotateFragment", "DISTANCE=" + distance);
            if (distance>310 && distance<550){
                // Turns computeAngle's counterclockwise-from-right angle into clockwise from the
                // top, the frame the sector ranges use: 90 (top) gives 0, 0 (right) gives 90, 180
                // (left) gives 270.
                double angle = (-computeAngle(x,y)+450)%360;
                LogUtils.logDebug("RotateFragment", "ANGLE=" + angle);
                //Sport
                if (angle>(currentAngle+40)%360 && angle<(currentAngle+50)%360){
                    LogUtils.logLong("RotateFragment","SPORT");
                }
                //Hotel
                else if (angle>(currentAngle+75)%360 && angle<(currentAngle+90)%360){
                    LogUtils.logLong("RotateFragment","HOTEL");
                }
                //Cinema
                else if (angle>(currentAngle+120)%360 && angle<(currentAngle+133)%360){
                    LogUtils.logLong("RotateFragment","CINEMA");
                }
                //Concerti
                else if (angle>(currentAngle+210)%360 && angle<(currentAngle+225)%360){
                    LogUtils.logLong("RotateFragment","CONCERTI");
                }
                //Ristoranti
                else if (angle>(currentAngle+245)%360 && angle<(currentAngle+260)%360){
                    LogUtils.logLong("RotateFragment","RISTORANTI");
                }
                //Musei
                else if (angle>(currentAngle+283)%360 && angle<(currentAngle+298)%360){
                    LogUtils.logLong("RotateFragment","MUSEI");
                }
                //Shopping
                else if (angle>(currentAngle+320)%360 && angle<(currentAngle+332)%360){
                    LogUtils.logLong("RotateFragment","SHOPPING");
                }

            }
        }


    }

    /**
     * Simple Runnable wrapper to spin the wheel
     */
    class SpinRunnable implements Runnable {
        private float velocity;
        public SpinRunnable(float velocity) {
            this.velocity = velocity;
        }
        public void run() {
            // Each pass rotates by velocity / 75 degrees and divides the velocity by 1.0666, then
            // reposts itself. The spin stops once |velocity| is 5 or less or spinning is false; a
            // velocity of 1500 first turns 20 degrees and takes about 89 passes to stop.
            if (Math.abs(velocity) > 5 && spinning) {
                rotateWheel(velocity / 75);
                velocity /= 1.0666f;
                ringImage.post(this);// Post back to main thread
            }
        }
    }

    class FlingListener extends GestureDetector.SimpleOnGestureListener {

        private FlingListener() {}

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // Start and end points go through the same center shift and y flip as computeAngle.
            // The listed quadrant pairs negate the summed velocity and every other pair keeps it,
            // and that sign sets the spin direction.
            final int quadrant1 = getQuadrant(e1.getX() - (frameWidth / 2), frameHeight - e1.getY() - (frameHeight / 2));
            final int quadrant2 = getQuadrant(e2.getX() - (frameWidth / 2), frameHeight - e2.getY() - (frameHeight / 2));

            // Up-Up / Down-Down
            if (((quadrant1 == 2 && quadrant2 == 2 && Math.abs(velocityX) < Math.abs(velocityY))
                    || (quadrant1 == 3 && quadrant2 == 3)
                    || (quadrant1 == 1 && quadrant2 == 3)
                    || (quadrant1 == 4 && quadrant2 == 4 && Math.abs(velocityX) > Math.abs(velocityY))
                    || ((quadrant1 == 2 && quadrant2 == 3) || (quadrant1 == 3 && quadrant2 == 2))
                    || ((quadrant1 == 3 && quadrant2 == 4) || (quadrant1 == 4 && quadrant2 == 3))
                    || ((quadrant1 == 2 && quadrant2 == 4) && sectorTouched[3])
                    || ((quadrant1 == 4 && quadrant2 == 2) && sectorTouched[3])))
                ringImage.post(new SpinRunnable(-1 * (velocityX + velocityY)));
            else
                // Right-Left / Left-Right
                ringImage.post(new SpinRunnable(velocityX + velocityY));
            // Returning true marks the fling as consumed.
            return true;
        }
    }

    class TouchListener implements View.OnTouchListener {
        /**
         * lastAngle holds the angle of the previous event in the gesture, and moveCount counts
         * move events since ACTION_DOWN.
         */
        private double lastAngle;
        private int moveCount;

        private TouchListener() {}

        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                // A new touch clears the quadrant record, stops any spin and records the starting
                // angle.
                case MotionEvent.ACTION_DOWN:
                    for (int i = 0; i < sectorTouched.length; i++)
                        sectorTouched[i] = false;
                    spinning = false;
                    // Store last move angle
                    lastAngle = computeAngle(event.getX(), event.getY());
                    moveCount = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    // Setting spinning again does not restart an earlier spin, since a
                    // SpinRunnable that ran while it was false has stopped reposting; only onFling
                    // posts a new one.
                    spinning = true;
                    // If move count is at most 5, then consider a TAP
                    if (moveCount <= 5) {
                        handleTap(event.getX(), event.getY());
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // This local shadows the field. The difference is lastAngle minus currentAngle
                    // because computeAngle grows counterclockwise while a positive postRotate
                    // turns the image clockwise on screen, so the ring follows the finger.
                    double currentAngle = computeAngle(event.getX(), event.getY());

                    // Rotate Wheel
                    rotateWheel((float) (lastAngle - currentAngle));
                    lastAngle = currentAngle;
                    moveCount++;

                    break;
            }

            // Set the touched quadrant to true
            sectorTouched[getQuadrant(event.getX() - (frameWidth / 2), frameHeight
                    - event.getY() - (frameHeight / 2))] = true;
            gestureDetector.onTouchEvent(event);
            // Returning true, on ACTION_DOWN above all, keeps this listener receiving the rest of
            // the gesture.
            return true;
        }

    }
}
