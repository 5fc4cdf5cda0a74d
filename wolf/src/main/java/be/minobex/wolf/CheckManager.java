/*
 * Every 20 ticks (one second at full speed) a timer task walks the online players and turns a high
 * movement packet count, the sum from getPacketCount, into a FLY, NOFALL or HACKEDCLIENT violation
 * picked by where the player stands. It can send each player a report of their per-type packet
 * counts, then stores the total as the player's ping value and clears the counts so the next run
 * sees a fresh second. The constructor also creates the packet checks and registers each with
 * PacketHandler under a display name.
 */
package be.minobex.wolf;

import be.minobex.wolf.bots.NearbyBlocks;
import be.minobex.wolf.checks.AntiKnockbackCheck;
import be.minobex.wolf.checks.AutoClickUseEntityCheck;
import be.minobex.wolf.checks.AutoClickWindowCheck;
import be.minobex.wolf.checks.AutoSneakCheck;
import be.minobex.wolf.checks.BlinkCheck;
import be.minobex.wolf.checks.BlinkCheck2;
import be.minobex.wolf.checks.FlyCheck;
import be.minobex.wolf.checks.ForcefieldCheck;
import be.minobex.wolf.checks.FreecamCheck;
import be.minobex.wolf.checks.HackedClientCheck;
import be.minobex.wolf.checks.InventoryCheck;
import be.minobex.wolf.checks.JetpackCheck;
import be.minobex.wolf.checks.KeepAliveCheck;
import be.minobex.wolf.checks.NoFallCheck;
import be.minobex.wolf.checks.PingCheck;
import be.minobex.wolf.checks.SpeedHackCheck;
import be.minobex.wolf.checks.StateTrackingCheck;
import be.minobex.wolf.checks.VelocityFlyCheck;
import be.minobex.wolf.checks.WaterWalkCheck;
import be.minobex.wolf.util.LocationUtil;
import be.minobex.wolf.util.Messages;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.packets.PacketHandler;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.violations.CheckType;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CheckManager {
	public static Map<UUID, Integer> playerCounts = new HashMap<>();
	public static Map<UUID, Integer> counts = new HashMap<>();
	AutoClickUseEntityCheck autoClick;
	AutoClickWindowCheck autoClickInv;
	/**
	 * When true, each run sends every online player the packet report built for them.
	 */
	boolean reportEnabled = false;
	
	public CheckManager(Wolf main){
		new BukkitRunnable(){

			@Override
			public void run() {
				for(Player pl : Bukkit.getServer().getOnlinePlayers()){
					WolfPlayer player = WolfPlayer.get(pl.getUniqueId());
					// Skips records whose Bukkit player is no longer online, since every step
					// below needs it.
					if(player.getPlayer() == null)continue;
					StringBuilder builder = new StringBuilder();
					builder.append("( REPORT of "+player.getId()+" > ");
					// A lagging player (see WolfPlayer.isSuspicious) gets no violation this run,
					// but still gets the report, ping update and reset below.
					if(player.isSuspicious()){
						
					}else if(CheckManager.getPacketCount(player.getPlayer()) > 45){
						// Over 45 movement packets in one second: off the ground is taken as FLY,
						// on the ground with fall distance as NOFALL, anything else as
						// HACKEDCLIENT.
						if(!LocationUtil.isOnGround(player.getPlayer().getLocation())){
							player.addViolation(CheckType.FLY);
						}else if(player.getFallDistance() > 0){
							player.addViolation(CheckType.NOFALL);
						}else{
							player.addViolation(CheckType.HACKEDCLIENT);
						}
					}else if(CheckManager.getPacketCount(player.getPlayer()) >= 40 && (player.getLastPingValue() > 20)){
						// 40 to 45 packets count only when the previous second was also busy:
						// getLastPingValue is last run's total, so 42 after 25 adds a violation
						// and 42 after 18 does not.
						if(!LocationUtil.isOnGround(player.getPlayer().getLocation())){
							player.addViolation(CheckType.FLY);
						}else if(player.getFallDistance() > 0){
							player.addViolation(CheckType.NOFALL);
						}else{
							player.addViolation(CheckType.HACKEDCLIENT);
						}
					}
					// getPacketTypes holds only the types seen this second, so the report lists
					// each as name:count.
					for(PacketType type : player.getPacketTypes()){
						builder.append(type.getGenericName()+":"+ player.getPacketCount(type) + ", ");
					}
					builder.append(")");
					if(reportEnabled){
						if(player.getPlayer() != null){
							player.getPlayer().sendMessage(Messages.prefix+"Rapport de packet de " + ChatColor.GOLD + player.getPlayer().getName());
							player.getPlayer().sendMessage(builder.toString());
						}
					}
					// updatePing must run before resetPacketCounts, since it stores this second's
					// total; after the reset it would read 0.
					player.updatePing();
					player.resetPacketCounts();
					NearbyBlocks.packetCounts.remove(player.getUuid());
				}
			}
			
		}.runTaskTimer(Wolf.getInstance(), 0L, 20L);
		// Both auto-click checks are kept in fields as well as registered.
		autoClickInv = new AutoClickWindowCheck();
		autoClick = new AutoClickUseEntityCheck();
		PacketHandler.register(new StateTrackingCheck(), "PacketCounter v1");
		PacketHandler.register(autoClick, "AutoClick v1");
		PacketHandler.register(new SpeedHackCheck(), "SpeedHack v2");
		PacketHandler.register(new InventoryCheck(), "InventoryHack v1");
		PacketHandler.register(new AutoSneakCheck(), "AutoSneak v1");
		PacketHandler.register(autoClickInv, "AutoClickInv v1");
		PacketHandler.register(new FlyCheck(), "Fly v3");
		PacketHandler.register(new ForcefieldCheck(), "KillAura v2");
        PacketHandler.register(new FreecamCheck(), "Freecam | Blink v1");
        PacketHandler.register(new AntiKnockbackCheck(), "AntiKnockback v1");
		PacketHandler.register(new NoFallCheck(), "NoFall (Testing) v0.1");
		PacketHandler.register(new KeepAliveCheck(), "ConnectionStabilizer v1");
		PacketHandler.register(new JetpackCheck(), "JetPack v1 (Fly v5.0)");
		PacketHandler.register(new WaterWalkCheck(), "WaterWalk v1");
		PacketHandler.register(new PingCheck(), "HackClient v2");
		PacketHandler.register(new BlinkCheck(), "Freecam | Blink v2");
		PacketHandler.register(new VelocityFlyCheck(), "HighJump(Fly) v1");
		PacketHandler.register(new HackedClientCheck(), "HackedClient v1");
		PacketHandler.register(new BlinkCheck2(), "Fly v7");
	}
	/**
	 * Sums the four movement packet types counted since the last reset; unseen types count 0, so
	 * 20 FLYING, 5 LOOK, 10 POSITION and 12 POSITION_LOOK give 47.
	 */
	public static long getPacketCount(Player p){
		WolfPlayer wp = WolfPlayer.get(p.getUniqueId());
		return wp.getPacketCount(PacketType.FLYING) + wp.getPacketCount(PacketType.LOOK) + wp.getPacketCount(PacketType.POSITION) + wp.getPacketCount(PacketType.POSITION_LOOK);
	}
}
