/*
 * Holds Android string resource ids as mutable static ints, set when the class is first
 * initialized. The lettered fields are fixed literals, while the named fields copy their ids from
 * the app's generated R.string class. Fields initialize in declaration order, so the named fields
 * are assigned after every lettered literal. Nothing else is computed here, and callers read
 * whichever value a field holds at the time.
 */
package app.resources;

/**
 * Every value here shares the upper half 0x7F12. The lettered fields, a = 0x7F120000 to
 * b0 = 0x7F120155, rise strictly in declaration order; the named fields are R.string references
 * with no such guarantee and may equal a lettered value. The fields are not final, so they are
 * read at run time and cannot serve as switch case labels.
 */
public abstract class StringIds {
    /**
     * The first three ids are consecutive, 0x7F120000 to 0x7F120002, and d then jumps to
     * 0x7F120006, so neighbouring letters are not always neighbouring ids.
     */
    public static int a = 2131886080;
    public static int b = 2131886081;
    public static int c = 2131886082;
    public static int d = 2131886086;
    public static int e = 2131886087;
    public static int f = 2131886088;
    public static int g = 2131886089;
    public static int h = 2131886090;
    public static int i = 2131886092;
    public static int j = 2131886093;
    public static int k = 2131886095;
    public static int l = 2131886096;
    public static int m = 2131886100;
    public static int n = 2131886103;
    public static int o = 2131886104;
    public static int p = 2131886105;
    public static int q = 2131886106;
    public static int r = 2131886107;
    public static int s = 2131886108;
    public static int t = 2131886115;
    /**
     * From here the steps widen: t is 0x7F120023 and u is 0x7F120042, a rise of 31.
     */
    public static int u = 2131886146;
    public static int v = 2131886147;
    public static int w = 2131886150;
    public static int x = 2131886172;
    public static int y = 2131886173;
    public static int z = 2131886194;
    /**
     * Upper-case letters carry on the same rising sequence after lower-case z (0x7F120072), with A
     * at 0x7F120073.
     */
    public static int A = 2131886195;
    public static int B = 2131886202;
    public static int C = 2131886224;
    public static int D = 2131886231;
    public static int E = 2131886232;
    public static int F = 2131886233;
    public static int G = 2131886234;
    public static int H = 2131886235;
    public static int I = 2131886236;
    public static int J = 2131886237;
    public static int K = 2131886238;
    public static int L = 2131886239;
    public static int M = 2131886241;
    public static int N = 2131886243;
    public static int O = 2131886245;
    public static int P = 2131886246;
    public static int Q = 2131886247;
    /**
     * The largest jump in the sequence comes here: Q is 0x7F1200A7 and R is 0x7F120130, a rise of
     * 137. Within this class, a field named R obscures the class R wherever a bare R is written,
     * because Java resolves such a simple name to the variable before the type.
     */
    public static int R = 2131886384;
    public static int S = 2131886385;
    public static int T = 2131886386;
    public static int U = 2131886387;
    public static int V = 2131886388;
    public static int W = 2131886389;
    public static int X = 2131886390;
    public static int Y = 2131886391;
    public static int Z = 2131886405;
    /**
     * After the letters run out, a0 and b0 extend the order: Z is 0x7F120145, then a0 is
     * 0x7F120154 and b0 is 0x7F120155.
     */
    public static int a0 = 2131886420;
    public static int b0 = 2131886421;
    /**
     * The field R above is why these references spell out the full package: a bare R.string would
     * resolve to a member of the int field R and fail to compile. That is also why this file,
     * unlike its neighbours, imports no R class.
     */
    public static int noInternet = com.welneto.badamsattiplus.R.string.noInternet;
    public static int rateTitle = com.welneto.badamsattiplus.R.string.rateTitle;
    public static int watchAdTitle = com.welneto.badamsattiplus.R.string.watchAdTitle;
    public static int watchAdMessage = com.welneto.badamsattiplus.R.string.watchAdMessage;
    public static int watchAdConfirm = com.welneto.badamsattiplus.R.string.watchAdConfirm;
    public static int watchAdCancel = com.welneto.badamsattiplus.R.string.watchAdCancel;
    public static int signInFailed = com.welneto.badamsattiplus.R.string.signInFailed;
    public static int shareTitle = com.welneto.badamsattiplus.R.string.shareTitle;
    public static int shareRewardTitle = com.welneto.badamsattiplus.R.string.shareRewardTitle;
    public static int shareRewardSuffix = com.welneto.badamsattiplus.R.string.shareRewardSuffix;
    public static int shareRewardPrefix = com.welneto.badamsattiplus.R.string.shareRewardPrefix;
    public static int shareMessage = com.welneto.badamsattiplus.R.string.shareMessage;
    public static int rewardWonTitle = com.welneto.badamsattiplus.R.string.rewardWonTitle;
    public static int rewardWonMessage = com.welneto.badamsattiplus.R.string.rewardWonMessage;
    public static int rewardTitle = com.welneto.badamsattiplus.R.string.rewardTitle;
    public static int rewardLostTitle = com.welneto.badamsattiplus.R.string.rewardLostTitle;
    public static int rewardLostMessage = com.welneto.badamsattiplus.R.string.rewardLostMessage;
    public static int rateNow = com.welneto.badamsattiplus.R.string.rateNow;
    public static int rateMessage = com.welneto.badamsattiplus.R.string.rateMessage;
    public static int rateLater = com.welneto.badamsattiplus.R.string.rateLater;
    public static int quest = com.welneto.badamsattiplus.R.string.quest;
    public static int positiveButton = com.welneto.badamsattiplus.R.string.positiveButton;
    public static int negativeButton = com.welneto.badamsattiplus.R.string.negativeButton;
    public static int levelUpHeading = com.welneto.badamsattiplus.R.string.levelUpHeading;
    public static int confirmTitle = com.welneto.badamsattiplus.R.string.confirmTitle;
    public static int confirmMessage = com.welneto.badamsattiplus.R.string.confirmMessage;
    public static int appName = com.welneto.badamsattiplus.R.string.appName;
    public static int adRewardTitle = com.welneto.badamsattiplus.R.string.adRewardTitle;
    public static int achievement = com.welneto.badamsattiplus.R.string.achievement;
}
