/*
 * Plays a one-shot winner animation on a Lottie view and, once it finishes, pops an image into
 * view with a bounce; hide sets both views to GONE.
 */
package app.promo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

public class WinAnimationController {

    private final LottieAnimationView animationView;
    private final Activity activity;
    private final ImageView imageView;

    public WinAnimationController(Activity activity, LottieAnimationView animationView, ImageView youWonImage) {
        this.animationView = animationView;
        this.activity = activity;
        this.imageView = youWonImage;
    }

    public void hide() {
        imageView.setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);
    }

    public void play() {
        animationView.setVisibility(View.VISIBLE);
        animationView.setAnimation("lottie/win_anim/winner.json");
        animationView.setImageAssetsFolder("lottie/win_anim/images");
        // A repeat count of 0 plays the animation once, and a speed of 2 halves its running time.
        animationView.setRepeatCount(0);
        animationView.setSpeed(2);
        animationView.playAnimation();
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AnimatorSet animatorSet = new AnimatorSet();
                // Both scales grow from 0 to full size while alpha rises from 0.5 to 1, over 500
                // ms with a bounce at the end.
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(imageView, View.SCALE_X, 0, 1),
                        ObjectAnimator.ofFloat(imageView, View.SCALE_Y, 0, 1),
                        ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.5f, 1f)
                );
                animatorSet.setInterpolator(new BounceInterpolator());
                animatorSet.setDuration(500);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // The image turns visible only as the set starts, so it appears at zero
                        // scale rather than before the pop.
                        imageView.setVisibility(View.VISIBLE);
                    }
                });
                animatorSet.start();
                // Clearing the view's animator listeners keeps a later play call from running this
                // pop a second time through a stale listener; it also drops any other listener
                // attached to this view.
                animationView.removeAllAnimatorListeners();
            }
        });

    }
}
