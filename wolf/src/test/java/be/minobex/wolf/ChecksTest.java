/*
 * Runs the anti-cheat checks against one server started once for the class, with a player of their
 * own for most checks so that the tests' moves don't mix. Most tests type console lines through
 * StandInServer, then look either for the exact warning line the op admin gets or, where a check
 * may only record a violation, at the player's last violation time. Two tests call LocationUtil
 * and PlayerHistory directly to pin the ground and speed numbers.
 */
package be.minobex.wolf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import be.minobex.wolf.util.LocationUtil;
import be.minobex.wolf.utils.PlayerHistory;
import be.minobex.wolf.violations.CheckType;

// Each check against a player of its own; the op "admin" reads the warnings. Modified client's
// flood of flying packets is WarningsTest's.
class ChecksTest {
	/**
	 * All of these join in start; target and hitter are only there to be hit or to hit, and ghost
	 * joins later in its own test.
	 */
	private static final String[] PLAYERS = {"hover", "riser", "v7", "blink", "faller", "runner", "clicker", "target", "invclick", "sneaker",
			"invhack", "ka", "akb", "hitter", "jet", "walker", "pinger", "looker", "archer", "claimer"};
	/**
	 * Shared by every test in the class, so state such as granted permissions and placed blocks
	 * carries over between tests.
	 */
	private static StandInServer server;

	@BeforeAll
	static void start() throws Exception {
		server = StandInServer.start();
		List<String> lines = new ArrayList<>();
		lines.add("join admin");
		lines.add("op admin");
		for (String player : PLAYERS) {
			lines.add("join " + player);
		}
		// past the checks' 4 s grace after joining
		lines.add("set blink silent true");
		lines.add("wait 90");
		server.type(lines.toArray(new String[0]));
	}

	/**
	 * The exact chat line admin gets; for AutoClick the check name is followed by a space and the
	 * click rate, which the entity-click test matches with a pattern.
	 */
	private static String warning(String player, String check) {
		return "[admin] chat: (WOLF) " + player + " is suspected for " + check;
	}

	/**
	 * Reads the plug-in's own record instead of the output, so it also sees violations too few to
	 * warn; a time of 0 means none recorded yet.
	 */
	private static boolean flagged(String player, CheckType check) {
		return WolfPlayer.get(Bukkit.getPlayer(player).getUniqueId()).getLastViolation(check) > 0;
	}

	private static Location at(String player) {
		return Bukkit.getPlayer(player).getLocation();
	}

