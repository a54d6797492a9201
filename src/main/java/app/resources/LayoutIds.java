package app.resources;

import com.welneto.badamsattiplus.R;

/**
 * Despite the class name, every value falls under 0x7F03, the R.array range: a is 0x7F030000, b is
 * 0x7F030006, and quests and achievements are R.array ids that may equal them.
 */
public abstract class LayoutIds {
    public static int a = 2130903040;
    public static int b = 2130903046;
    public static int quests = R.array.quests;
    public static int achievements = R.array.achievements;
}
