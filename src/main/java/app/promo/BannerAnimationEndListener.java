package app.promo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;

class BannerAnimationEndListener extends AnimatorListenerAdapter {
    BannerAnimationEndListener(BannerRunnable this$0) {
        this.runnable = this$0;
    }






    final BannerRunnable runnable;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        try {
            this.runnable.layout.setVisibility(4);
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
