package app.resources;

import com.welneto.badamsattiplus.R;

/**
 * Both values fall under 0x7F03. a is exactly 0x7F030000 and b is 0x7F030006, so the gap of six
 * between them is expected.
 */
public abstract class LayoutIds {
    public static int a = 2130903040;
    public static int b = 2130903046;
    public static int quests = R.array.quests;
    public static int achievements = R.array.achievements;
}
