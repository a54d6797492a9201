package app.resources;

import com.welneto.badamsattiplus.R;

/**
 * Values share the upper half 0x7F13. a to d rise strictly, from a = 0x7F13012B to d = 0x7F1302FC.
 * dialogTheme and dialogAnimation are R.style ids and may equal or fall between them.
 */
public abstract class StyleIds {
    public static int a = 2131951915;
    public static int b = 2131952034;
    public static int c = 2131952263;
    public static int d = 2131952380;
    public static int dialogTheme = R.style.dialogTheme;
    public static int dialogAnimation = R.style.dialogAnimation;
}
