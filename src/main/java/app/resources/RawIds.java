package app.resources;

import com.welneto.badamsattiplus.R;

/**
 * The single value 2131689472 is exactly 0x7F0F0000, so its low half is zero.
 */
public abstract class RawIds {
    public static int a = 2131689472;
    public static int appIcon = R.mipmap.app_icon;
    public static int smallIcon = R.mipmap.small_icon;
}
