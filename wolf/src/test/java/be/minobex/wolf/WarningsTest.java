/*
 * Shares one server across three tests with staff of three kinds: admin as op, mod holding
 * wolf.warning and wolf.command.toggle, and guest with neither. Flying floods and direct
 * addViolation calls show who gets the warning and what fills it in. They also show how
 * wolfwarning toggles it for its sender and how the threshold and time window decide when it is
 * sent.
 */
package be.minobex.wolf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import be.minobex.wolf.util.MessageFormatter;
import be.minobex.wolf.violations.CheckType;

class WarningsTest {
	private static StandInServer server;

	@BeforeAll
	static void start() throws Exception {
		server = StandInServer.start();
		// bob's ping of 42 is what appears as 42ms in his warning.
		server.type("join admin", "op admin", "join mod", "perm mod wolf.warning", "perm mod wolf.command.toggle", "join guest",
				"join bob", "set bob ping 42", "join carl", "join dave", "wait 45");
	}

	@Test
	void aFlyingFloodWarnsOpsAndHoldersWithTheWarningFilledIn() throws Exception {
		// Read before the flood so that exactly one more count can be expected.
		int counted = MessageFormatter.getCount();
		String out = server.type("repeat 60 flying bob");
		Pattern warning = Pattern.compile("\\(WOLF\\) bob is suspected for Modified Client  \\(42ms \\| (\\d+) KAD / TPS : 20.00\\) \\(3\\)");
		for (String staff : new String[] {"admin", "mod"}) {
			Matcher matcher = Pattern.compile("\\[" + staff + "\\] chat: " + warning.pattern()).matcher(out);
			assertTrue(matcher.find(), out);
			// the keep-alive delay, not a timestamp
			assertTrue(Long.parseLong(matcher.group(1)) < 1000);
		}
		assertFalse(out.contains("[guest] chat:"));
		// what the Metrics "Warnings" plotter reads
		assertEquals(counted + 1, MessageFormatter.getCount());
	}

	@Test
	void wolfwarningMutesAndUnmutesItsSender() throws Exception {
		String muted = server.type("cmd mod wolfwarning", "wait 25", "repeat 60 flying carl");
		assertTrue(muted.contains("[mod] chat: Wolf warning messages are now OFF"));
		assertTrue(muted.contains("[admin] chat: (WOLF) carl is suspected"));
		// admin still gets carl's warning while mod, now muted, does not.
		assertFalse(muted.contains("[mod] chat: (WOLF)"));

		// ww toggles the same switch back on.
		String unmuted = server.type("cmd mod ww", "wait 25", "repeat 60 flying carl");
		assertTrue(unmuted.contains("[mod] chat: Wolf warning messages are now ON"));
		assertTrue(unmuted.contains("[mod] chat: (WOLF) carl is suspected"));

		// without wolf.command.toggle nothing happens
		assertFalse(server.type("cmd guest wolfwarning").contains("[guest] chat:"));
	}

	@Test
	void aWarningNeedsMoreViolationsThanTheThresholdWithinTheWindowOncePerWindow() throws Exception {
		// addViolation is called directly, without packets; the mark taken next lets the test read
		// only what these calls print.
		WolfPlayer dave = WolfPlayer.get(Bukkit.getPlayer("dave").getUniqueId());
		// SpeedHack: warning-threshold 2, delay 1000
		int mark = server.mark();
		for (int i = 0; i < 3; i++) {
			dave.addViolation(CheckType.SPEED_HACK);
		}
		assertFalse(server.since(mark).contains("dave is suspected"));
		dave.addViolation(CheckType.SPEED_HACK);
		dave.addViolation(CheckType.SPEED_HACK);
		String once = server.since(mark);
		// Splitting on the line gives one piece more than its count: the fourth and fifth
		// violations together produce exactly one warning.
		assertEquals(1, once.split("\\[admin\\] chat: \\(WOLF\\) dave is suspected for SpeedHack").length - 1, once);

		// 25 ticks at 20 ticks a second is 1.25 s, past the 1000 ms delay, so counting begins
		// again.
		server.type("wait 25");
		mark = server.mark();
		for (int i = 0; i < 3; i++) {
			dave.addViolation(CheckType.SPEED_HACK);
		}
		assertFalse(server.since(mark).contains("dave is suspected"));
		dave.addViolation(CheckType.SPEED_HACK);
		// In the new window the fourth violation alone brings the warning.
		assertTrue(server.since(mark).contains("[admin] chat: (WOLF) dave is suspected for SpeedHack"));
	}
}
