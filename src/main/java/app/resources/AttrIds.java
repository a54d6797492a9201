package app.resources;

import com.welneto.badamsattiplus.R;

/**
 * All seven values share the upper half 0x7F01. For example, a is 2130771998 = 0x7F01001E and g is
 * 0x7F010034. Values rise strictly in declaration order.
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
