/*
 * Keeps ban records in one static in-memory list shared by all callers: register appends to it and
 * findById scans it front to back.
 */
package be.minobex.wolf.check;

import java.util.ArrayList;
import java.util.List;

import be.minobex.wolf.ban.HackType;

public class BanRecord {

    private static List<BanRecord> bans = new ArrayList<>();
    int banId;
    int playerId;
    HackType reason;
    
    public BanRecord(int banId, int playerId, HackType reason) {
        this.banId = banId;
        this.playerId = playerId;
        this.reason = reason;
    }
    
    /**
     * Matches on the player id, not on banId, and returns the first registered match, since
     * duplicates are allowed, or null when none exists.
     */
    public static BanRecord findById(int id){
        for (BanRecord res : bans){
            if (res.getPlayerId() == id)
                return res;
        }
        return null;
    }
    
    public static void register(BanRecord record){
        bans.add(record);
    }

    public int getPlayerId() {
        return playerId;
    }

    public HackType getReason() {
        return reason;
    }
    
}
