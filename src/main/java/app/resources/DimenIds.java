package app.resources;

import com.welneto.badamsattiplus.R;

/**
 * These three values are consecutive, running from 0x7F06003C to 0x7F06003E, so each is its
 * neighbour plus one.
 */
public abstract class DimenIds {
    public static int a = 2131099708;
    public static int b = 2131099709;
    public static int c = 2131099710;
    public static int coinGain = R.color.coinGain;
}
