/*
 * Snapshot of one violation, taken entirely in the constructor. It stores the player's ID and
 * name, the check type, the given banisher, the current time and the ping. It also stores a
 * space-separated list of nearby materials, the location, per-packet-type counts from NearbyBlocks
 * and the server name. The getters return these stored values.
 */
package be.minobex.wolf.violations;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.bots.NearbyBlocks;
import be.minobex.wolf.packets.PacketType;

import java.util.Date;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class Violation {

	UUID playerId;
	String playerName;
	CheckType check;
	String banisher;
	Date time;
	int ping;
	String materials;
	Location location;
	String packets;
	String serverName;
	
	public Violation(Player p, CheckType reason, String banisher) {
		this.playerId = p.getUniqueId();
		this.playerName = p.getName();
		this.check = reason;
		this.banisher = banisher;
		this.time = new Date(System.currentTimeMillis());
		this.ping = WolfPlayer.get(p.getUniqueId()).getPing();
		
		StringBuilder builder = new StringBuilder();
		for(Material mat: NearbyBlocks.getNearbyMaterials(p)) {
			// Each name gets a leading space, so a non-empty result starts with one, e.g. " STONE
			// GRASS".
			builder.append(" " + mat.toString());
		}
		
		this.materials = builder.toString();
		this.location = p.getLocation();
		
		StringBuilder builderpackets = new StringBuilder();
		// A player with no packet-count entry gets an empty string; otherwise each type is written
		// as " name:count".
		if(NearbyBlocks.packetCounts.containsKey(p.getUniqueId())) {
		for(PacketType t: NearbyBlocks.packetCounts.get(p.getUniqueId()).keySet()) {
			builderpackets.append(" " + t.getGenericName() + ":" + NearbyBlocks.getPacketCount(p.getUniqueId(), t));
		}
		}
		this.packets = builderpackets.toString();
		this.serverName = Bukkit.getServerName();
	}

	public UUID getPlayerId() {
		return playerId;
	}

	public String getPlayerName() {
		return playerName;
	}

	public CheckType getCheck() {
		return check;
	}

	public String getBanisher() {
		return banisher;
	}

	public Location getLocation() {
		return location;
	}

	public Date getTime() {
		return time;
	}
	
	public int getPing() {
		return ping;
	}
	
	public String getMaterials() {
		return materials;
	}
	
	public String getPackets() {
		return packets;
	}
	
	public String getServerName() {
		return serverName;
	}
}
