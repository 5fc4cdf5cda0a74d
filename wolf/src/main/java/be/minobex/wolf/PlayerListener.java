/*
 * Bukkit event handlers keep each player's WolfPlayer record in step with the game: login loads it
 * and refuses banned players, join, teleport and respawn open grace periods in which checks are
 * suppressed, death suppresses all of them, quit stops checks and drops the record, and moves feed
 * the history and a running fall distance. Two checks live here directly: a full-force bow rate
 * check with its timestamps in bowdelay, and a melee hook that sometimes spawns a bot near the
 * attacker.
 */
package be.minobex.wolf;

import be.minobex.wolf.bots.BotManager;
import be.minobex.wolf.util.Messages;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.violations.CheckType;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerLoginEvent.Result;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerListener implements Listener {


	@EventHandler
	public void quit(PlayerQuitEvent e){
		// Checks are stopped first; the record is then looked up and removed from
		// WolfPlayer.players.
		Wolf.getInstance().stopCheck(e.getPlayer());
		WolfPlayer.remove(WolfPlayer.get(e.getPlayer().getUniqueId()));
	}

	/**
	 * Time of the last full-force shot accepted as normal, per player UUID.
	 */
	HashMap<UUID, Long> bowdelay = new HashMap<>();
	HashMap<UUID, Float> falldistance = new HashMap<>();
	@EventHandler
	public void OnBowShoot (EntityShootBowEvent e) {
		if(!(e.getEntity() instanceof Player))return;
		// Only full-force shots are timed. A shot under 900 ms after the stored one is a FASTBOW
		// violation and leaves the stamp as it was, so shots at 0, 700 and 1000 ms flag the second
		// and accept the third.
		if (e.getForce() == 1) {
			if (!bowdelay.containsKey(e.getEntity().getUniqueId())){
				bowdelay.put(e.getEntity().getUniqueId(), System.currentTimeMillis()); // Storing it for later usage
			}else if ((System.currentTimeMillis() - bowdelay.get(e.getEntity().getUniqueId())) < 900) { // less than 900 ms
				// The shot is cancelled only when FASTBOW is in cancel mode; the violation is
				// recorded either way.
				e.setCancelled(CheckType.FASTBOW.isCancelMode());
				WolfPlayer.get(e.getEntity().getUniqueId()).addViolation(CheckType.FASTBOW);
			}else{
				bowdelay.put(e.getEntity().getUniqueId(), System.currentTimeMillis());
			}
		}
	}
	
	@EventHandler
	public void join(PlayerLoginEvent e){
		// load reads the record, from MySQL when enabled, before the player is in the world; a
		// stored ban refuses the login.
		WolfPlayer p = WolfPlayer.load(e.getPlayer().getUniqueId());
		if(p.isBanned()){
			e.disallow(Result.KICK_OTHER, Messages.getBanMessage(Messages.getBanReason(p)));
		}
	}

	@EventHandler
	public void playerMove(PlayerMoveEvent e) {
		WolfPlayer.get(e.getPlayer().getUniqueId()).getHistory().update(e.getFrom(), e.getTo());
	}
	
	@EventHandler
	public void join(PlayerJoinEvent e){
		// markDamage makes canAct false for 2 s, and each check type is suppressed for 4 s, so
		// checks ignore the first seconds after joining.
		WolfPlayer.get(e.getPlayer().getUniqueId()).markDamage();
		for(CheckType r : CheckType.copyValues()){
			WolfPlayer.get(e.getPlayer().getUniqueId()).addTemporaryFlag(r, 4000);
		}
		Wolf.getInstance().startCheck(e.getPlayer());
	}
	
	@EventHandler
	public void damagefall(EntityDamageEvent e){
		if(!(e.getEntity() instanceof Player))return;
		WolfPlayer p = WolfPlayer.get(e.getEntity().getUniqueId());
		// Only fall damage replaces the tracked distance, with the server's own value.
		if(e.getCause() == DamageCause.FALL){
			p.setFallDistance(e.getEntity().getFallDistance());
		}
	}
	
	@EventHandler
	public void damagefall(PlayerMoveEvent e) {
		final WolfPlayer p = WolfPlayer.get(e.getPlayer().getUniqueId());
		// Only downward moves count.
		if (!(e.getFrom().getY() - e.getTo().getY() > 0D)) return;
		// Ground 0.1 below the destination: the distance is zeroed 15 ticks later on an async
		// task. Air down to 0.2: the drop is added, so 70.0 to 69.5 adds 0.5. Air at 0.1 but
		// ground at 0.2 changes nothing.
		if (e.getTo().clone().subtract(0, 0.1, 0).getBlock().getType() != Material.AIR) {
			new BukkitRunnable() {
				public void run() {
					p.setFallDistance(0f);
				}
			}.runTaskLaterAsynchronously(Wolf.getInstance(), 15);
		}else if (e.getTo().clone().subtract(0, 0.2, 0).getBlock().getType() == Material.AIR) {
			p.addFallDistance(e.getFrom().getY() - e.getTo().getY());
		}
	}
	@EventHandler
	public void forcefieldcheck(EntityDamageByEntityEvent e){
		if(!(e.getDamager() instanceof Player))return;
		// nextInt(5) + 1 is 1 to 5, so hits by a player spawn a bot 2 times in 5.
		int r = new Random().nextInt(5) + 1;
		if(r == 3 || r == 1){
			BotManager.spawnBot((Player) e.getDamager(), false);
		}
	}
	@EventHandler
	public void respawn(PlayerRespawnEvent e) {
		WolfPlayer.get(e.getPlayer().getUniqueId()).markDamage();
		// clearFlags also lifts the flags death set and any grace flags still running.
		WolfPlayer.get(e.getPlayer().getUniqueId()).clearFlags();
	}
	@EventHandler
	public void death(PlayerDeathEvent e) {
		// Every check stays suppressed until respawn clears the flags.
		WolfPlayer.get(e.getEntity().getUniqueId()).enableAllFlags();
	}
	@EventHandler
	public void teleport(PlayerTeleportEvent e) {
		// FLY and SPEED_HACK are suppressed for 1 s after a teleport, since the move jumps the
		// position.
		WolfPlayer.get(e.getPlayer().getUniqueId()).addTemporaryFlag(CheckType.FLY, 1000);
		WolfPlayer.get(e.getPlayer().getUniqueId()).addTemporaryFlag(CheckType.SPEED_HACK, 1000);
	}
}
