/*
 * Builds and animates one banner on the UI thread. It attaches the inflated layout and sizes the
 * container and both text views from screen-scaled design sizes. It then slides the banner in from
 * above, holds it and slides it out, leaving removal to BannerAnimationEndListener.
 */
package app.promo;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.ViewIds;

class BannerRunnable implements Runnable {
    final ViewGroup group;
    final ConstraintLayout layout;
    final String[] parts;
    final Typeface typeface;
    final int index;
    final AchievementBanner banner;
    final DialogCallback dialogCallback;

    BannerRunnable(AchievementBanner banner, ViewGroup parent, ConstraintLayout layout, String[] messageParts, Typeface typeface, int index, DialogCallback dialogCallback) {
        this.banner = banner;
        this.group = parent;
        this.layout = layout;
        this.parts = messageParts;
        this.typeface = typeface;
        this.index = index;
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void run() {
        Log.d("TAG", "run: IN");
        this.group.addView(this.layout);
        ConstraintLayout textLayout = this.layout.findViewById(ViewIds.banner_container);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) textLayout.getLayoutParams();
        params.height = AchievementBanner.scale(63);
        // Width keeps the 340:63 design ratio; if scale(63) gives 123, the width is 123*340/63 =
        // 663 in integer math.
        params.width = params.height * 340 / 63;
        TextView textView = this.layout.findViewById(ViewIds.banner_title);
        ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        titleParams.height = AchievementBanner.scale(25);
        // Title and message boxes keep a 235:25 ratio, so a height of 46 gives 46*235/25 = 432.
        titleParams.width = titleParams.height * 235 / 25;
        textView.setText(this.parts[0]);
        textView.setTypeface(this.typeface);
        textView.setAllCaps(true);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) AchievementBanner.scale(18));
        TextView detailTextView = this.layout.findViewById(ViewIds.banner_message);
        ConstraintLayout.LayoutParams detailParams = (ConstraintLayout.LayoutParams) detailTextView.getLayoutParams();
        detailParams.height = AchievementBanner.scale(25);
        detailParams.width = detailParams.height * 235 / 25;
        detailTextView.setText(this.parts[1]);
        detailTextView.setAllCaps(true);
        detailTextView.setTypeface(this.typeface);
        detailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) AchievementBanner.scale(14));
        // Places the banner one container height above y = 0 so it starts out of view while its
        // delay runs.
        this.layout.setY((float) (-textLayout.getLayoutParams().height));
        // Seven evenly spaced keyframes over 4000 ms make six steps of about 667 ms each: one to
        // slide in, four holding at 0 and one to slide back out.
        ObjectAnimator anim = ObjectAnimator.ofFloat(this.layout, View.TRANSLATION_Y, new float[]{(float) (-textLayout.getLayoutParams().height), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, (float) (-textLayout.getLayoutParams().height)});
        anim.setDuration(4000);
        // Each banner waits index times 4000 ms, so banners play one after another and do not
        // overlap.
        anim.setStartDelay((long) (this.index * 4000));
        Log.d("TAG", "run: " + this.parts[1]);
        anim.addListener(new BannerAnimationEndListener(this));
        anim.start();
    }
}
