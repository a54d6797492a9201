package app.resources;

/**
 * Every value here shares the upper half 0x7F08, from a = 0x7F08007E up to S0 = 0x7F08023D. Values
 * rise strictly in declaration order and no two are equal. The fields are static but not final, so
 * any code can reassign them and every reader sees the change at run time.
 */
public abstract class DrawableIds {
    public static int a = 2131230846;
    public static int b = 2131230891;
    public static int c = 2131230893;
    public static int d = 2131230909;
    public static int e = 2131230935;
    public static int f = 2131230946;
    public static int g = 2131230947;
    public static int h = 2131230948;
    public static int i = 2131230949;
    public static int j = 2131230950;
    public static int k = 2131230951;
    public static int l = 2131230952;
    public static int m = 2131230953;
    public static int n = 2131230954;
    public static int o = 2131230955;
    public static int p = 2131230956;
    public static int q = 2131230957;
    public static int r = 2131230958;
    public static int s = 2131230960;
    public static int t = 2131230971;
    public static int u = 2131230986;
    public static int v = 2131230987;
    public static int w = 2131231037;
    public static int x = 2131231038;
    public static int y = 2131231039;
    public static int z = 2131231040;
    public static int A = 2131231041;
    public static int B = 2131231042;
    public static int C = 2131231043;
    public static int D = 2131231044;
    public static int E = 2131231045;
    public static int F = 2131231046;
    public static int G = 2131231047;
    public static int H = 2131231048;
    public static int I = 2131231049;
    public static int J = 2131231114;
    public static int K = 2131231116;
    public static int L = 2131231117;
    public static int M = 2131231118;
    public static int N = 2131231119;
    public static int O = 2131231120;
    public static int P = 2131231121;
    public static int Q = 2131231122;
    public static int R = 2131231123;
    public static int S = 2131231124;
    public static int T = 2131231125;
    public static int U = 2131231126;
    public static int V = 2131231127;
    public static int W = 2131231128;
    public static int X = 2131231129;
    public static int Y = 2131231130;
    public static int Z = 2131231131;
    /**
     * Names run a to z, then A to Z, then restart with a 0 suffix at a0. The ascending order
     * carries across that switch: Z is 2131231131 and a0 is 2131231132.
     */
    public static int a0 = 2131231132;
    public static int b0 = 2131231133;
    public static int c0 = 2131231134;
    public static int d0 = 2131231135;
    public static int e0 = 2131231136;
    public static int f0 = 2131231137;
    public static int g0 = 2131231138;
    public static int h0 = 2131231139;
    public static int i0 = 2131231140;
    public static int j0 = 2131231141;
    public static int k0 = 2131231155;
    public static int l0 = 2131231156;
    public static int m0 = 2131231225;
    public static int n0 = 2131231226;
    public static int o0 = 2131231229;
    public static int p0 = 2131231249;
    public static int q0 = 2131231260;
    public static int r0 = 2131231261;
    public static int s0 = 2131231262;
    public static int t0 = 2131231263;
    public static int u0 = 2131231269;
    public static int v0 = 2131231270;
    public static int w0 = 2131231271;
    public static int x0 = 2131231272;
    public static int y0 = 2131231273;
    public static int z0 = 2131231274;
    public static int A0 = 2131231275;
    public static int B0 = 2131231276;
    public static int C0 = 2131231277;
    public static int D0 = 2131231278;
    public static int E0 = 2131231279;
    public static int F0 = 2131231280;
    public static int G0 = 2131231281;
    public static int H0 = 2131231282;
    public static int I0 = 2131231283;
    public static int J0 = 2131231284;
    public static int K0 = 2131231285;
    public static int L0 = 2131231286;
    public static int M0 = 2131231287;
    public static int N0 = 2131231288;
    public static int O0 = 2131231289;
    public static int P0 = 2131231290;
    public static int Q0 = 2131231291;
    public static int R0 = 2131231292;
    public static int S0 = 2131231293;
}
