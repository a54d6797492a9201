/*
 * Once a banner's animation ends, hides its layout, detaches it from the parent and then notifies
 * the dialog callback if there is one; any exception is logged with the banner's message text and
 * is not propagated.
 */
package app.promo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import android.view.View;

class BannerAnimationEndListener extends AnimatorListenerAdapter {
    BannerAnimationEndListener(BannerRunnable runnable) {
        this.runnable = runnable;
    }

    final BannerRunnable runnable;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            this.runnable.layout.setVisibility(View.INVISIBLE);
            this.runnable.group.removeView(this.runnable.layout);
            if (this.runnable.dialogCallback != null) {
                this.runnable.dialogCallback.onDismiss();
            }
        } catch (Exception e) {
            Log.d("TAG", "run: " + this.runnable.parts[1]);
            e.printStackTrace();
        }
    }
}
