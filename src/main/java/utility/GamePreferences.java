/*
 * Application class that also works as a static store for game settings and progress in the
 * default SharedPreferences. onCreate must run before any static accessor, because it assigns
 * prefs and the shared editor, and each setter commits synchronously. Besides plain flags and
 * counters, it stores lists as a size key plus indexed keys. It tracks achievement and quest
 * progress with separate completed and rewarded flags, and it signals the Dashboard handler when
 * the highest chip level is written.
 */
package utility;

import app.promo.Achievement;
import app.promo.Quest;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.welneto.badamsattiplus.Dashboard;

import ads.AdHelper;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import java.util.ArrayList;
import java.util.Calendar;

public class GamePreferences extends MultiDexApplication {
    /**
     * Default for both chips and the highest chip level when nothing is stored, so a new player
     * starts at 50000 and the high mark matches.
     */
    private static long defaultChipLimit = 50000;
    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static GamePreferences instance;
    /**
     * One editor is shared by every setter, so each commit also writes any earlier puts still
     * pending on it.
     */
    static SharedPreferences.Editor prefsEditor;
    static SharedPreferences prefs;
    public AdHelper adHelper;
    public Typeface typeface;
    public Typeface r_poppinsTypeFace;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex classes are installed before
        // onCreate touches them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // prefs and prefsEditor are static, so a static getter or setter called before this point
        // throws NullPointerException.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        instance = this;
        // The font is loaded from assets once per process; createFromAsset throws if the file is
        // missing, which stops startup.
        this.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Shaky Hand Some Comic_bold.otf");
    }

    public static void warmUp(Context context) {
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that is still connecting counts as available; no active network gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static GamePreferences getInstance() {
        return instance;
    }

    public static boolean isVibrationEnabled() {
        return prefs.getBoolean("vibration", true);
    }

    public static void setVibration(boolean enabled) {
        prefsEditor.putBoolean("vibration", enabled);
        prefsEditor.commit();
    }

    public static boolean isSoundEnabled() {
        return prefs.getBoolean("sound", true);
    }

    public static void setSoundEnabled(boolean enabled) {
        prefsEditor.putBoolean("sound", enabled);
        prefsEditor.commit();
    }

    public static boolean isNotificationEnabled() {
        return prefs.getBoolean("notification", true);
    }

    public static void setNotificationEnabled(boolean enabled) {
        prefsEditor.putBoolean("notification", enabled);
        prefsEditor.commit();
    }

    public static boolean isShowLevel() {
        return prefs.getBoolean("ShowLevel", false);
    }

    public static void setShowLevel(boolean showLevel) {
        prefsEditor.putBoolean("ShowLevel", showLevel);
        prefsEditor.commit();
    }

    public static boolean isFirstTimeLogin() {
        return prefs.getBoolean("ftimelogin", true);
    }

    public static void setFirstTimeLogin(boolean firstTime) {
        prefsEditor.putBoolean("ftimelogin", firstTime);
        prefsEditor.commit();
    }

    public static int getDate() {
        return prefs.getInt("date", 0);
    }

    public static void setDate(int date) {
        prefsEditor.putInt("date", date);
        prefsEditor.commit();
    }

    public static boolean isGamePlayed() {
        return prefs.getBoolean("is_game_played", false);
    }

    public static void setGamePlayed(boolean played) {
        prefsEditor.putBoolean("is_game_played", played);
        prefsEditor.commit();
    }

    public static Long getStartingCoins() {
        return prefs.getLong("starting_coins", 0);
    }

    /**
     * The boxed argument is unboxed by putLong, so null throws NullPointerException.
     */
    public static void setStartingCoins(Long startingCoins) {
        prefsEditor.putLong("starting_coins", startingCoins);
        prefsEditor.commit();
    }

    public static Long getLostCoins() {
        return prefs.getLong("lost_coins", 0);
    }

    public static void setLostCoins(Long lostCoins) {
        prefsEditor.putLong("lost_coins", lostCoins);
        prefsEditor.commit();
    }

    public static int getMonth() {
        return prefs.getInt("month", 0);
    }

    public static void setMonth(int month) {
        prefsEditor.putInt("month", month);
        prefsEditor.commit();
    }

    public static int getYear() {
        return prefs.getInt("year", 0);
    }

    public static void setYear(int year) {
        prefsEditor.putInt("year", year);
        prefsEditor.commit();
    }

    public static int getTotalDays() {
        return prefs.getInt("set_totaldays", 0);
    }

    public static void setTotalDays(int totaldays) {
        prefsEditor.putInt("set_totaldays", totaldays);
        prefsEditor.commit();
    }

    public static int getLastDayOfYear() {
        // With nothing stored, this defaults to today's day of the year rather than 0.
        return prefs.getInt("db1", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public static void setLastDayOfYear(int dayOfYear) {
        prefsEditor.putInt("db1", dayOfYear);
        prefsEditor.commit();
    }

    /**
     * Starts true, and deductCharge only ever sets it to false; nothing in this class sets it back
     * to true.
     */
    public static boolean hasChargeLeft() {
        return prefs.getBoolean("db2", true);
    }

    public static void deductCharge() {
        prefsEditor.putBoolean("db2", false);
        prefsEditor.commit();
    }

    /**
     * Same one-way pattern as db2: the flag starts true and resetDayFlag3 only clears it.
     */
    public static boolean getDayFlag3() {
        return prefs.getBoolean("db3", true);
    }

    public static void resetDayFlag3() {
        prefsEditor.putBoolean("db3", false);
        prefsEditor.commit();
    }

    public static boolean isDailyRewardPending() {
        return prefs.getBoolean("set_isdbOpen", false);
    }

    public static void setDailyRewardPending(boolean pending) {
        prefsEditor.putBoolean("set_isdbOpen", pending);
        prefsEditor.commit();
    }

    public static int getRewardStreak() {
        return prefs.getInt("reward_streak", 0);
    }

    public static void setRewardStreak(int streak) {
        prefsEditor.putInt("reward_streak", streak);
        prefsEditor.commit();
    }

    public static void setSavedScore(int score) {
        prefsEditor.putInt("saved_score", score);
        prefsEditor.commit();
    }

    public static void setSavedStreak(int streak) {
        prefsEditor.putInt("saved_streak", streak);
        prefsEditor.commit();
    }

    public static void setSavedBonus(int bonus) {
        prefsEditor.putInt("saved_bonus", bonus);
        prefsEditor.commit();
    }

    public static int getFreeSpins() {
        // Defaults to 1, so a new player has one free spin before any value is stored.
        return prefs.getInt("I_setSpinner", 1);
    }

    public static void setFreeSpins(int spins) {
        // Negative counts are ignored silently.
        if (spins >= 0) {
            prefsEditor.putInt("I_setSpinner", spins);
            prefsEditor.commit();
        }
    }

    public static String getAvatar() {
        return prefs.getString("avatar", "avt22");
    }

    public static boolean isAvatarSelected() {
        return prefs.getBoolean("isAvatar", true);
    }

    /**
     * Both values are written under a single commit.
     */
    public static void setAvatarSelection(String avatar, boolean isAvatar) {
        prefsEditor.putBoolean("isAvatar", isAvatar);
        prefsEditor.putString("avatar", avatar);
        prefsEditor.commit();
    }

    public static boolean isRated() {
        return prefs.getBoolean("isRated", false);
    }

    public static void setRated(boolean rate) {
        prefsEditor.putBoolean("isRated", rate);
        prefsEditor.commit();
    }

    public static boolean isShareRewardPending() {
        return prefs.getBoolean("K_set_ftime_wpShare", true);
    }

    public static void setShareRewardPending(boolean flag) {
        prefsEditor.putBoolean("K_set_ftime_wpShare", flag);
        prefsEditor.commit();
    }

    public static boolean isPurchased() {
        return prefs.getBoolean("isPurchased", false);
    }

    public static void setPurchased(boolean purchased) {
        prefsEditor.putBoolean("isPurchased", purchased);
        prefsEditor.commit();
    }

    /**
     * Unlike most accessors this is an instance method, though it reads the same static prefs.
     */
    public int getCountForRateUs() {
        return prefs.getInt("CountForRateUs", 0);
    }

    public void setCountForRateUs(int count) {
        prefsEditor.putInt("CountForRateUs", count);
        prefsEditor.commit();
    }

    public static int getGamesPlayed() {
        return prefs.getInt("gameplayed", 0);
    }

    public static void setGamesPlayed(int gamePlayed) {
        prefsEditor.putInt("gameplayed", gamePlayed);
        prefsEditor.commit();
    }

    public static String getTableTheme() {
        return prefs.getString("table", "green");
    }

    public static void setTableTheme(String value) {
        prefsEditor.putString("table", value);
        prefsEditor.commit();
    }

    public static int getGamesWon() {
        return prefs.getInt("gamewon", 0);
    }

    public static void setGamesWon(int gameWon) {
        prefsEditor.putInt("gamewon", gameWon);
        prefsEditor.commit();
    }

    public static float getLevel() {
        return prefs.getFloat("level", 1.0f);
    }

    /**
     * Compares whole levels, because both floats are truncated. Going from 2.9 to 3.1 returns
     * true, while 3.1 to 3.8 returns false. The new value is stored even when it is lower than the
     * old one.
     */
    public static boolean updateLevel(float currentLevel) {
        boolean isLevelUnlocked;
        int oldLevel = (int) getLevel();
        prefsEditor.putFloat("level", currentLevel);
        prefsEditor.commit();
        if (((int) currentLevel) > oldLevel) {
            isLevelUnlocked = true;
        } else {
            isLevelUnlocked = false;
        }
        return isLevelUnlocked;
    }

    public static long getChips() {
        return prefs.getLong("chips", defaultChipLimit);
    }

    /**
     * Also raises the high mark when chips exceed it. For example, a stored high of 50000 and
     * chips of 60000 stores 60000 under both keys.
     */
    public static void setChips(long chips) {
        prefsEditor.putLong("chips", chips);
        prefsEditor.commit();
        if (chips > getHighestChipLevel()) {
            setHighestChipLevel(chips);
        }
    }

    public static long getHighestChipLevel() {
        return prefs.getLong("highestchiplevel", defaultChipLimit);
    }

    /**
     * Stores the value without comparing it to the old one; callers such as setChips do that
     * check.
     */
    public static void setHighestChipLevel(long chipLevel) {
        prefsEditor.putLong("highestchiplevel", chipLevel);
        prefsEditor.commit();
        Log.d("INFO. ", "Handler in DASHBOARD 11");
        // When a Dashboard handler is registered it receives a message with what=7; otherwise only
        // the value is saved.
        if (Dashboard.messageHandler != null) {
            Log.d("INFO. ", "Handler in DASHBOARD 12");
            Message message = new Message();
            message.what = 7;
            Dashboard.messageHandler.sendMessage(message);
        }
    }

    public static long getHighestHandWon() {
        return prefs.getLong("highesthandwon", 0);
    }

    public static void setHighestHandWon(long highestHandWon) {
        prefsEditor.putLong("highesthandwon", highestHandWon);
        prefsEditor.commit();
    }

    public static int getPid() {
        return prefs.getInt("pid", 0);
    }

    public static void setPid(int value) {
        prefsEditor.putInt("pid", value).commit();
    }

    public static String getUsername() {
        return prefs.getString("username", "Guest");
    }

    public static void setUsername(String username) {
        prefsEditor.putString("username", username);
        prefsEditor.commit();
    }

    public static int getGameWidthLandscape() {
        return prefs.getInt("gameWidth_landscap", 1280);
    }

    public static void setGameWidthLandscape(int value) {
        prefsEditor.putInt("gameWidth_landscap", value);
        prefsEditor.commit();
    }

    public static int getGameHeightLandscape() {
        return prefs.getInt("gameHeight_landscap", 720);
    }

    public static void setGameHeightLandscape(int value) {
        prefsEditor.putInt("gameHeight_landscap", value);
        prefsEditor.commit();
    }

    /**
     * Reads keyName_size, then keyName_0 up to keyName_(size-1). For example, size 2 reads
     * keyName_0 and keyName_1. A missing index reads as 0.
     */
    public static ArrayList loadIntList(String keyName, Context context) {
        int size = prefs.getInt(keyName + "_size", 0);
        ArrayList list = new ArrayList();
        for (int i = 0; i < size; i++) {
            list.add(Integer.valueOf(prefs.getInt(keyName + "_" + i, 0)));
        }
        // An empty or absent list yields the single element 22, so callers never receive an empty
        // list.
        if (list.size() == 0) {
            list.add(Integer.valueOf(22));
        }
        return list;
    }

    /**
     * Missing entries come back as null, and unlike loadIntList an empty list stays empty.
     */
    public static ArrayList loadStringList(String keyName, Context context) {
        int size = prefs.getInt(keyName + "_size", 0);
        ArrayList list = new ArrayList();
        for (int i = 0; i < size; i++) {
            list.add(prefs.getString(keyName + "_" + i, null));
        }
        return list;
    }

    /**
     * Writes the size and all entries in one commit and returns its result. When a list shrinks,
     * the old higher-index keys stay stored but are never read, because loading stops at the size.
     * A null element throws when it is unboxed.
     */
    public static boolean saveIntList(ArrayList arrayList, String keyName, Context context) {
        prefsEditor.putInt(keyName + "_size", arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            prefsEditor.putInt(keyName + "_" + i, (Integer) arrayList.get(i));
        }
        return prefsEditor.commit();
    }

    public static boolean saveStringList(ArrayList arrayList, String keyName, Context context) {
        prefsEditor.putInt(keyName + "_size", arrayList.size());
        for (int i = 0; i < arrayList.size(); i++) {
            prefsEditor.putString(keyName + "_" + i, (String) arrayList.get(i));
        }
        return prefsEditor.commit();
    }

    /**
     * Keys starting with q are looked up in Quest and all others in Achievement, by matching the
     * key field. An unknown key gives target 0.
     */
    private static int getAchievementMax(String achievement) {
        int i = 0;
        if (achievement.startsWith("q")) {
            while (i < Quest.values().length) {
                if (Quest.values()[i].key.equals(achievement)) {
                    return Quest.values()[i].target;
                }
                i++;
            }
        } else {
            while (i < Achievement.values().length) {
                if (Achievement.values()[i].key.equals(achievement)) {
                    return Achievement.values()[i].target;
                }
                i++;
            }
        }
        return 0;
    }

    public static int getProgress(String achievement) {
        // The three reach-level achievements start at 1 rather than 0, which matches the level
        // default of 1.0.
        boolean isLevelAchievement = achievement.equals(Achievement.a_Reach7Level.key) || achievement.equals(Achievement.a_Reach25Level.key) || achievement.equals(Achievement.a_Reach50Level.key);
        return prefs.getInt(achievement, isLevelAchievement ? 1 : 0);
    }

    /**
     * Adds to the stored progress and passes the sum to applyProgress, so it returns true only on
     * the call that lands exactly on the target.
     */
    public static boolean addProgress(String achievement, int progress) {
        return applyProgress(achievement, getProgress(achievement) + progress);
    }

    public static boolean applyProgress(String achievement, int progress) {
        boolean streakAlreadyRewarded = (achievement.equals(Achievement.a_WinThreeGameRow.key) || achievement.equals(Achievement.a_WinFiveGameRow.key) || achievement.equals(Achievement.a_WinTenGameRow.key)) && isAchievementRewarded(achievement);
        // Streak achievements that were already rewarded are not tracked again.
        if (streakAlreadyRewarded) {
            return false;
        }
        int target = getAchievementMax(achievement);
        // Values above the target are not stored, so stored progress never exceeds the target. For
        // example, with target 10 and stored 9, adding 3 gives 12, which is dropped and leaves 9.
        if (progress <= target) {
            prefsEditor.putInt(achievement, progress).commit();
        }
        // True only when progress equals the target and neither flag is set yet. It then sets the
        // rewarded flag, not the completed one, so later calls at the target return false.
        boolean reachedTarget = progress == target && !isAchievementCompleted(achievement) && !isAchievementRewarded(achievement);
        if (reachedTarget) {
            setAchievementRewarded(achievement, true);
        }
        return reachedTarget;
    }

    public static String toCompletedKey(String achievement) {
        if (achievement.startsWith("a")) {
            // replaceAll removes every a, not just the prefix, and the rest is parsed as an int.
            // So a12 becomes ac12 and a07 becomes ac7, while a key with other letters, such as
            // a_Win, throws NumberFormatException.
            int id = Integer.parseInt(achievement.replaceAll("a", ""));
            return "ac" + id;
        } else if (achievement.startsWith("q")) {
            int id = Integer.parseInt(achievement.replaceAll("q", ""));
            return "qc" + id;
        } else {
            // Keys starting with neither letter are used unchanged as their own flag key.
            return achievement;
        }
    }

    /**
     * Uses the same parsing as toCompletedKey with s prefixes, so q3 becomes qs3. The completed
     * and settled flags of one achievement therefore live under different keys.
     */
    public static String toSettledKey(String achievement) {
        if (achievement.startsWith("a")) {
            int id = Integer.parseInt(achievement.replaceAll("a", ""));
            return "as" + id;
        } else if (achievement.startsWith("q")) {
            int id = Integer.parseInt(achievement.replaceAll("q", ""));
            return "qs" + id;
        } else {
            return achievement;
        }
    }

    public static boolean isAchievementCompleted(String achievement) {
        return getFlag(toCompletedKey(achievement));
    }

    public static void setAchievementCompleted(String achievement, boolean completed) {
        putFlag(toCompletedKey(achievement), completed);
    }

    public static boolean isAchievementRewarded(String achievement) {
        return getFlag(toSettledKey(achievement));
    }

    public static void setAchievementRewarded(String achievement, boolean rewarded) {
        putFlag(toSettledKey(achievement), rewarded);
    }

    public static boolean getFlag(String key) {
        return prefs.getBoolean(key, false);
    }

    public static void putFlag(String key, boolean value) {
        prefsEditor.putBoolean(key, value).commit();
    }

    /**
     * Resets the progress to 0 and clears both flags, each with its own commit. The reach-level
     * achievements then read 0 instead of their default of 1.
     */
    public static void resetProgress(String achievement) {
        prefsEditor.putInt(achievement, 0).commit();
        prefsEditor.putBoolean(toSettledKey(achievement), false).commit();
        prefsEditor.putBoolean(toCompletedKey(achievement), false).commit();
    }
}
