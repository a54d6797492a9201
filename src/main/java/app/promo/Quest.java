/*
 * Defines four quests, each with a list position, a string key, a 500-chip reward and a target of
 * 5.
 */
package app.promo;

import android.app.Activity;

import app.resources.LayoutIds;

public enum Quest {
    q_WinGame(0,"q0",500,5),
    q_SpinTheWheel(1,"q1",500,5),
    q_WatchAds(2,"q2",500,5),
    q_InviteFriends(3,"q3",500,5);


    public int index;
    public String key;
    public int chips;
    public int target;

    /**
     * The "q-" prefix makes AchievementBanner show the quest title above this entry of the quests
     * string array.
     */
    public String getDescription(Activity activity){
        String res = "q-"+activity.getResources().getStringArray(LayoutIds.quests)[index];
        return res;
    }

    Quest(int index,String key, int chips, int target)
    {
        this.index=index;
        this.key=key;
        this.chips=chips;
        this.target=target;
    }

    @Override
    public String toString() {
        return "GQuests{" +
                "index=" + index +
                ", key='" + key + '\'' +
                ", chips=" + chips +
                ", target=" + target +
                '}';
    }
}
