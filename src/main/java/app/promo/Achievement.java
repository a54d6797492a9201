/*
 * Defines the fixed achievements, each with a list position, a string key, a chip reward and a
 * target count; for example, a_WinFiveGameRow carries key "a3", 2500 chips and target 5.
 */
package app.promo;

import android.app.Activity;

import app.resources.LayoutIds;

public enum Achievement {

    a_WelcomeToGame(0,"a1",200,1),
    a_WinThreeGameRow(1,"a2",1000,3),
    a_WinFiveGameRow(2,"a3",2500,5),
    a_WinTenGameRow(3,"a4",10000,10),
    a_GameWon(4,"a5",50000,100),
    a_Reach7Level(5,"a8",7000,7),
    a_Reach25Level(6,"a9",25000,25),
    a_Reach50Level(7,"a10",50000,50),
    a_WatchAds(8,"a11",50000,100),
    a_SpinTheWheel(9,"a12",50000,100),
    a_RemoveAds(10,"a13",5000,1);

    public String key;
    public int index;
    public int chips;
    public int target;
    /**
     * Arguments come in index, key order, so each constant lists its position before its key.
     */
    Achievement(int index,String key, int chips, int target)
    {
        this.key=key;
        this.index=index;
        this.chips=chips;
        this.target=target;
    }

    /**
     * Takes the text at this index in the achievements string array and prefixes "a-", which
     * AchievementBanner splits on to show the achievement title; an index beyond the array throws.
     */
    public String getDescription(Activity activity){
        String res = "a-"+activity.getResources().getStringArray(LayoutIds.achievements)[index];
        return res;
    }

    @Override
    public String toString() {
        return "GAchievements{" +
                "index=" + index +
                ", key='" + key + '\'' +
                ", chips=" + chips +
                ", target=" + target +
                '}';
    }
}
