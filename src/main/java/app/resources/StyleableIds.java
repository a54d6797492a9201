/*
 * Gathers the MyTitleTextView styleable array and its attribute indices in one place. A view reads
 * its attributes with the array, then picks each value out of the result with the matching index.
 */
package app.resources;

import com.welneto.badamsattiplus.R;

public abstract class StyleableIds {
    /**
     * The index fields are positions within this array, because obtainStyledAttributes returns
     * values in array order.
     */
    public static int[] titleStyleable = R.styleable.MyTitleTextView;
    public static int topColor = R.styleable.MyTitleTextView_topColor;
    public static int bottomColor = R.styleable.MyTitleTextView_bottomColor;
    public static int midColor = R.styleable.MyTitleTextView_midColor;
    public static int strokeStartColor = R.styleable.MyTitleTextView_strokeStartColor;
    public static int strokeEndColor = R.styleable.MyTitleTextView_strokeEndColor;
    public static int strokeWidth = R.styleable.MyTitleTextView_strokeWidth;
    public static int shadowRadius = R.styleable.MyTitleTextView_shadowRadius;
    public static int shadowDx = R.styleable.MyTitleTextView_shadowDx;
    public static int shadowDy = R.styleable.MyTitleTextView_shadowDy;
    public static int shadowColor = R.styleable.MyTitleTextView_shadowColor;
}
