/*
 * Captures a snapshot of a player at the moment of a ban: identity, reason, who issued it, time,
 * ping, surrounding block types, position, per-type packet counts and server name. Every value is
 * read once in the constructor and then only exposed through getters, so the block and packet
 * strings keep the state of that moment even if the shared packet counts change later.
 */
package be.minobex.wolf.ban;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.bots.NearbyBlocks;
import be.minobex.wolf.packets.PacketType;

import java.util.Date;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public class BanReport {

    UUID uuid;
    String name;
    HackType reason;
    String banisher;
    Date time;
    int ping;
    String blocks;
    Location position;
    String packets;
    String serverName;

    public BanReport(Player player, HackType reason, String banisher) {
        this.uuid = player.getUniqueId();
        this.name = player.getName();
        this.reason = reason;
        this.banisher = banisher;
        this.time = new Date(System.currentTimeMillis());
        this.ping = WolfPlayer.get(player.getUniqueId()).getPing();

        // Each material is prefixed by a space, so STONE then DIRT give " STONE DIRT"; with no
        // nearby materials the string is empty.
        StringBuilder builder = new StringBuilder();
        for(Material mat : NearbyBlocks.getNearbyMaterials(player)){
            builder.append(" " + mat.toString());
        }
        this.blocks = builder.toString();
        this.position = player.getLocation();
        StringBuilder builderpackets = new StringBuilder();
        // Without an entry for this player in the shared packet counts the packets string stays
        // empty; otherwise each packet type adds " name:count".
        if(NearbyBlocks.packetCounts.containsKey(player.getUniqueId())) {
            for (PacketType packet : NearbyBlocks.packetCounts.get(player.getUniqueId()).keySet()) {
                builderpackets.append(" " + packet.getGenericName() + ":" + NearbyBlocks.getPacketCount(player.getUniqueId(), packet));
            }
        }
        this.packets = builderpackets.toString();
        this.serverName = Bukkit.getServerName();
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public HackType getReason() {
        return reason;
    }

    public String getBanisher() {
        return banisher;
    }

    public Location getPosition() {
        return position;
    }

    public Date getTime() {
        return time;
    }

    public int getPing() {
        return ping;
    }

    public String getBlocks() {
        return blocks;
    }


    public String getPackets() {
        return packets;
    }

    public String getServerName() {
        return serverName;
    }
}
