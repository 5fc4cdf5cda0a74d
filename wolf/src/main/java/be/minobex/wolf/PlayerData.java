/*
 * Holds an integer id with registered and banned flags from the constructor; only the id has a
 * getter.
 */
package be.minobex.wolf;

public class PlayerData {
    int id;
    boolean registered, banned;

    public PlayerData(int id, boolean registered, boolean banned) {
        this.id = id;
        this.banned = banned;
        this.registered = registered;
    }

    public int getId() {
        return id;
    }
}
