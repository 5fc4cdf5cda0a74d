/*
 * Spawns a fake player near a real player so that touches on it can be counted. spawnBot and
 * spawnTouchBot both first mark the player busy, clear their touch count, and spawn a FakePlayer
 * two blocks from them along a randomly turned facing. spawnTouchBot also hides all other online
 * players from the target for 15 ticks. After a 40 delay it reports the touch count to the
 * checker, unless a forcefield violation came in the last 2000 ms. The static touchedBots and
 * busyPlayers maps are shared state, and findBot searches bots by entity ID.
 */
package be.minobex.wolf.bots;

import be.minobex.wolf.WolfPlayer;
import be.minobex.wolf.tasks.CheckScheduler;
import be.minobex.wolf.tasks.DelayedCheckTask;
import be.minobex.wolf.util.LocationPair;
import be.minobex.wolf.util.Messages;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.violations.CheckType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BotManager {

	/**
	 * Touch count per player UUID; it is written outside this class, read by getTouchedBots, and
	 * removed at the start of each spawn so every run counts from zero.
	 */
	public static HashMap<UUID, Integer> touchedBots = new HashMap<>();
	/**
	 * UUIDs with a spawn in progress; an entry blocks another spawn for that player until it is
	 * removed, after 40 ticks in spawnBot or when the delayed check runs in spawnTouchBot.
	 */
	public static List<UUID> busyPlayers = new ArrayList<>();
	
	/**
	 * Package-private list that findBot searches; nothing in this class adds to it.
	 */
	static List<FakePlayer> bots = new ArrayList<>();

	public static List<FakePlayer> getBots() {
		return bots;
	}
	
	/**
	 * A player with no entry reads 0, the same as one who touched no bots.
	 */
	public static int getTouchedBots(UUID uuid) {
		return touchedBots.containsKey(uuid) ? touchedBots.get(uuid) : 0;
	}

	/**
	 * Returns false without spawning when the player is already busy; otherwise returns true, even
	 * if creating or spawning the fake player threw.
	 */
	public static boolean spawnBot(Player p, boolean hide) {
		if (busyPlayers.contains(p.getUniqueId())) {
			return false;
		}
		busyPlayers.add(p.getUniqueId());

		if (touchedBots.containsKey(p.getUniqueId())) {
			touchedBots.remove(p.getUniqueId());
		}

		if (hide) {
			for (Player on : Bukkit.getServer().getOnlinePlayers()) {
				p.hidePlayer(on);
			}
		}

		Location loc = BotSpawnUtil.behindPlayer(p, 2);

		try {
			FakePlayer npc = new FakePlayer(p, loc);
			npc.spawn();
		} catch (Exception e) {
			e.printStackTrace();
		}


        // Other players are shown again after 15 ticks, well before the busy mark clears at 40
        // ticks.
        if (hide) {
            new BukkitRunnable() {
                public void run() {
                    for (Player on : Bukkit.getServer().getOnlinePlayers()) {
                        p.showPlayer(on);
                    }
                }
            }.runTaskLater(Wolf.getPlugin(Wolf.class), 15L);
        }
        new BukkitRunnable() {
			public void run() {
				busyPlayers.remove(p.getUniqueId());
			}
		}.runTaskLater(Wolf.getInstance(), 40L);
		return true;
	}

	public static boolean spawnTouchBot(Player p, Player checker) {
		if (busyPlayers.contains(p.getUniqueId())) {
			return false;
		}
		busyPlayers.add(p.getUniqueId());

		if (touchedBots.containsKey(p.getUniqueId())) {
			touchedBots.remove(p.getUniqueId());
		}
		
		// Looked up before spawning so the delayed check can read this player's last forcefield
		// violation time.
		WolfPlayer wp = WolfPlayer.get(p.getUniqueId());

		for (Player on : Bukkit.getServer().getOnlinePlayers()) {
			p.hidePlayer(on);
		}
		
		LocationPair loc = BotSpawnUtil.behindPlayerWithYaw(p, 2);

		try {
			FakePlayer npc = new FakePlayer(p, loc.getLocation(), loc.isHidden());
			npc.spawn();
		} catch (Exception e) {
			e.printStackTrace();
		}

		new BukkitRunnable() {
			public void run() {
				for (Player on : Bukkit.getServer().getOnlinePlayers()) {
					p.showPlayer(on);
				}
			}
		}.runTaskLater(Wolf.getPlugin(Wolf.class), 15L);
		
		// The report is skipped when a forcefield violation was recorded within 2000 ms, e.g. one
		// 500 ms earlier suppresses it; the busy mark is cleared in either case.
		CheckScheduler.schedule(new DelayedCheckTask(40, wp.getUuid() + "-ForcefieldCheck") {

			@Override
			public void execute() {
				if(System.currentTimeMillis() - wp.getLastViolation(CheckType.FORCEFIELD) > 2000)
					checker.sendMessage(Messages.prefix + ChatColor.RED + p.getName() + ChatColor.WHITE + " touched " + BotManager.getTouchedBots(p.getUniqueId()) + " bots");
				busyPlayers.remove(p.getUniqueId());
			}
			
		});
		return true;
	}

	/**
	 * Linear scan by entity ID; returns null when no bot matches.
	 */
	public static FakePlayer findBot(int id) {
		for(FakePlayer guardian : getBots()) {
			if(guardian.getEntityId() == id) {
				return guardian;
			}
		}
		return null;
	}

}
