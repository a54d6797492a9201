package app.resources;

import com.welneto.badamsattiplus.R;

/**
 * Despite the class name, every value falls under 0x7F0D, the R.layout range. The lettered values
 * rise strictly, with gaps, from a = 0x7F0D001C to s = 0x7F0D0088. The named fields are R.layout
 * ids and may equal a lettered value.
 */
public abstract class MenuIds {
    public static int a = 2131558428;
    public static int b = 2131558429;
    public static int c = 2131558435;
    public static int d = 2131558438;
    public static int e = 2131558439;
    public static int f = 2131558440;
    public static int g = 2131558441;
    public static int h = 2131558442;
    public static int i = 2131558443;
    public static int j = 2131558447;
    public static int k = 2131558463;
    public static int l = 2131558466;
    public static int m = 2131558467;
    public static int n = 2131558468;
    public static int o = 2131558528;
    public static int p = 2131558529;
    public static int q = 2131558530;
    public static int r = 2131558534;
    public static int s = 2131558536;
    public static int activitySplash = R.layout.activity_splash;
    public static int activityDashboard = R.layout.activity_dashboard;
    public static int activitySpinner = R.layout.activity_spinner;
    public static int dialogReward = R.layout.dialog_reward;
    public static int scoreboardScreen = R.layout.scoreboard_screen;
    public static int scoreRowItem = R.layout.score_row_item;
    public static int achievement_banner = R.layout.achievement_banner;
}
