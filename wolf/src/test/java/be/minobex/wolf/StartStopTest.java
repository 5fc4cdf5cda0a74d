/*
 * Loads the plug-in while alice is already online. It checks that she and bob, who joins later,
 * both get the wolf handler right before packet_handler in their netty pipeline and have a
 * keep-alive recorded. It then checks that stopping leaves no tasks and no tracked players.
 */
package be.minobex.wolf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class StartStopTest {

	@Test
	void checksPlayersOnlineAtEnableAndThoseWhoJoinUntilStop() throws Exception {
		StandInServer server = StandInServer.start(false, "", "");
		String enabled = server.type("join alice", "load " + StandInServer.PLUGIN);
		assertTrue(enabled.contains("Using 1.8 version handlers"));
		assertTrue(enabled.contains("This is a BETA version of Wolf"));
		// Splitting on the marker gives one piece more than its count, so exactly 19 handlers are
		// registered.
		assertEquals(19, enabled.split("Registering HANDLER : ").length - 1);

		String joined = server.type("join bob", "wait 45", "cmd bob wolfwarning");
		assertFalse(joined.contains("Unknown command"));
		for (String name : new String[] {"alice", "bob"}) {
			CraftPlayer player = (CraftPlayer) Bukkit.getPlayer(name);
			List<String> pipeline = player.getHandle().playerConnection.networkManager.channel.pipeline().names();
			// wolf sits directly before packet_handler in the pipeline.
			assertEquals(pipeline.indexOf("wolf") + 1, pipeline.indexOf("packet_handler"));
			// the keep-alive answer went through the checks
			assertNotNull(WolfPlayer.get(player.getUniqueId()).getLastKeepAlive());
		}

		String stopped = server.type("stop");
		assertTrue(stopped.contains("Wolf has 0 tasks left"));
		assertTrue(WolfPlayer.players.isEmpty());
	}
}
