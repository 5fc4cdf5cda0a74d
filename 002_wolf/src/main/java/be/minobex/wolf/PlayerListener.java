package be.minobex.wolf;

import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.detection.NpcManager;
import be.minobex.wolf.util.ConnectionStabilizerCheck;
import be.minobex.wolf.main.Wolf;

import java.util.HashMap;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerListener implements Listener {
	HashMap<UUID, Long> bowdelay = new HashMap<>();
	HashMap<UUID, Float> falldistance = new HashMap<>();

	@EventHandler
	public void quit(PlayerQuitEvent e) {
		Wolf.getInstance().stopCheck(e.getPlayer());
		WolfPlayer.remove(WolfPlayer.getPlayer(e.getPlayer().getUniqueId()));
	}

	@EventHandler
	public void OnBowShoot(EntityShootBowEvent e) {
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		if (e.getForce() == 1) {
			if (!bowdelay.containsKey(e.getEntity().getUniqueId())) {
				bowdelay.put(e.getEntity().getUniqueId(), System.currentTimeMillis());
				return;
			}
			// Two full-force shots less than 900 ms apart
			if (System.currentTimeMillis() - bowdelay.get(e.getEntity().getUniqueId()) < 900L) {
				WolfPlayer.getPlayer(e.getEntity().getUniqueId()).flag(HackType.FASTBOW);
			} else {
				bowdelay.put(e.getEntity().getUniqueId(), System.currentTimeMillis());
			}
		}
	}

	@EventHandler
	public void join(PlayerLoginEvent e1) {
		WolfPlayer p = WolfPlayer.get(e1.getPlayer().getUniqueId());
		if (p.isBanned()) {
			e1.disallow(PlayerLoginEvent.Result.KICK_OTHER, ConnectionStabilizerCheck.colorize(ConnectionStabilizerCheck.buildKickMessage(p)));
		}
	}

	@EventHandler
	public void playerMove(PlayerMoveEvent e) {
		WolfPlayer.getPlayer(e.getPlayer().getUniqueId()).getTracker().trackMovement(e.getFrom(), e.getTo());
	}

	@EventHandler
	public void join(PlayerJoinEvent e) {
		WolfPlayer.getPlayer(e.getPlayer().getUniqueId()).updateLastActivity();
		WolfPlayer.getPlayer(e.getPlayer().getUniqueId()).exempt(HackType.FLY, 4000);
		Wolf.getInstance().startCheck(e.getPlayer());
	}

	@EventHandler
	public void damagefall(EntityDamageEvent e) {
		if (!(e.getEntity() instanceof Player)) {
			return;
		}
		WolfPlayer p = WolfPlayer.getPlayer(e.getEntity().getUniqueId());
		if (e.getCause() == EntityDamageEvent.DamageCause.FALL) {
			p.setSpeed(e.getEntity().getFallDistance());
		}
	}

	@EventHandler
	public void damagefall(final PlayerMoveEvent e) {
		final WolfPlayer p = WolfPlayer.getPlayer(e.getPlayer().getUniqueId());
		if (e.getFrom().getY() - e.getTo().getY() > 0) {
			if (e.getTo().clone().subtract(0.0, 0.1, 0.0).getBlock().getType() != Material.AIR) {
				new BukkitRunnable() {
					public void run() {
						p.setSpeed(0.0f);
					}
				}
				.runTaskLaterAsynchronously(Wolf.getInstance(), 15L);
			} else if (e.getTo().clone().subtract(0.0, 0.2, 0.0).getBlock().getType() == Material.AIR) {
				p.addSpeed(e.getFrom().getY() - e.getTo().getY());
			}
		}
	}

	@EventHandler
	public void forcefieldcheck(EntityDamageByEntityEvent e) {
		if (!(e.getDamager() instanceof Player)) {
			return;
		}
		// Roughly one hit in five triggers the NPC test
		int r = new Random().nextInt(5) + 1;
		if (r == 3) {
			NpcManager.spawnNpc((Player) e.getDamager(), false);
		}
	}

	@EventHandler
	public void respawn(PlayerRespawnEvent e) {
		WolfPlayer.getPlayer(e.getPlayer().getUniqueId()).updateLastActivity();
		WolfPlayer.getPlayer(e.getPlayer().getUniqueId()).exempt(HackType.FLY, 4000);
	}

	@EventHandler
	public void teleport(PlayerTeleportEvent e) {
		WolfPlayer.getPlayer(e.getPlayer().getUniqueId()).exempt(HackType.FLY, 100);
	}
}
