package app.resources;

/**
 * All seven values share the upper half 0x7F01. For example, a is 2130771998 = 0x7F01001E and g is
 * 0x7F010034. Values rise strictly in declaration order.
 */
public abstract class AttrIds {
    public static int a = 2130771998;
    public static int b = 2130771999;
    public static int c = 2130772001;
    public static int d = 2130772002;
    public static int e = 2130772015;
    public static int f = 2130772019;
    public static int g = 2130772020;
}
