/*
 * Per-player anti-cheat state, one record per UUID in the static players list: get finds a record
 * by a linear scan and otherwise calls load, which reads the MySQL row (inserting one for a new
 * UUID) and adds the record before returning it. Packet counters are filled by the packet checks
 * and reset once a second by CheckManager; violations pile up in addViolation until a threshold
 * raises a warning and, outside beta mode, a report, lightning, firework and broadcast on the main
 * thread. Suppression flags with timed expiry, damage and activity stamps, location snapshots,
 * click times, keep-alive and potion state feed the checks' guards. Two parallel sets of methods
 * exist, one keyed by CheckType (addViolation, canFlag, addTemporaryFlag) and one by HackType
 * (flag, canCheck, exempt), each with its own fields.
 */
package be.minobex.wolf;

import be.minobex.wolf.ban.BanReporter;
import be.minobex.wolf.ban.HackType;
import be.minobex.wolf.bots.NearbyBlocks;
import be.minobex.wolf.core.PlanarPosition;
import be.minobex.wolf.data.TrackedLocation;
import be.minobex.wolf.main.Wolf;
import be.minobex.wolf.packets.PacketType;
import be.minobex.wolf.packets.TimedPacket;
import be.minobex.wolf.packets.reflection.Reflection;
import be.minobex.wolf.utils.PlayerHistory;
import be.minobex.wolf.tps.TpsMonitor;
import be.minobex.wolf.utils.records.ViolationRecord;
import be.minobex.wolf.violations.CheckType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class WolfPlayer {

	/**
	 * Holds every loaded record; lookups scan it in order and remove is the only place a record
	 * leaves it.
	 */
	public static List<WolfPlayer> players = new ArrayList<>();

	/**
	 * Row id from the wolfplayers table, or 0 when MySQL is disabled or the query failed.
	 */
	protected int id;
	protected UUID uuid;
	/**
	 * Blocks fallen, grown by PlayerListener on downward moves and reset to 0 after landing or to
	 * the server's value on fall damage.
	 */
	float fallDistance;

	long lastDamageTime;

	/**
	 * Minimum milliseconds between two snapshots taken by updateLocationTimed.
	 */
	int positionInterval = 10;
	long lastPositionTime = System.currentTimeMillis();

	private List<Long> clickTimes = new ArrayList<>();
	private Map<String, Integer> checkNameCounts = new HashMap<>();

	/**
	 * Check types currently suppressed. Synchronized because async expiry tasks remove entries;
	 * duplicates are allowed, and each remove drops one entry.
	 */
	private List<CheckType> activeFlags = Collections.synchronizedList(new ArrayList<>());

	/**
	 * Per-type packet counts since the last resetPacketCounts, roughly one second.
	 */
	private HashMap<PacketType, Long> packetCounts = new HashMap<>();
	private List<PacketType> sentPackets = new ArrayList<>();

	private HashMap<CheckType, Integer> checkViolations = new HashMap<>();
	private HashMap<CheckType, Long> lastViolationTimes = new HashMap<>();

	/**
	 * Every violation added; recentViolations holds only those that raised a warning.
	 */
	private List<ViolationRecord> violations = new ArrayList<>();
	private List<ViolationRecord> recentViolations = new ArrayList<>();

	/**
	 * Newest location snapshot; each new TrackedLocation links to the one before it as its
	 * previous.
	 */
	private TrackedLocation lastLocation = null;

	private Inventory openInventory = null;

	private long tickDelta;
	private long lastTickTime = System.currentTimeMillis();

	/**
	 * Previous second's movement packet total, set by updatePing, not network latency.
	 */
	private long ping = 0L;
	private Location lastSavedLocation;

	private long lastLocationTime = 0L;

	private long lastPotionTime = 0L;
	private TimedPacket lastKeepAlive;
	private PlayerHistory history;
	private PlanarPosition rotation = new PlanarPosition(0f, 0f);

	private boolean banned = false;
	private int tickCount = 0;

	/**
	 * Stamp read by isValid, set by updateLastActivity.
	 */
	long lastActivity;
	int movementThreshold = 10;
	long lastLocationUpdateTime = System.currentTimeMillis();
	private Map<HackType, Integer> checkCounts = new HashMap<HackType, Integer>();
	private Map<String, Integer> checkCountsByName = new HashMap<String, Integer>();
	private List<HackType> activeExemptions = Collections.synchronizedList(new ArrayList<HackType>());
	private HashMap<HackType, Integer> hackTypeViolations = new HashMap<HackType, Integer>();
	private Location lastKnownLocation = null;
	private long tickDelay;
	private Location lastSecondLocation;
	private long lastSecondTime = 0;
	private long lastSpeedEffectTime = 0;

	public WolfPlayer(int id, UUID uuid) {
		this.id = id;
		this.uuid = uuid;
		this.history = new PlayerHistory();
	}

	/**
	 * The check count map is stored as given, not copied.
	 */
	public WolfPlayer(int id, UUID uuid, HashMap<CheckType, Integer> checks) {
		this.id = id;
		this.uuid = uuid;
		this.checkViolations = checks;
		this.history = new PlayerHistory();
	}

	/**
	 * The record is added to players before the check query, so the closing get finds it instead
	 * of calling load again; a SQLException there is only printed and leaves the check counts
	 * empty and the ban flag false.
	 */
	public static WolfPlayer load(UUID uuid) {
		if (!exists(uuid)) {
			try {
				PlayerData ls = loadRecord(uuid, true);

				WolfPlayer p = new WolfPlayer(ls.getId(), uuid);
				players.add(p);

				// registered is false for a UUID that loadRecord had to insert, so a new player
				// skips the check query.
				if (ls.registered) {
					if (Wolf.getInstance().getConfiguration().isMysqlEnabled()) {
						HashMap<CheckType, Integer> checksnum = new HashMap<>();
						String warnings = "SELECT * FROM wolfplayer_checks WHERE wolfplayer_id = " + ls.getId();
						ResultSet wset = WolfConfig.getSqlExecutor().executeQuery(warnings);
						while (wset.next()) {
							// Each row adds one to its check's count: three rows for one check id
							// give a count of 3.
							if (checksnum.containsKey(CheckType.fromTypeId(wset.getInt("check_id")))) {
								checksnum.put(CheckType.fromTypeId(wset.getInt("check_id")), checksnum.get(CheckType.fromTypeId(wset.getInt("check_id")))+1);
							} else {
								checksnum.put(CheckType.fromTypeId(wset.getInt("check_id")), 1);
							}
						}
						p.checkViolations = checksnum;
					}
				}
				p.setBanned(ls.banned);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return get(uuid);
	}

	/**
	 * An existing record is returned unchanged; id and checks are then ignored.
	 */
	public static WolfPlayer create(int id, UUID uuid, HashMap<CheckType, Integer> checks) {
		if (exists(uuid))
			return get(uuid);
		else {
			WolfPlayer p = new WolfPlayer(id, uuid, checks);
			players.add(p);
		}
		return get(uuid);
	}

	private static boolean exists(UUID id) {
		Iterator<WolfPlayer> iterator = players.iterator();
		while (iterator.hasNext()) {
			WolfPlayer p = iterator.next();
			if (Objects.equals(p.getUuid(), id)) {
				return true;
			}
		}
		return false;
	}

	public static void remove(WolfPlayer p) {
		players.remove(p);
	}

	/**
	 * Falls back to load on a miss, which may query and insert into MySQL, so callers can use get
	 * without calling load first.
	 */
	public static WolfPlayer get(UUID id) {
		Iterator<WolfPlayer> iterator = players.iterator();
		while (iterator.hasNext()) {
			WolfPlayer p = iterator.next();
			if (Objects.equals(p.getUuid(), id)) {
				return p;
			}
		}
		return load(id);
	}

	public static PlayerData loadRecord(UUID uuid, boolean register) {
		int id = 0;
		boolean banned = false;
		if (Wolf.getInstance().getConfiguration().isMysqlEnabled()) {
			try {
				// A UUID with no row gets one inserted with the username Unknown, then the query
				// runs again with register false, so the new record reports registered false.
				String req = "SELECT * FROM wolfplayers WHERE uuid = '" + uuid + "'";
				ResultSet set = WolfConfig.getSqlExecutor().executeQuery(req);
				if (!set.next()) {
					// Unknown player: insert a row, then read it back
					String insertplayer = "INSERT INTO wolfplayers(uuid,username) VALUES ('" + uuid.toString() + "', '" + "Unknown" + "');";
					WolfConfig.getSqlExecutor().executeUpdate(insertplayer);
					return loadRecord(uuid, false);
				}
				id = set.getInt("id");
				// A banned column of 1 means banned.
				banned = set.getInt("banned") == 1;
			} catch (SQLException e) {
				// On a failed query the record gets id 0 and is not banned.
				e.printStackTrace();
			}
			return new PlayerData(id, register, banned);
		} else {
			// Without MySQL every player is id 0, unregistered and unbanned.
			return new PlayerData(0, false, false);
		}
	}

	public int getId() {
		return id;
	}

	public UUID getUuid() {
		return uuid;
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public void setFallDistance(float f) {
		this.fallDistance = f;
	}

	/**
	 * The double is narrowed to float by the compound assignment.
	 */
	public void addFallDistance(double d) {
		this.fallDistance += d;
	}

	public void recordClick() {
		this.clickTimes.add(System.currentTimeMillis());
	}

	/**
	 * Counts clicks strictly inside the last second: at now 5000, clicks at 3900, 4200 and 4999
	 * give 2. The list is cleared once the newest click is over 10 s old. At least one click must
	 * be recorded, since the newest is read by index.
	 */
	public int getClicksPerSecond() {
		long delay = System.currentTimeMillis() - 1000;
		int clicks = 0;
		for (Long time : this.clickTimes) {
			if (time - delay < 1000 && time - delay > 0)
				clicks++;
		}

		if (System.currentTimeMillis()
				- this.clickTimes.get(this.clickTimes.size() - 1) > 10000)
			this.clickTimes.clear();
		return clicks;
	}

	public Player getPlayer() {
		// Null when the player is offline, so methods that call through it need an online player.
		return Bukkit.getPlayer(uuid);
	}

	/**
	 * Takes a snapshot at most once per positionInterval ms, chained to the current getLocation as
	 * its previous.
	 */
	public void updateLocationTimed(Location l) {
		if (System.currentTimeMillis()
				- this.lastPositionTime >= this.positionInterval) {
			this.lastPositionTime = System.currentTimeMillis();
			lastLocation = new TrackedLocation(l.getWorld(), l.getX(), l.getY(),
					l.getZ(), getLocation());
		}
	}

	/**
	 * Adds the flag, then an async task sleeps i ms and removes one matching entry. That removal
	 * does not tell entries apart, so it can also lift a flag that enableAllFlags added meanwhile.
	 */
	public void addTemporaryFlag(CheckType reason, int i) {
		this.activeFlags.add(reason);
		new BukkitRunnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(i);
					activeFlags.remove(reason);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Wolf.getInstance());
	}

	/**
	 * Flags each type not already present; these have no timer and stay until clearFlags.
	 */
	public void enableAllFlags() {
		for (CheckType b : CheckType.copyValues()) {
			if (!activeFlags.contains(b)) {
				activeFlags.add(b);
			}
		}
	}

	public void clearFlags() {
		this.activeFlags.clear();
	}

	/**
	 * A check may flag only when its type is not suppressed and canAct holds.
	 */
	public boolean canFlag(CheckType reason) {
		return !activeFlags.contains(reason) && canAct();
	}

	/**
	 * False for 2 s after markDamage and while dead; needs the player online.
	 */
	public boolean canAct() {
		return System.currentTimeMillis() - this.lastDamageTime > 2000
				&& !this.getPlayer().isDead();
	}

	public TrackedLocation getLocation() {
		// Before the first snapshot, returns the live position with no previous.
		return lastLocation == null
				? new TrackedLocation(getPlayer().getLocation().getWorld(),
						getPlayer().getLocation().getX(),
						getPlayer().getLocation().getY(),
						getPlayer().getLocation().getZ(), null)
				: lastLocation;
	}

	public void updateLocation(double x, double y, double z, float px,
			float pz) {
		// Unlike updateLocationTimed, takes a snapshot on every call.
		lastLocation = new TrackedLocation(getPlayer().getWorld(), x, y, z,
				getLocation());
	}

	public void addViolation(CheckType reason) {
		// Disabled checks record nothing.
		if (!reason.isEnabled())
			return;
		// Both counts are taken before this violation is added. With threshold 3, the fifth
		// violation inside the interval is the first that can warn (4 > 3), and only if no warning
		// for this check falls within the interval, so at most one warning per interval.
		boolean warned = countRecentViolations(reason) > reason.getThreshold() && hasRecentViolation(reason);
		if (warned) {
			this.recentViolations.add(new ViolationRecord(System.currentTimeMillis(), reason));
			Wolf.getInstance().sendWarning(this, reason, isSuspicious(), countRecentViolations(reason));
		}
		this.violations.add(new ViolationRecord(System.currentTimeMillis(), reason));
		this.lastViolationTimes.put(reason, System.currentTimeMillis());
		// Beta mode and calls that raised no warning stop here; a warning outside beta goes on to
		// the report below.
		if (Wolf.getInstance().getConfiguration().isBeta() || !warned) {
			return;
		}
		// Runs on the main thread next tick: reports the player, strikes lightning at the tracked
		// location, launches a firework, broadcasts the ban message and removes the id from
		// NearbyBlocks.packetCounts.
		new BukkitRunnable() {
			@Override
			public void run() {
				BanReporter.sendReport(Bukkit.getPlayer(getUuid()), reason, "WOLF");
				getPlayer().getWorld().strikeLightningEffect(getLocation());
				Wolf.getInstance().launchFirework(getPlayer());
				String s = "[" + ChatColor.RED + ChatColor.BOLD.toString() + "WOLF"
				+ ChatColor.WHITE + "] " + ChatColor.YELLOW
				+ getPlayer().getName() + ChatColor.RED + " a été banni du serveur : " + ChatColor.WHITE + reason.getDisplayName() + " " + (reason.getSubtitle() == null ? "" : reason.getSubtitle());
				Bukkit.broadcastMessage(s);
				NearbyBlocks.packetCounts.remove(Integer.valueOf(getId()));
			}
		}.runTask(Wolf.getInstance());
	}

	// True when no warning for this check was recorded within its interval
	private boolean hasRecentViolation(CheckType reason) {
		return this.recentViolations.stream().filter(w ->  w.getCheckType().getTypeId() == reason.getTypeId()
				&& System.currentTimeMillis() - w.getTime() < reason.getInterval()).count() == 0;
	}

	private int countRecentViolations(CheckType reason) {
		// A one-element array lets the lambda raise the count, as lambdas capture only effectively
		// final locals.
		int[] i = new int[]{0};
		this.violations.stream().filter(t -> System.currentTimeMillis() - t.getTime() <= reason.getInterval() && t.getCheckType() == reason).forEach(t -> i[0]++);
		return i[0];
	}

	public void markDamage() {
		this.lastDamageTime = System.currentTimeMillis();
	}

	public boolean isAboveGround() {
		// True when the tracked snapshot is higher than the live position.
		return getLocation().getY() > getPlayer().getLocation().getY();
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void setOpenInventory(Inventory openInventory) {
		this.openInventory = openInventory;
	}

	public boolean isOnBlock() {
		return getLocation().getBlock().getType() != Material.AIR;
	}

	public int getPing() {
		// Reads the server's EntityPlayer ping field by reflection; -1 when the field cannot be
		// read.
		Class<?> playerClazz = Reflection.getNmsClass("EntityPlayer");
		try {
			return Reflection.getField(playerClazz, "ping").getInt(Reflection.getHandle(getPlayer()));
		} catch (IllegalArgumentException | IllegalAccessException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void countPacket(PacketType packetType) {
		// Starts a type at 1 and adds one per call after; getPacketCount gives 0 for an unseen
		// type.
		if (getPacketCount(packetType) == 0L) {
			this.packetCounts.put(packetType, 1L);
		} else {
			this.packetCounts.put(packetType, getPacketCount(packetType) + 1L);
		}
	}

	public Long getPacketCount(PacketType packetType) {
		return this.packetCounts.get(packetType) == null ? 0L : this.packetCounts.get(packetType);
	}

	public Set<PacketType> getPacketTypes() {
		// A live view of the map's keys, emptied by resetPacketCounts.
		return this.packetCounts.keySet();
	}

	/**
	 * CheckManager calls this once a second; every fifth call, about every 5 s, also clears
	 * sentPackets.
	 */
	public void resetPacketCounts() {
		this.packetCounts.clear();
		this.tickCount++;
		if (this.tickCount == 5) {
			this.sentPackets.clear();
			this.tickCount = 0;
		}
	}

	public void updateTickDelta() {
		// Milliseconds since the previous call of this or updateTickDelay, which share
		// lastTickTime.
		this.tickDelta = System.currentTimeMillis() - this.lastTickTime;
		this.lastTickTime = System.currentTimeMillis();
	}

	public boolean isSuspicious() {
		// True on a tick gap over 3000 ms, ping over 500, no keep-alive yet, or a keep-alive delay
		// over 600 ms; the null test must come before getDelay.
		return (tickDelta > 3000)
				|| (getPing() > 500)
				|| (getLastKeepAlive() == null)
				|| (getLastKeepAlive().getDelay() > 600);
	}

	public long getLastPingValue() {
		return this.ping;
	}
	/**
	 * Needs the player online; stores the current total before CheckManager resets the counts.
	 */
	public void updatePing() {
		this.ping = CheckManager.getPacketCount(getPlayer());
	}

	public boolean isBanned() {
		return banned;
	}

	public void setBanned(boolean banned) {
		this.banned = banned;
	}

	public Location getLastSavedLocation() {
		return lastSavedLocation;
	}

	public void setLastSavedLocation(Location locationInLastSecond) {
		this.lastLocationTime = System.currentTimeMillis();
		this.lastSavedLocation = locationInLastSecond;
	}

	public boolean hasRecentlyMoved() {
		// True once at least 1000 ms have passed since setLastSavedLocation, and before the first
		// save.
		return (System.currentTimeMillis() - this.lastLocationTime) >= 1000;
	}

	public int getSpeedPotionLevel() {
		int level = 0;
		for (PotionEffect pe : getPlayer().getActivePotionEffects()) {
			if (pe.getType().getId() == PotionEffectType.SPEED.getId()) {
				lastPotionTime = System.currentTimeMillis();
				level = pe.getAmplifier()+1;
			}
		}
		return level;
	}

	public boolean hasRecentSpeed(int i) {
		// True only when a Speed effect was last seen within i ms and is gone now: with i 2000,
		// Speed last seen 500 ms ago gives true. It stays false until an effect has been seen
		// once.
		return System.currentTimeMillis() - this.lastPotionTime <= i ? getSpeedPotionLevel() == 0 : false;
	}

	public void setLastKeepAlive(TimedPacket lastKeepAlivePacket) {
		this.lastKeepAlive = lastKeepAlivePacket;
	}

	public TimedPacket getLastKeepAlive() {
		return lastKeepAlive;
	}
	public PlayerHistory getHistory() {
		return history;
	}

	public long getLastViolation(CheckType reason) {
		// 0 when this check was never violated.
		return this.lastViolationTimes.get(reason) == null ? 0L : this.lastViolationTimes.get(reason);
	}

	public boolean isInLiquid() {
		return getLocation().getBlock().isLiquid();
	}
	public List<PacketType> getSentPackets() {
		return sentPackets;
	}

	public void addSentPacket(PacketType packet) {
		this.sentPackets.add(packet);
	}

	public boolean isInLiquidBelow() {
		// True when the current snapshot is lower than the one before; needs a previous snapshot.
		return getLocation().getY() < getLocation().getPrevious().getY();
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
	 * Get the WolfPlayer. If not in the players array, will load from the DB if
	 * mysql is enabled
	 * 
	 * @param id
	 */
	public static WolfPlayer getPlayer(UUID id) {
		// Scans, then falls back to get, which scans again and loads on a miss.
		for (WolfPlayer p : players) {
			if (p.getUuid().equals(id)) {
				return p;
			}
		}
		return get(id);
	}

	/**
	 * Same window and clearing as getClicksPerSecond, and the same need for one recorded click.
	 */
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
		// Stores at most one location per movementThreshold ms; calls in between are dropped.
		if (System.currentTimeMillis() - lastLocationUpdateTime >= movementThreshold) {
			lastLocationUpdateTime = System.currentTimeMillis();
			this.lastKnownLocation = location;
		}
	}

	/**
	 * HackType counterpart of addTemporaryFlag, with its own list.
	 */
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
		// isValid is false for 2 s after updateLastActivity and while dead.
		return !activeExemptions.contains(reason) && isValid();
	}

	public boolean isValid() {
		return System.currentTimeMillis() - lastActivity > 2000
				&& !this.getBukkitPlayer().isDead();
	}

	public Location getLastLocation() {
		return lastKnownLocation;
	}

	public void setLastLocation(double x, double y, double z) {
		this.lastKnownLocation = new Location(this.getBukkitPlayer().getWorld(), x, y, z);
	}

	public void flag(final HackType reason) {
		// With ping at most 100 and TPS at least 18.5, counts go up to 5: a call with a count of 4
		// warns and raises it to 5, and the next call reports. Otherwise it only warns with the
		// lag flag set.
		if (this.getPing() <= 100 && !(TpsMonitor.getTps() < 18.5)) {
			if (this.getViolations(reason) < 5) {
				Wolf.getInstance().warn(this, reason, false);
				// In beta the count never rises, so the report branch is never reached.
				if (!Wolf.getInstance().getConfiguration().isBeta()) {
					if (hackTypeViolations.get(reason) == null) {
						hackTypeViolations.put(reason, 1);
					} else {
						hackTypeViolations.put(reason, hackTypeViolations.get(reason) + 1);
					}
				}
			} else {
				new BukkitRunnable() {
					public void run() {
						// The HackType code is used as a CheckType id for the report.
						BanReporter.sendReport(Bukkit.getPlayer(getUuid()), CheckType.fromTypeId(reason.getCode()), "WOLF");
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
						NearbyBlocks.trackedIds.remove(Integer.valueOf(getId()));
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
		// Needs setLastLocation or updateLocation first, as the stored location starts null.
		return getLastLocation().getY() > this.getBukkitPlayer().getLocation().getY();
	}

	public boolean isMoved() {
		return !this.getBukkitPlayer().getLocation().equals(getLastLocation());
	}

	public boolean isInAir() {
		// True when the block at the stored location is not air.
		return getLastLocation().getBlock().getType() != Material.AIR;
	}

	public long getViolations(HackType reason) {
		return hackTypeViolations.get(reason) == null ? 0 : hackTypeViolations.get(reason);
	}

	public void recordPacket(PacketType packetType) {
		// getPacketCount never gives null, so each call adds one, starting from 0.
		if (getPacketCount(packetType) == null)
			packetCounts.put(packetType, 1L);
		else {
			packetCounts.put(packetType, getPacketCount(packetType) + 1);
		}
	}

	public void clearPackets() {
		packetCounts.clear();
	}

	public void updateTickDelay() {
		// Shares lastTickTime with updateTickDelta; whichever ran last sets the start.
		this.tickDelay = System.currentTimeMillis() - lastTickTime;
		lastTickTime = System.currentTimeMillis();
	}

	public boolean shouldSkip() {
		// Stricter form of isSuspicious: tick gap over 100 ms, ping over 300, no keep-alive, or
		// keep-alive delay over 200 ms.
		return this.tickDelay > 100 || this.getPing() > 300 || this.getKeepAlive() == null || this.getKeepAlive().getDelay() > 200;
	}

	public long getPingValue() {
		return ping;
	}

	public Location getLastSecondLocation() {
		return lastSecondLocation;
	}

	public void setLastSecondLocation(Location locationInLastSecond) {
		this.lastSecondTime = System.currentTimeMillis();
		this.lastSecondLocation = locationInLastSecond;
	}

	public boolean isSecondElapsed() {
		// True 1000 ms or more after setLastSecondLocation, and before the first call.
		return System.currentTimeMillis() - lastSecondTime >= 1000;
	}

	public int getSpeedEffectLevel() {
		// Same as getSpeedPotionLevel but stamps lastSpeedEffectTime.
		int level = 0;
		for (PotionEffect pe : getBukkitPlayer().getActivePotionEffects()) {
			if (pe.getType().getId() == PotionEffectType.SPEED.getId()) {
				lastSpeedEffectTime = System.currentTimeMillis();
				level = pe.getAmplifier() + 1;
			}
		}
		return level;
	}

	public boolean hasRecentNoSpeedEffect(int millis) {
		// Same rule as hasRecentSpeed, using lastSpeedEffectTime.
		return System.currentTimeMillis() - lastSpeedEffectTime <= millis
				&& this.getSpeedEffectLevel() == 0;
	}

	public void setKeepAlive(TimedPacket lastKeepAlivePacket) {
		// Writes the same field as setLastKeepAlive.
		this.lastKeepAlive = lastKeepAlivePacket;
	}

	public TimedPacket getKeepAlive() {
		return lastKeepAlive;
	}

	public PlayerHistory getTracker() {
		// Same history object as getHistory.
		return history;
	}
}
