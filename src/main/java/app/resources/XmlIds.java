/*
 * Holds nine mutable resource ids under 0x7F11, rising strictly from a = 0x7F110000 to i =
 * 0x7F11000D.
 */
package app.resources;

public abstract class XmlIds {
    public static int a = 2131820544;
    public static int b = 2131820545;
    public static int c = 2131820546;
    public static int d = 2131820547;
    public static int e = 2131820552;
    public static int f = 2131820554;
    public static int g = 2131820555;
    public static int h = 2131820556;
    public static int i = 2131820557;
}
