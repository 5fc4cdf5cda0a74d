package be.minobex.wolf;

import be.minobex.wolf.tasks.AutoSneakCheck;
import be.minobex.wolf.tasks.FlyCheck;
import be.minobex.wolf.tasks.ForcefieldCheck;
import be.minobex.wolf.tasks.InventoryCheck;
import be.minobex.wolf.tasks.KeepAliveCheck;
import be.minobex.wolf.tasks.PacketTypeTracker;
import be.minobex.wolf.tasks.SpeedCheck;
import be.minobex.wolf.tasks.UseEntityCheck;
import be.minobex.wolf.tasks.WindowClickCheck;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.packets.CheckRegistry;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.util.LocationUtil;
import be.minobex.wolf.main.Wolf;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CheckManager {
    public static Map<UUID, Integer> counts = new HashMap<>();
    UseEntityCheck autoClick;
    WindowClickCheck autoClickInv;

    public CheckManager(Wolf main) {

        // Every second, flag players who sent too many movement packets
        new BukkitRunnable() {
            @Override
            public void run() {
                for (Player pl : Bukkit.getServer().getOnlinePlayers()) {
                    WolfPlayer player = WolfPlayer.getPlayer(pl.getUniqueId());
                    if (player.getBukkitPlayer() == null) continue;
                    StringBuilder builder = new StringBuilder();
                    builder.append("( REPORT of " + player.getId2() + " > ");
                    if (!player.shouldSkip()) {
                        if (getPacketCount(player.getBukkitPlayer()) > 99) {
    						if(!LocationUtil.isOnGround(player.getBukkitPlayer().getLocation())) {
    							player.flag(HackType.FLY);
    						} else {
    							if (player.getSpeed() > 0) {
                                    player.flag(HackType.NOFALL);
    							} else {
    								player.flag(HackType.HACKEDCLIENT);
    							}
    						}
    					} else if (getPacketCount(player.getBukkitPlayer()) >= 40 && player.getPingValue() > 20) {
    						if(!LocationUtil.isOnGround(player.getBukkitPlayer().getLocation())) {
    							player.flag(HackType.FLY);
    						} else {
    							if (player.getSpeed() > 0) {
                                    player.flag(HackType.NOFALL);
    							} else {
    								player.flag(HackType.HACKEDCLIENT);
    							}
    						}
                    } }

                    for (PacketType type : player.getPacketTypes()) {
                        builder.append(type.getName() + ":" + player.getPacketCount(type) + ", ");
                    }
                    builder.append(")");
                    player.updatePing();
                    player.clearPackets();

                }
            }
        }.runTaskTimer(Wolf.getInstance(), 0L, 20L);

        autoClickInv = new WindowClickCheck();
        autoClick = new UseEntityCheck();
        CheckRegistry.register(new PacketTypeTracker(), "PacketCounter v1");
        CheckRegistry.register(autoClick, "AutoClick v1");
        CheckRegistry.register(new SpeedCheck(), "SpeedHack v1");
        CheckRegistry.register(new InventoryCheck(), "AutoSoup v1");
        CheckRegistry.register(new AutoSneakCheck(), "AutoSneak v1");
        CheckRegistry.register(autoClickInv, "AutoClickInv v1");
        CheckRegistry.register(new FlyCheck(), "Fly v1");
        CheckRegistry.register(new ForcefieldCheck(), "KillAura v1");
        CheckRegistry.register(new KeepAliveCheck(), "ConnectionStabilizer v1");

    }

    public static long getPacketCount(Player p) {
        WolfPlayer wp = WolfPlayer.getPlayer(p.getUniqueId());
        return wp.getPacketCount(PacketType.FLYING) + wp.getPacketCount(PacketType.LOOK) + wp.getPacketCount(PacketType.POSITION) + wp.getPacketCount(PacketType.POSITION_LOOK);
    }
}
