/*
 * Starts the plugin. It first picks a packet handler by probing for a 1.7-only Netty class. It
 * then initialises that handler, loads configuration and registers listeners. Outside proxy mode
 * it may load stored players and bans from SQL. After that it starts the handler for players
 * already online, registers the toggle-warning command through the reflected command map, and
 * finally builds the CheckManager. Later steps read the handler and configuration set earlier, so
 * the order matters.
 */
package be.minobex.wolf.startup;

import be.minobex.wolf.CheckManager;
import be.minobex.wolf.PlayerListener;
import be.minobex.wolf.WolfConfig;
import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.commands.ToggleWarningCommand;
import be.minobex.wolf.check.BanRecord;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.packets.reflection.Reflection;
import be.minobex.wolf.packets.protocol.PacketHandler17;
import be.minobex.wolf.packets.protocol.LegacyProtocol;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.bukkit.entity.Player;

public class PluginInitializer {

	public static void load() {
		// Netty lives under net.minecraft.util.io only on 1.7 servers
		try {
			Class.forName("net.minecraft.util.io.netty.channel.Channel");
			Wolf.getInstance().setHandler(new PacketHandler17());
			Wolf.getInstance().getLogger().info("Using 1.7 version handlers ...");
		} catch (Exception e) {
			// Any exception from the probe or from building PacketHandler17 selects LegacyProtocol
			// instead.
			Wolf.getInstance().setHandler(new LegacyProtocol());
			Wolf.getInstance().getLogger().info("Using 1.8 version handlers ...");
		}
		// Must follow setHandler so that init runs on the handler just chosen.
		Wolf.getInstance().getHandler().init();
		// Configuration has to be set here because the MySQL and startup-mode checks below read
		// it.
		Wolf.getInstance().setConfiguration(WolfConfig.load(Wolf.getInstance()));
		Bukkit.getPluginManager().registerEvents(new PlayerListener(), Wolf.getInstance());
		Bukkit.getPluginManager().registerEvents(Wolf.getInstance(), Wolf.getInstance());

		// Proxy mode skips every storage step but still starts online players and registers the
		// command.
		if (!Wolf.getInstance().isProxyMode()) {

			if (Wolf.getInstance().getConfiguration().isMysqlEnabled()) {
				Wolf.getInstance().getLogger().log(Level.SEVERE, "Wolf does not support MySQL yet ");
				// Returning here also skips starting online players, registering the command and
				// creating CheckManager.
				Bukkit.getPluginManager().disablePlugin(Wolf.getInstance());
				return;
			}

			if (Wolf.getInstance().getConfiguration().getStartupMode().equalsIgnoreCase("START_UP") && Wolf.getInstance().getConfiguration().isMysqlEnabled()) {
				Wolf.getInstance().getLogger().info("Starting storage on START_UP");

				String req = "SELECT * FROM wolfplayers";
				ResultSet set = Wolf.getInstance().getConfiguration().getSqlExecutor().query(req);
				try {
					while (set.next()) {
						HashMap<HackType, Integer> checksnum = new HashMap<>();
						String warnings = "SELECT * FROM wolfplayer_checks WHERE wolfplayer_id = " + set.getInt("id");
						ResultSet wset = Wolf.getInstance().getConfiguration().getSqlExecutor().query(warnings);
						// Counts the check rows per HackType.fromCode(check_id). For example, rows
						// with check_id 3, 3, 5 give counts of 2 and 1.
						while (wset.next()) {
							if (checksnum.containsKey(HackType.fromCode(wset.getInt("check_id"))))
								checksnum.put(HackType.fromCode(wset.getInt("check_id")), checksnum.get(HackType.fromCode(wset.getInt("check_id"))) + 1);
							else
								checksnum.put(HackType.fromCode(wset.getInt("check_id")), 1);
						}
						wset.close();
						// A uuid value that is not a valid UUID string throws
						// IllegalArgumentException, which the SQLException catch does not handle.
						WolfPlayer p = WolfPlayer.create(set.getInt("id"), UUID.fromString(set.getString("uuid")), (HashMap) checksnum);
						Wolf.getInstance().getLogger().info("Registered " + set.getString("uuid") + " | id = " + set.getInt("id"));
						// Only a banned column equal to 1 marks the player banned.
						p.setBanned(set.getInt("banned") == 1);
					}
					set.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}

				
				String bansreq = "SELECT * FROM wolf_bans";
				ResultSet banset = Wolf.getInstance().getConfiguration().getSqlExecutor().query(bansreq);
				try {
					while (banset.next()) {
						int banid = banset.getInt("id");
						HackType reason = HackType.fromCode(banset.getInt("banreason_check_id"));
						int playerid = banset.getInt("wolfplayer_id");
						// Registers one BanRecord per wolf_bans row, keyed by the row id and
						// linked to the player by wolfplayer_id.
						BanRecord.register(new BanRecord(banid, playerid, reason));
						
					}
					banset.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				

			}
		}
		// Covers players who were already connected when loading ran, since they would not pass
		// through a join event.
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			Wolf.getInstance().getHandler().start(p);
			// Looks up the player's WolfPlayer by UUID and discards the result.
			WolfPlayer.get(p.getUniqueId());
		}

		Method m = null;
		try {
			// CraftServer's getCommandMap is reached by reflection through the Reflection helper,
			// asking for the method with no parameters.
			m = Reflection.getMethod(Reflection.getCraftClass("CraftServer"), "getCommandMap", new Class[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		CommandMap map = null;
		try {
			map = (CommandMap) m.invoke(Bukkit.getServer());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Bukkit uses the plugin name as the fallback prefix, so the command can also be typed
		// with the plugin name and a colon in front.
		map.register(Wolf.getInstance().getName(), new ToggleWarningCommand());

		
		// Built last, once handler, configuration and listeners exist. The instance is not kept
		// here.
		new CheckManager(Wolf.getInstance());
	}

}
