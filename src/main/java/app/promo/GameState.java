/*
 * Holds shared game state in one eagerly created instance, including seat totals, round scores and
 * the pause and low-coin flags, along with static stake, screen-scale and round-count values.
 * Static helpers format chip amounts as grouped or compact text. getBaseSize turns the static
 * screenScale into the divisor that scaleForScreen and AchievementBanner.scale use to size views
 * from the screen height.
 */
package app.promo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.resources.DrawableIds;
import utility.GamePreferences;

public class GameState {
    public int[] seatTotals = new int[4];

    public String leaderboardId="YOUR_LEADERBOARD_ID";

    public boolean lowCoinsPending = false;

    public static boolean reviewFlowRunning=false;

    public static long stake;
    public static float screenScale;
    public static float  scaleFactor;

    public boolean paused = false;

    public ArrayList roundScores = new ArrayList();

    public static int roundCount;



    private static GameState instance = new GameState();



    private GameState(){
    }

    /**
     * Null or the literal text "null" yields "0"; anything else must parse as a long, so "1234567"
     * becomes "1,234,567" and non-digit text throws NumberFormatException.
     */
    public static String formatIntegerString(String digits) {
        if(digits==null||digits.equals("null"))
            return "0";
        return NumberFormat.getNumberInstance(Locale.US).format(Long.valueOf(digits));
    }

    public static double roundTwoDecimals(double d) {
        // Keeps at most two fraction digits using DecimalFormat's default half-even rounding and
        // parses the text back, so 3.14159 becomes 3.14.
        DecimalFormat twoDForm = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    /**
     * Below one million, the amount is returned with US grouping; from a million up it is divided
     * down and suffixed, so 2,000,000 yields "2.0M" and 1,250,000 yields "1.25M"; any exception
     * falls back to the plain number.
     */
    public static String formatCompact(long amount)
    {
        try {
            double m = amount;
            String marker = "";
            if (m >= 1000000000)
            {
                marker = "B"; m = m / 1000000000d;
            }
            else if (m >= 1000000){
                marker = "M"; m = m / 1000000d;
            }
            else{
                return formatIntegerString(String.valueOf(amount));
            }


            m = m * 10;

            if ((m % 10) == 0) {
                m = m / 10;
                return  m+marker;
            }
            else {
                return  roundTwoDecimals(m/10)+marker;
            }

        }
        catch(Exception e)
        {
            e.printStackTrace();
            return String.valueOf(amount);
        }
    }


    public static String formatIndian(long number) {
        double amount = Double.parseDouble(String.valueOf(number));
        // DecimalFormat uses only the interval after the last separator, so this pattern groups by
        // three and 12345678 becomes "12,345,678".
        DecimalFormat formatter = new DecimalFormat("#,##,##,###", new DecimalFormatSymbols(Locale.US));
        return formatter.format(amount);
    }

    public static GameState getInstance(){
        return instance;
    }



    public static int scaleForScreen(int value){
        return GamePreferences.getGameHeightLandscape() * value / GameState.getInstance().getBaseSize();
    }

    /**
     * Chips are cast to int, divided by the tier divisor and floored to a multiple of 100, so
     * 123,456 chips give a stake of 12,300; at or below 1,000 chips the stake is 100, and above
     * 100,000,000 it is fixed at 1,500,000.
     */
    public long getStakeAmount(){
        if(GamePreferences.getChips()>1000&&GamePreferences.getChips()<=500000) return (int) GamePreferences.getChips()/10/100*100;
        if(GamePreferences.getChips()>500000&&GamePreferences.getChips()<=5000000) return (int) GamePreferences.getChips()/20/100*100;
        if(GamePreferences.getChips()>5000000&&GamePreferences.getChips()<=10000000) return (int) GamePreferences.getChips()/30/100*100;
        if(GamePreferences.getChips()>10000000&&GamePreferences.getChips()<=50000000) return (int) GamePreferences.getChips()/40/100*100;
        if(GamePreferences.getChips()>50000000&&GamePreferences.getChips()<=100000000) return (int) GamePreferences.getChips()/50/100*100;
        if(GamePreferences.getChips()>100000000) return 1500000;
        return 100;
    }


    public int[] opponentAvatars
           =new int[]{DrawableIds.player_1,DrawableIds.player_2,DrawableIds.player_3,DrawableIds.player_4,DrawableIds.player_5,DrawableIds.player_6,DrawableIds.player_7,DrawableIds.player_8,DrawableIds.player_9,DrawableIds.player_10,DrawableIds.player_11,DrawableIds.player_12,DrawableIds.player_13,DrawableIds.player_14,DrawableIds.player_15,DrawableIds.player_16,DrawableIds.player_17,DrawableIds.player_18,DrawableIds.player_19,DrawableIds.player_20,DrawableIds.player_21,DrawableIds.player_22,DrawableIds.player_23,DrawableIds.player_24,DrawableIds.player_25};
    public String[] firstNames = new String[]{"James", "Robert", "Michael", "William", "David", "Richard", "Joseph", "Donald", "Steven", "Matthew", "Jose", "Larry", "Jeffrey", "Scott", "Stephen", "Gregory", "Philip", "Sean", "Alan", "Victor", "Howard", "Randy", "Jeremy", "Dennis", "Jerry"};

    /**
     * A higher screenScale gives a smaller base, dropping 21 per band from 551 down to 341, so a
     * scale of 1.3 gives 488; only a NaN scale falls through every test to 320.
     */
    public int getBaseSize() {
        if (screenScale < 1) {
            return (320+231);
        }
       else if (screenScale >= 1 && screenScale <= 1.12) {
            return (320+210);
        }
       else if (screenScale >= 1.12 && screenScale <= 1.23) {
            return (320+189);
        }
       else if (screenScale >= 1.23 && screenScale <= 1.34) {
            return (320+168);
        }
       else if (screenScale >= 1.34 && screenScale <= 1.45) {
            return (320+147);
        }
       else if (screenScale >= 1.45 && screenScale <= 1.56) {
            return (320+126);
        }
       else if(screenScale >= 1.56 && screenScale <= 1.67) {
            return (320+105);
        }
       else if(screenScale >= 1.67 &&  screenScale <= 1.77 ) {
            return (320+84);
        }
       else if(screenScale >= 1.77 &&  screenScale <= 1.89) {
            return (320+63);
        }
       else if(screenScale >= 1.89 &&  screenScale <= 2) {
            return (320+42);
        }
       else if (screenScale >= 2) {
            return (320+21);
        }

       return 320;
    }

    /**
     * Keeps the first word plus the initial of the second, so "Alex Stone" becomes "Alex S."; a
     * single word comes back as is, and a double space leaves an empty second word whose substring
     * throws inside the try, so the name is returned unchanged.
     */
    public String shortenName(String name){
        try {
            String[]parts=name.split(" ");
            return parts.length>1?(parts[0]+ " "+ parts[1].substring(0,1)+"."):name;
        }catch (Exception e){
            e.printStackTrace();
        }
        return name;
    }
}
