/*
 * Shows or stops a looping turn indicator on a Lottie view.
 */
package app.promo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class TurnAnimationController {

    private final LottieAnimationView animationView;
    private final Activity activity;

    public TurnAnimationController(Activity activity, LottieAnimationView animationView) {
        this.animationView = animationView;
        this.activity = activity;
    }

    public void hide() {
        // Cancelling as well as hiding keeps the infinite loop from running while unseen.
        animationView.setVisibility(View.INVISIBLE);
        animationView.cancelAnimation();
    }

    /**
     * Reloads the animation and its image folder from assets on every call, then loops it from the
     * start until hide is called.
     */
    public void show() {
        animationView.setVisibility(View.VISIBLE);
        animationView.setAnimation("lottie/turn_anim/turn.json");
        animationView.setImageAssetsFolder("lottie/turn_anim/images");
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.playAnimation();
    }
}
