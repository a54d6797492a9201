/*
 * Orders named scores first by a rank taken from the name and then by value, both ascending.
 */
package app.promo;

public class RankedScore implements Comparable {
    private String name;
    private int value;

    /**
     * For example, "c-5" sorts before "k-1" because rank 2 is below rank 3, while "c-2" sorts
     * before "c-5" on value.
     */
    public int compareWith(RankedScore other){
        if(getRank() > other.getRank())
            return 1;
        if(getRank() < other.getRank())
            return -1;
        if(getRank() == other.getRank() && getValue() > other.getValue())
            return 1;
        if(getRank() == other.getRank() && getValue() < other.getValue())
            return -1;
        return 0;
    }

    public boolean sameAs(RankedScore other) {
        // Equal only when both the name text and the value match; a null name on either side
        // throws.
        return name.contentEquals(other.name) && value == other.value;
    }

    @Override
    public int compareTo(Object o) {
        return compareWith((RankedScore)o);
    }

    public int getValue(){
        return value;
    }

    public String getName(){
        return name;
    }

    /**
     * Only "l", "f", "c" and "k" are recognised, and every other name ranks 0 alongside "l".
     */
    public int getRank(){
        if(name.contentEquals("l"))
            return 0;
        if(name.contentEquals("f"))
            return 1;
        if(name.contentEquals("c"))
            return 2;
        if(name.contentEquals("k"))
            return 3;
        return 0;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name+"-"+value;
    }
}
