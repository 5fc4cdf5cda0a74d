package be.minobex.wolf;

import be.minobex.wolf.ban.BanReporter;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.detection.PacketMonitor;
import be.minobex.wolf.f.KeepAliveRecord;
import be.minobex.wolf.f.PacketType;
import be.minobex.wolf.f.b.ReflectionUtil;
import be.minobex.wolf.f.b.TpsMonitor;
import be.minobex.wolf.g.MovementTracker;
import be.minobex.wolf.main.Wolf;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;

@SuppressWarnings("deprecation")
public class WolfPlayer {

	// The list of all loaded WolfPlayers
	public static List<WolfPlayer> players = new ArrayList<WolfPlayer>();
	protected int id;
	protected UUID uuid;
	float speed;
	long lastActivity;
	int movementThreshold = 10;
	long lastLocationTime = System.currentTimeMillis();
	private List<Long> clickTimes = new ArrayList<Long>();
	private Map<HackType, Integer> checkCounts = new HashMap<HackType, Integer>();
	private Map<String, Integer> checkCountsByName = new HashMap<String, Integer>();
	private List<HackType> activeExemptions = new ArrayList<HackType>();
	private HashMap<PacketType, Long> packetCounts = new HashMap<PacketType, Long>();
	private HashMap<HackType, Integer> violations = new HashMap<HackType, Integer>();
	private Location lastLocation = null;
	private Inventory openInventory = null;
	private long tickDelay;
	private long lastTickTime = System.currentTimeMillis();
	private long ping = 0;
	private Location lastSecondLocation;
	private long lastSecondTime = 0;
	private long lastSpeedEffectTime = 0;
	private KeepAliveRecord lastKeepAlive;
	private MovementTracker tracker;
	private boolean banned = false;

	/**
	 * Create the WolfPlayer from an online player
	 * 
	 * @param uuid
	 */
	@SuppressWarnings("unchecked")
	public WolfPlayer(int id, UUID uuid) {
		this.id = id;
		this.uuid = uuid;
		tracker = new MovementTracker();
	}

	/**
	 * Create a new WolfPlayer
	 * 
	 * @param id
	 *            : primary key in the DB
	 * @param uuid
	 *            : player's uuid
	 * @param hackTypes
	 *            : List of his warnings for each hack
	 */
	public WolfPlayer(int id, UUID uuid, HashMap<HackType, Integer> hackTypes) {
		this.id = id;
		this.uuid = uuid;
		this.violations = hackTypes;
		tracker = new MovementTracker();
	}

