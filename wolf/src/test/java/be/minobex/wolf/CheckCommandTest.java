/*
 * Walks the check command from the checker's side. Refused calls print no chat, a first call hides
 * the other players from the target and spawns a bot for him, and a second call during the check
 * is refused. After two bot hits the checker gets the count once the check ends. Each hit spawns
 * the next bot, whose id the test reads from the printed packets.
 */
package be.minobex.wolf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class CheckCommandTest {

	@Test
	void checkHidesTheOthersSpawnsABotAndReportsTheBotsTouched() throws Exception {
		StandInServer server = StandInServer.start();
		server.type("join admin", "op admin", "perm admin wolf.command.check", "join carl", "join bob", "wait 45");

		// a harmless mistake: no name, or a player who is not online
		assertFalse(server.type("cmd admin check", "cmd admin check nobody").contains("chat:"));
		// not an op
		assertFalse(server.type("cmd carl check bob").contains("chat:"));

		String checking = server.type("cmd admin check bob", "cmd admin check bob");
		assertTrue(checking.contains("[admin] chat: [WOLF] Checking bob ..."));
		assertTrue(checking.contains("[admin] chat: [WOLF] Please wait this players is already being checked !"));
		// Ids 1 and 2 belong to admin and carl, who joined before bob; id 1 is spawned for bob
		// again as admin at the end.
		assertTrue(checking.contains("[bob] packet: PacketPlayOutEntityDestroy [1]"));
		assertTrue(checking.contains("[bob] packet: PacketPlayOutEntityDestroy [2]"));
		Matcher bot = Pattern.compile("\\[bob\\] packet: PacketPlayOutNamedEntitySpawn id=(\\d+)").matcher(checking);
		assertTrue(bot.find(), checking);

		String hit = server.type("attack bob " + bot.group(1));
		Matcher next = Pattern.compile("\\[bob\\] packet: PacketPlayOutNamedEntitySpawn id=(\\d+)").matcher(hit);
		assertTrue(next.find(), hit);
		// The 45-tick wait lets the check end, which sends admin the report and shows admin to bob
		// again.
		String report = server.type("attack bob " + next.group(1), "wait 45");
		assertTrue(report.contains("[admin] chat: [WOLF] bob touched 2 bots"), report);
		assertTrue(report.contains("[bob] packet: PacketPlayOutNamedEntitySpawn id=1 name=admin"));

		// the permission alone will do
		assertTrue(server.type("join mod", "perm mod wolf.command.check", "cmd mod check carl").contains("[mod] chat: [WOLF] Checking carl ..."));
	}
}
