/*
 * Builds property animations with the nineoldandroids animator classes. It offers a generic
 * float-property animator and a two-step shrink-and-restore bounce. playClickAnimation uses the
 * bounce as click feedback and then notifies an end listener. On platform levels 11 and below it
 * skips the animation and calls the listener at once.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationHelper {

	public interface AnimationEndListener {
		void onAnimationEnd();
	}

	/**
	 * The values are keyframes. For example, (screenHeight, 0) moves the property from
	 * screenHeight to 0 over the duration.
	 */
	public static ObjectAnimator animateProperty(Object target, String propertyName, Interpolator interpolator, long duration, float... values) {
		ObjectAnimator anim = ObjectAnimator.ofFloat(target, propertyName, values);
		anim.setDuration(duration);
		anim.setInterpolator(interpolator);
		return anim;
	}

	// Returns an animator that shrinks the view to 80% of its size and
	// then scales it back to its full size.
	public static AnimatorSet createBounceAnimator(View v) {

		AnimatorSet anim = new AnimatorSet();
		anim.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 1f, 0.8f),
				ObjectAnimator.ofFloat(v, "scaleY", 1f, 0.8f));		
		anim.setDuration(100);

		AnimatorSet back = new AnimatorSet();
		back.playTogether(ObjectAnimator.ofFloat(v, "scaleX", 0.8f, 1f),
				ObjectAnimator.ofFloat(v, "scaleY", 0.8f, 1f));		
		back.setDuration(100);

		AnimatorSet set = new AnimatorSet();
		// Each half lasts 100 ms, so the whole bounce takes 200 ms before the end listener fires.
		set.playSequentially(anim, back);

		return set;
	}

	public static void playClickAnimation(View v, AnimationEndListener listener) {
		// Without the animation, the listener is still called directly, so the caller's action
		// runs on every platform level.
		if (android.os.Build.VERSION.SDK_INT > 11) {
			AnimatorSet bouncer = AnimationHelper.createBounceAnimator(v);
			bouncer.addListener(new AnimationEndNotifier(listener));
			bouncer.start();
		} else {
			if (listener != null) {
				listener.onAnimationEnd();
			}
		};
	}	

}
