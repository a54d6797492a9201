package app.resources;

import com.welneto.badamsattiplus.R;

/**
 * a, b and c are consecutive, from 0x7F06003C to 0x7F06003E. coinGain is an R.color id in the same
 * 0x7F06 range and may equal one of them.
 */
public abstract class DimenIds {
    public static int a = 2131099708;
    public static int b = 2131099709;
    public static int c = 2131099710;
    public static int coinGain = R.color.coinGain;
}
