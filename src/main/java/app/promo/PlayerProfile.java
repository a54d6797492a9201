/*
 * Holds one mutable player name, which stays null until setName is called.
 */
package app.promo;

public class PlayerProfile {

    private String name;

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name=name;
    }
}
