/*
 * Lists the hack kinds a ban can cite, each with a display name and a numeric code; initially only
 * AUTOCLICK also carries a rate string.
 */
package be.minobex.wolf.ban;

public enum HackType {

    FORCEFIELD ("Forcefield/KillAura",2),
    FLY("Fly",1),
    FASTBOW("FastBow",3),
    NOFALL("NoFall",4),
    FASTBREAK("FastBreak",5),
    HACKEDCLIENT("Modified Client",6),
    AUTOCLICK("AutoClick","0c/s",7),
    AUTO_SNEAK("AutoSneak", 8),
    AUTO_SOUP("AutoSoup", 9),
    SPEED_HACK("SpeedHack",10);

    HackType(String name, int code) {
        this.displayName = name;
        this.code = code;
    }

    public static HackType[] copyValues() {
        return HackType.values().clone();
    }

    HackType(String name,String rate,int code) {
        this.displayName = name;
        this.rate = rate;
        this.code = code;
    }

    /**
     * Linear scan over the constants: fromCode(7) gives AUTOCLICK, and a code no constant uses,
     * such as 0, gives null.
     */
    public static HackType fromCode(int code) {
        for (HackType t : HackType.copyValues()) {
            if (t.getCode() == code) return t;
        }
        return null;
    }

    String displayName;
    String rate;
    int code;

    public String getDisplayName() {
        return displayName;
    }

    public String getRate(){
        return rate;
    }

    /**
     * Changes the rate on the shared enum constant itself, so every holder of that constant sees
     * the new value.
     */
    public HackType setRate(String rate){
        this.rate = rate;
        return this;
    }

    public int getCode() {
        return code;
    }
}
