/*
 * Wraps a view's context in a theme overlay when the view's attributes or default style name one.
 * wrapContext reads the overlay style resource and returns the context unchanged if none is set or
 * the context already carries that theme. Otherwise it layers any explicit theme attribute on top
 * of the new wrapper.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import styling.AttrIds;

public abstract class ThemeOverlayUtils {
    /**
     * Index 0 is the platform theme attribute and index 1 the library one; readThemeResId prefers
     * index 0.
     */
    private static final int[] themeAttrs = {android.R.attr.theme, AttrIds.theme};
    private static final int[] themeOverlayAttrs = {AttrIds.themeOverlay};

    public static Context wrapContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        boolean alreadyThemed;
        int readStyleResId = readStyleResId(context, attributeSet, defStyleAttr, defStyleRes);
        if (context instanceof ContextThemeWrapper) {
            alreadyThemed = ((ContextThemeWrapper) context).getThemeResId() == readStyleResId;
        } else {
            alreadyThemed = false;
        }
        // Zero means no overlay is set. The identity check stops the same theme wrapper being
        // stacked twice on an already wrapped context.
        if (readStyleResId == 0 || alreadyThemed) {
            return context;
        }
        Context themedContext = new ContextThemeWrapper(context, readStyleResId);
        int readThemeResId = readThemeResId(context, attributeSet);
        if (readThemeResId != 0) {
            // force=true lets the view's own theme attribute override values that the overlay set.
            themedContext.getTheme().applyStyle(readThemeResId, true);
        }
        return themedContext;
    }

    private static int readStyleResId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, themeOverlayAttrs, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        // The id is read before recycling because the TypedArray must not be used after recycle.
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    private static int readThemeResId(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        // For example, platform 0 and library id X returns X. When both are set the platform id
        // wins, and when both are 0 the result is 0.
        return resourceId == 0 ? resourceId2 : resourceId;
    }
}