	// One move a tick, so that each is kept in the player's location history
	private static String[] moves(String player, double x, double y, double z, double dx, double dy, double dz, int count) {
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			// Position i is the start plus i times the step, so hover's ten moves run z from 0.5
			// to 5.0 at a steady y of 70.
			lines.add("move " + player + " " + (x + i * dx) + " " + (y + i * dy) + " " + (z + i * dz));
			lines.add("wait 1");
		}
		return lines.toArray(new String[0]);
	}

	@Test
	void flyV3FlagsHoveringAndDropsTheMoves() throws Exception {
		server.type("teleport hover 40.5 70 0.5", "wait 25");
		String out = server.type(moves("hover", 40.5, 70, 0.5, 0, 0, 0.5, 10));
		assertTrue(out.contains(warning("hover", "Fly")), out);
		// The last move went to z 5.0, so a location below 5 shows the flagged moves never reached
		// the server.
		assertTrue(at("hover").getZ() < 5, "flagged moves are dropped");
	}

	@Test
	void highJumpFlagsASteadyRise() throws Exception {
		// a client that only sends its moves
		server.type("set riser silent true");
		// y climbs one block a tick, from 65 to 76.
		assertTrue(server.type(moves("riser", 0.5, 65, 5.5, 0, 1, 0, 12)).contains(warning("riser", "Fly")));
	}

	@Test
	void flyV7FlagsMovesAfterASecondOfMoreThan80MovementPackets() throws Exception {
		// the count is taken every 20 ticks
		String out = server.type("repeat 85 look v7 10 0", "wait 20", "repeat 8 look v7 20 0");
		assertTrue(out.contains(warning("v7", "Fly")), out);
	}

	@Test
	void blinkFlagsABurstAfterKeepAlivesWithoutMoves() throws Exception {
		// blink was made silent in start, so for these 100 ticks it only answers keep-alives
		// before the burst of 60.
		String out = server.type("wait 100", "repeat 60 flying blink");
		assertTrue(out.contains(warning("blink", "Blink | FreeCam")), out);
	}

	@Test
	void noFallFlagsAFallerWhoClaimsTheGround() throws Exception {
		server.type("teleport faller 20.5 80 0.5", "wait 2");
		// Three moves of 2 blocks a tick, y 78 down to 74 after the teleport to 80, then three
		// flying packets that claim the ground.
		String out = server.type(moves("faller", 20.5, 78, 0.5, 0, -2, 0, 3));
		out += server.type("repeat 3 flying faller true");
		assertTrue(out.contains(warning("faller", "NoFall")), out);

		// position packets that claim the ground in mid-air
		server.type("teleport claimer 25.5 90 0.5", "wait 2");
		List<String> lines = new ArrayList<>();
		// Six moves, y 88 down to 78 in steps of 2, each with the on-ground flag set to true.
		for (int y = 88; y >= 78; y -= 2) {
			lines.add("move claimer 25.5 " + y + " 0.5 true");
			lines.add("wait 1");
		}
		out = server.type(lines.toArray(new String[0]));
		assertTrue(out.contains(warning("claimer", "NoFall")), out);
	}

	@Test
	void speedHackFlagsMoreThanTheAllowedDistanceAndDropsTheMoves() throws Exception {
		List<String> lines = new ArrayList<>();
		for (int i = 1; i <= 12; i++) {
			// No waits, so twelve 2-block steps, x 2.5 to 24.5, arrive together; x staying under
			// 24 shows they were dropped.
			lines.add("move runner " + (0.5 + 2 * i) + " 64 10.5");
		}
		assertTrue(server.type(lines.toArray(new String[0])).contains(warning("runner", "SpeedHack")));
		assertTrue(at("runner").getX() < 24, "flagged moves are dropped");
	}

	@Test
	void autoClickFlagsEntityClicksAndDropsThem() throws Exception {
		int target = Bukkit.getPlayer("target").getEntityId();
		String out = server.type("repeat 30 attack clicker " + target);
		assertTrue(Pattern.compile(Pattern.quote(warning("clicker", "AutoClick ")) + "\\d+c/s").matcher(out).find(), out);
		// Splitting on the velocity packet gives one piece more than the number of knockbacks
		// target got.
		int knockbacks = out.split("\\[target\\] packet: PacketPlayOutEntityVelocity").length - 1;
		assertTrue(knockbacks < 30, "flagged attacks are dropped");
	}

	@Test
	void autoClickFlagsInventoryClicks() throws Exception {
		assertTrue(server.type("repeat 35 click invclick 0 10 0 0").contains(warning("invclick", "AutoClick")));
	}

	@Test
	void autoSneakFlagsMoreThan30EntityActionsASecondAndWarnsWhenKeptUp() throws Exception {
		server.type("repeat 30 action sneaker");
		assertFalse(flagged("sneaker", CheckType.AUTO_SNEAK));
		// 30 actions pass; the 31st within the same second flags.
		server.type("repeat 31 action sneaker");
		assertTrue(flagged("sneaker", CheckType.AUTO_SNEAK));
		// each flag is followed by 500 ms without one: 300 actions a second for 2 s
		List<String> lines = new ArrayList<>();
		// 40 ticks of 15 actions is 600 actions, and 15 a tick at 20 ticks a second is the 300 a
		// second.
		for (int tick = 0; tick < 40; tick++) {
			lines.add("repeat 15 action sneaker");
			lines.add("wait 1");
		}
		String out = server.type(lines.toArray(new String[0]));
		assertTrue(out.contains(warning("sneaker", "AutoSneak")), out);
	}

	@Test
	void inventoryHackFlagsPlacingBlocksWithTheInventoryOpen() throws Exception {
		// The click comes first, so the six placements follow with the inventory open.
		String out = server.type("click invhack 0 5 1 0", "repeat 6 place invhack");
		assertTrue(out.contains(warning("invhack", "Inventory Hack")), out);
	}

	@Test
	void killAuraFlagsHittingMoreThan4BotsAndSilencesTheCheckReport() throws Exception {
		// Grants admin the check permission here; the server is shared, so later tests keep it.
		String out = server.type("perm admin wolf.command.check", "cmd admin check ka");
		Pattern spawn = Pattern.compile("\\[ka\\] packet: PacketPlayOutNamedEntitySpawn id=(\\d+)");
		// Each hit makes the server spawn the next bot, so the loop reads the newest id before
		// each of its 15 hits and expects the warning after the last one.
		for (int hit = 0; hit < 15; hit++) {
			Matcher bot = spawn.matcher(out);
			assertTrue(bot.find(), out);
			out = server.type("attack ka " + bot.group(1));
			if (hit == 14) {
				assertTrue(out.contains(warning("ka", "Forcefield | KillAura")), out);
			}
		}
		// After the check's 45 ticks no "touched" report reaches admin.
		assertFalse(server.type("wait 45").contains("touched"));
	}

	@Test
	void freecamWarnsKeepAlivesWithoutMoves() throws Exception {
		// a violation about every 16 s, so the third one, within the 40 s delay, warns
		String out = server.type("join ghost", "set ghost silent true");
		for (int wait = 0; wait < 60 && !out.contains(warning("ghost", "Freecam")); wait++) {
			out += server.type("wait 20");
		}
		assertTrue(out.contains(warning("ghost", "Freecam")), out);
	}

	@Test
	void antiKnockbackFlagsAPlayerWhoStandsStillWhenHit() throws Exception {
		int akb = Bukkit.getPlayer("akb").getEntityId();
		server.type(moves("akb", 0.5, 64, 20.5, 0, 0, 0, 2));
		assertTrue(server.type("repeat 5 attack hitter " + akb, "wait 5").contains(warning("akb", "AntiKnockback")));
	}

	@Test
	void jetPackFlagsRisingAgainFasterInTheAir() throws Exception {
		server.type("teleport jet 30.5 72 0.5", "wait 25");
		List<String> lines = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			// Upward velocity grows by 0.1 a tick, from 0.1 to 1.2, while y swings 72, 70, 72, so
			// every other move rises again.
			lines.add("set jet velocity 0 " + (0.1 * (i + 1)) + " 0");
			lines.add("move jet 30.5 " + (i % 2 == 0 ? 72 : 70) + " 0.5");
			lines.add("wait 1");
		}
		assertTrue(server.type(lines.toArray(new String[0])).contains(warning("jet", "JetPack")));
	}

	@Test
	void waterWalkFlagsWalkingOnStillWater() throws Exception {
		// Still water fills x -3 to 8 and z 27 to 33 at y 63; walker steps 0.4 a tick from x 0.5
		// to 4.9, so every move stays over it at y 64.
		server.type("block -3 63 27 8 63 33 stationary_water", "teleport walker 0.5 64 30.5", "wait 5");
		assertTrue(server.type(moves("walker", 0.5, 64, 30.5, 0.4, 0, 0, 12)).contains(warning("walker", "WaterWalk | Jesus")));
	}

	@Test
	void modifiedPingFlagsAPingFarAboveTheKeepAliveDelay() throws Exception {
		assertTrue(server.type("set pinger ping 900", "wait 5", "set pinger ping 0").contains(warning("pinger", "Modified ping")));
	}

	@Test
	void everySecondTooManyMovementPacketsAreFlagged() throws Exception {
		assertFalse(flagged("looker", CheckType.HACKEDCLIENT));
		// 46 look packets in one 20-tick window; the flag is read from the record, not from a
		// warning line.
		server.type("repeat 46 look looker 30 0", "wait 20");
		// on the ground, not falling
		assertTrue(flagged("looker", CheckType.HACKEDCLIENT));
	}

	@Test
	void fastBowFlagsTwoFullShotsWithin900msAndCancelsThem() throws Exception {
		// A full, a half and a full draw: only the third is a second full shot within 900 ms, so
		// only it is cancelled.
		String out = server.type("shoot archer 1", "shoot archer 0.5", "shoot archer 1");
		assertTrue(out.contains("[archer] bow shot fired\n> shoot archer 0.5\n[archer] bow shot fired\n> shoot archer 1\n[archer] bow shot cancelled"), out);
		assertTrue(server.type("repeat 3 shoot archer 1").contains(warning("archer", "FastBow")));
	}

	@Test
	void groundRules() throws Exception {
		World world = Bukkit.getPlayer("admin").getWorld();
		// onground-mode 2: a block under the feet or beside it, one block down
		assertTrue(LocationUtil.isOnGround(new Location(world, 50.5, 64, 50.5)));
		assertTrue(LocationUtil.isOnGround(new Location(world, 50.5, 64.5, 50.5)));
		assertFalse(LocationUtil.isOnGround(new Location(world, 50.5, 65, 50.5)));
		assertFalse(LocationUtil.isOnGround(new Location(world, 50.5, 65.5, 60.5)));
		// Stone beside the column at 51 64 50 and water under 50 64 60 make both spots one block
		// up count as ground.
		server.type("block 51 64 50 stone", "block 50 64 60 stationary_water");
		assertTrue(LocationUtil.isOnGround(new Location(world, 50.5, 65, 50.5)));
		assertTrue(LocationUtil.isOnGround(new Location(world, 50.5, 65.5, 60.5)));
	}

	@Test
	void speedRules() {
		PlayerHistory history = new PlayerHistory();
		// walk speed 0.2 allows 4.6 blocks a second
		assertTrue(LocationUtil.isSpeedLegit(0.2f, 0, 4.5, false, history, false));
		assertFalse(LocationUtil.isSpeedLegit(0.2f, 0, 4.7, false, history, false));
		// speed II adds 2.1, sneaking allows 30%
		assertTrue(LocationUtil.isSpeedLegit(0.2f, 2, 6.6, false, history, false));
		assertFalse(LocationUtil.isSpeedLegit(0.2f, 0, 1.4, false, history, true));
		// each rising move adds 20%
		assertFalse(LocationUtil.isSpeedLegit(0.2f, 0, 5.5, false, history, false));
		World world = Bukkit.getPlayer("admin").getWorld();
		// One rising move, y 64 to 65, raises the limit to 4.6 × 1.2 = 5.52, so 5.5 passes where
		// it failed just above.
		history.update(new Location(world, 0, 64, 0), new Location(world, 0, 65, 0));
		assertTrue(LocationUtil.isSpeedLegit(0.2f, 0, 5.5, false, history, false));
		// reset clears only the jump count; the rising flag stays as the last update left it.
		history.reset();
		assertEquals(0, history.getJumpCount());
	}
}
