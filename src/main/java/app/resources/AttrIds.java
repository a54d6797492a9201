package app.resources;

import com.welneto.badamsattiplus.R;

/**
 * a, b, c, e and g share the upper half 0x7F01 (attr) and rise strictly, from a = 0x7F01001E to
 * g = 0x7F010034. d, f and the named fields are R.anim ids.
 */
public abstract class AttrIds {
    public static int a = 2130771998;
    public static int b = 2130771999;
    public static int c = 2130772001;
    public static int d = R.anim.fade_out;
    public static int e = 2130772015;
    public static int f = R.anim.fade_in;
    public static int g = 2130772020;
    public static int screenEnter = R.anim.screen_enter;
    public static int slideOut = R.anim.slide_out;
    public static int slideIn = R.anim.slide_in;
    public static int spinnerEnter = R.anim.spinner_enter;
    public static int exitAnimation = R.anim.exit_animation;
}
