/*
 * Holds per-player packet counters and samples the block types in the 3x3x3 cube around a player
 * or a location. The counter map and tracked id list are public and static, so any class can
 * change them; getPacketCount only reads the map.
 */
package be.minobex.wolf.bots;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

import be.minobex.wolf.packets.PacketType;

public class NearbyBlocks {
	
	
	/**
	 * Keyed first by player UUID, then by packet type; nothing in this class adds entries.
	 */
	public static Map<UUID, HashMap<PacketType, Integer>> packetCounts = new HashMap<>();
	public static List<UUID> trackedIds = new ArrayList<>();
	
	// Defaults to 1 when nothing is stored for the player or packet type
	public static int getPacketCount(UUID id, PacketType packetType) {
		// Both map levels are checked before the Integer is unboxed, so a missing player map or a
		// missing type returns the default instead of throwing.
		if(((packetCounts.get(id) == null) || packetCounts.get(id).get(packetType) == null)) {
			return 1;
		} else {
			return packetCounts.get(id).get(packetType);
		}
	}
	
	public static List<Material> getNearbyMaterials(Player player) {
		List<Material> material = new ArrayList <>();
		// Walks from one below to one above the player's block on each axis, giving 27 entries in
		// x, then y, then z order; repeated materials are kept, so counting a material gives how
		// many of the 27 blocks have it.
		for (int x = player.getLocation().getBlockX() - 1; x <= player.getLocation().getBlockX() + 1; x++) {
            for (int y = player.getLocation().getBlockY() - 1; y <= player.getLocation().getBlockY() + 1; y++) {
                for (int z = player.getLocation().getBlockZ() - 1; z <= player.getLocation().getBlockZ() + 1; z++) {
                    material.add(player.getWorld().getBlockAt(x, y, z).getType());

                }
            }
        }

		return material;
		}
	public static List<Material> getNearbyMaterials(Location location) {
		List<Material> material = new ArrayList<>();
		for (int x = location.getBlockX() - 1; x <= location.getBlockX() + 1; x++) {
			for (int y = location.getBlockY() - 1; y <= location.getBlockY() + 1; y++) {
				for (int z = location.getBlockZ() - 1; z <= location.getBlockZ() + 1; z++) {
					material.add(location.getWorld().getBlockAt(x, y, z).getType());
				}
			}
		}
		// Adds the centre block a second time, so this overload returns 28 entries and the centre
		// material appears twice.
		material.add(location.getBlock().getType());

		return material;
		}

}
