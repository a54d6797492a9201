/*
 * Immutable record of one round's winning points for each seat, set once in the constructor and
 * read through getters.
 */
package model;

/**
 * One round's points for the bottom (the player), left, top and right seats.
 */
public class RoundScore {
    private final int roundNo;
    private final int winPointsBottom;
    private final int winPointsLeft;
    private final int winPointsTop;
    private final int winPointsRight;

    /**
     * Arguments follow the seat order bottom, left, top, right. All are plain ints, so swapping
     * two of them compiles but credits the points to the wrong seat.
     */
    public RoundScore(int roundNo, int bottom, int left, int top, int right) {
        this.roundNo = roundNo;
        this.winPointsBottom = bottom;
        this.winPointsLeft = left;
        this.winPointsTop = top;
        this.winPointsRight = right;
    }

    public int getRoundNo() {
        return roundNo;
    }

    public int getWinPointsBottom() {
        return winPointsBottom;
    }

    public int getWinPointsLeft() {
        return winPointsLeft;
    }

    public int getWinPointsTop() {
        return winPointsTop;
    }

    public int getWinPointsRight() {
        return winPointsRight;
    }

}