	/**
	 * Get the WolfPlayer for the specified uuid, store it in the players array
	 * if not recorded yet
	 * 
	 * @param uuid
	 */
	public static WolfPlayer get(UUID uuid) {
		if (!contains(uuid)) {
			try {
				PlayerData ls = loadRecord(uuid, true);
				WolfPlayer p = new WolfPlayer(ls.getId(), uuid);
				if (!ls.registered && Wolf.getInstance().getConfiguration().isMysqlEnabled()) {
					HashMap<HackType, Integer> checksnum = new HashMap<HackType, Integer>();
					String warnings = "SELECT * FROM wolfplayer_checks WHERE wolfplayer_id = " + ls.getId();
					ResultSet wset = StorageConfig.getDatabase().executeQuery(warnings);
					while (wset.next()) {
						if (checksnum.containsKey(HackType.fromCode(wset.getInt("check_id")))) {
							checksnum.put(HackType.fromCode(wset.getInt("check_id")),
									checksnum.get(HackType.fromCode(wset.getInt("check_id"))) + 1);
						} else {
							checksnum.put(HackType.fromCode(wset.getInt("check_id")), 1);
						}
					}
				}
				p.setBanned(ls.banned);
				players.add(p);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return getPlayer(uuid);
	}

	/**
	 * Create a WolfPlayer and stored it if player isn't already recorded
	 * 
	 * @param id
	 *            : primary key of the player's record
	 * @param uuid
	 *            : player's uuid
	 * @param checks
	 *            : List of his warnings for each hack
	 */
	public static WolfPlayer create(int id, UUID uuid, HashMap<HackType, Integer> checks) {
		if (!contains(uuid)) {
			WolfPlayer p = new WolfPlayer(id, uuid, checks);
			players.add(p);
		}
		return getPlayer(uuid);
	}

	/**
	 * Check if the player was already recorded or not
	 * 
	 * @param id
	 */
	private static boolean contains(UUID id) {
		for (WolfPlayer p : players) {
			if (p.getUuid().equals(id)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Remove a player from the players array
	 * 
	 * @param p
	 */
	public static void remove(WolfPlayer p) {
		players.remove(p);
	}

	/**
	 * Get the WolfPlayer. If not in the players array, will load from the DB if
	 * mysql is enabled
	 * 
	 * @param id
	 */
	public static WolfPlayer getPlayer(UUID id) {
		for (WolfPlayer p : players) {
			if (p.getUuid().equals(id)) {
				return p;
			}
		}
		return get(id);
	}

	/**
	 * Load the player's record from the DB, inserting it first if missing
	 * 
	 * @param uuid
	 * @param register
	 */
	public static PlayerData loadRecord(UUID uuid, boolean register) {
		int id = 0;
		boolean banned = false;
		if (Wolf.getInstance().getConfiguration().isMysqlEnabled()) {
			try {
				String req = "SELECT * FROM wolfplayers WHERE uuid = '" + uuid + "'";
				ResultSet set = StorageConfig.getDatabase().executeQuery(req);
				if (!set.next()) {
					String insertplayer = "INSERT INTO wolfplayers(uuid,username) VALUES ('"
							+ uuid.toString()
							+ "', '"
							+ "Unknown"
							+ "');";
					StorageConfig.getDatabase().executeUpdate(insertplayer);
					return loadRecord(uuid, false);
				}
				id = set.getInt("id");
				banned = (set.getInt("banned") == 1) ? true : false;

			} catch (SQLException e) {
				e.printStackTrace();
			}
			return new PlayerData(id, register, banned);
		}
		return new PlayerData(0, false, false);
	}

	public int getId2() {
		return this.id;
	}

	public UUID getUuid() {
		return uuid;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void addSpeed(double d) {
		this.speed += d;
	}

	public void recordClick() {
		this.clickTimes.add(System.currentTimeMillis());
	}

	public int countClicks() {
		long delay = System.currentTimeMillis() - 1000;
		int clicks = 0;
		for (long time : clickTimes) {
			if (time - delay < 1000 && time - delay > 0) {
				clicks++;
			}
		}
		// clear after 10 seconds without clicks
		if (System.currentTimeMillis() - clickTimes.get(clickTimes.size() - 1) > 10000) {
			clickTimes.clear();
		}
		return clicks;
	}

	public Player getBukkitPlayer() {
		return Bukkit.getPlayer(uuid);
	}

	public void updateLocation(Location location) {
		if (System.currentTimeMillis() - lastLocationTime >= movementThreshold) {
			lastLocationTime = System.currentTimeMillis();
			this.lastLocation = location;
		}
	}

	public void exempt(final HackType reason,final int duration) {
		this.activeExemptions.add(reason);
		new BukkitRunnable() {
			public void run() {
				try {
					Thread.sleep(duration);
					activeExemptions.remove(reason);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Wolf.getInstance());
	}

	public boolean canCheck(HackType reason) {
		return !activeExemptions.contains(reason) && isValid();
	}

	public boolean isValid() {
		return System.currentTimeMillis() - lastActivity > 2000
				&& !this.getBukkitPlayer().isDead();
	}

	public Location getLastLocation() {
		return lastLocation;
	}

	public void setLastLocation(double x, double y, double z) {
		this.lastLocation = new Location(this.getBukkitPlayer().getWorld(), x, y, z);
	}

	public void flag(final HackType reason) {
		if (this.getPing() <= 100 && !(TpsMonitor.getTps() < 18.5)) {
			if (this.getViolations(reason) < 5) {
				Wolf.getInstance().warn(this, reason, false);
				if (!Wolf.getInstance().getConfiguration().isAlphaVersion()) {
					if (violations.get(reason) == null) {
						violations.put(reason, 1);
					} else {
						violations.put(reason, violations.get(reason) + 1);
					}
				}
			} else {
				new BukkitRunnable() {
					public void run() {
						BanReporter.report(Bukkit.getPlayer(getUuid()), reason, "WOLF");
						getBukkitPlayer().getWorld()
								.strikeLightningEffect(getLastLocation());
						Wolf.getInstance().launchFirework(getBukkitPlayer());
						String s = "["
								+ ChatColor.RED + ChatColor.BOLD.toString() + "WOLF"
								+ ChatColor.WHITE + "] "
								+ ChatColor.YELLOW + getBukkitPlayer().getName()
								+ ChatColor.RED + " a été banni du serveur : "
								+ ChatColor.WHITE + reason.getDisplayName() + " "
								+ (reason.getRate() == null ? "" : reason.getRate());
						Bukkit.broadcastMessage(s);
						PacketMonitor.monitoredIds.remove(Integer.valueOf(getId2()));
					}
				}.runTask(Wolf.getInstance());
			}
		} else {
			Wolf.getInstance().warn(this, reason, true);
		}
	}

	public void updateLastActivity() {
		this.lastActivity = System.currentTimeMillis();
	}

	public boolean isRising() {
		return getLastLocation().getY() > this.getBukkitPlayer().getLocation().getY();
	}

	public boolean isMoved() {
		return getLastLocation() != this.getBukkitPlayer().getLocation();
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void setOpenInventory(Inventory openInventory) {
		this.openInventory = openInventory;
	}

	public boolean isInAir() {
		return getLastLocation().getBlock().getType() != Material.AIR;
	}

	public long getViolations(HackType reason) {
		return violations.get(reason) == null ? 0 : violations.get(reason);
	}

	public int getPing() {
		Class<?> playerClazz = ReflectionUtil.forName("EntityPlayer");
		try {
			return ReflectionUtil.getField(playerClazz, "ping").getInt(
					ReflectionUtil.getHandle(this.getBukkitPlayer()));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void recordPacket(PacketType packetType) {
		if (getPacketCount(packetType) == null)
			packetCounts.put(packetType, (long) 1);
		else {
			packetCounts.put(packetType, getPacketCount(packetType) + 1);
		}
	}

	public Long getPacketCount(PacketType packetType) {
		return packetCounts.get(packetType) == null ? 0 : packetCounts.get(packetType);
	}

	public Set<PacketType> getPacketTypes() {
		return packetCounts.keySet();
	}

	public void clearPackets() {
		packetCounts.clear();
	}

	public void updateTickDelay() {
		this.tickDelay = System.currentTimeMillis() - lastTickTime;
		lastTickTime = System.currentTimeMillis();
	}

	public boolean shouldSkip() {
		return this.tickDelay > 100 || this.getPing() > 300 || this.getKeepAlive() == null || this.getKeepAlive().getDelay() > 200;
	}

	public long getPingValue() {
		return ping;
	}

	public void updatePing() {
		ping = CheckManager.getPacketCount(getBukkitPlayer());
	}

	public boolean isBanned() {
		return banned;
	}

	public void setBanned(boolean banned) {
		this.banned = banned;
	}

	public Location getLastSecondLocation() {
		return lastSecondLocation;
	}

	public void setLastSecondLocation(Location locationInLastSecond) {
		this.lastSecondTime = System.currentTimeMillis();
		this.lastSecondLocation = locationInLastSecond;
	}

	public boolean isSecondElapsed() {
		return System.currentTimeMillis() - lastSecondTime >= 1000;
	}

	public int getSpeedEffectLevel() {
		int level = 0;
		for (PotionEffect pe : getBukkitPlayer().getActivePotionEffects()) {
			if (pe.getType().getId() == 1) {
				lastSpeedEffectTime = System.currentTimeMillis();
				level = pe.getAmplifier() + 1;
			}
		}
		return level;
	}

	public boolean hasRecentNoSpeedEffect(int millis) {
		return System.currentTimeMillis() - lastSpeedEffectTime <= millis
				&& this.getSpeedEffectLevel() == 0;
	}

	public void setKeepAlive(KeepAliveRecord lastKeepAlivePacket) {
		this.lastKeepAlive = lastKeepAlivePacket;
	}

	public KeepAliveRecord getKeepAlive() {
		return lastKeepAlive;
	}

	public MovementTracker getTracker() {
		return tracker;
	}
}
