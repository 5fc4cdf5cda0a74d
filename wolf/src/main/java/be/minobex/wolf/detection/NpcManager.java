/*
 * Holds static state for fake players used in detection: a list of fake players and a per-player
 * count of touched fake players. spawnNpc resets a player's count and places a fake player two
 * blocks from them in a randomly rotated backward direction. It can also hide all online players
 * from that player for 15 ticks while the fake player appears.
 */
package be.minobex.wolf.detection;

import be.minobex.wolf.main.Wolf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class NpcManager {

    public static HashMap<UUID, Integer> touchedNpcs = new HashMap<>();
    static List<FakePlayer> npcs = new ArrayList<>();

    public static List<FakePlayer> getNpcs() {
        return npcs;
    }

    public static int getTouchedNpcs(UUID uuid) {
        // A player with no entry counts as 0.
        return touchedNpcs.containsKey(uuid) ? touchedNpcs.get(uuid) : 0;
    }

    public static void spawnNpc(Player player, boolean hide) {
        if (touchedNpcs.containsKey(player.getUniqueId())) {
            touchedNpcs.remove(player.getUniqueId());
        }
        if (hide) {
            for(Player on : Bukkit.getServer().getOnlinePlayers()) {
                player.hidePlayer(on);
            }
        }
        Location loc = SpawnLocations.getBehindLocation(player, 2);
        try {
            FakePlayer npc = new FakePlayer(player, loc);
            npc.spawn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hide) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    for(Player on : Bukkit.getServer().getOnlinePlayers()) {
                        player.showPlayer(on);
                    }
                }
            }.runTaskLater(Wolf.getPlugin(Wolf.class), 15L);
        }
    }

    public static FakePlayer getNpcById(int id) {
        // Linear search by entity id; returns null when no listed fake player matches.
        for(FakePlayer npc : NpcManager.getNpcs()) {
            if(npc.getEntityId() == id) {
                return npc;
            }
        }
        return null;
    }

}
