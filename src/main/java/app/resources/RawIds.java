package app.resources;

import com.welneto.badamsattiplus.R;

/**
 * Despite the class name, every value falls under 0x7F0F, the R.mipmap range. a is 0x7F0F0000, and
 * appIcon and smallIcon are R.mipmap ids, so one of them may equal it.
 */
public abstract class RawIds {
    public static int a = 2131689472;
    public static int appIcon = R.mipmap.app_icon;
    public static int smallIcon = R.mipmap.small_icon;
}
