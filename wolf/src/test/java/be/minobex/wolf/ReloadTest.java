/*
 * Enables the plug-in a second time through the reload command. It checks that this enable is
 * refused with a message and leaves the plug-in disabled, that nothing is logged at SEVERE and no
 * warnings follow, and that the wolf handler is gone from alice's netty pipeline.
 */
package be.minobex.wolf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.Test;

class ReloadTest {

	@Test
	void aSecondEnableIsRefusedAndDisablesThePlugin() throws Exception {
		StandInServer server = StandInServer.start();
		String reloaded = server.type("join alice", "op alice", "wait 45", "reload", "wait 100");
		assertTrue(reloaded.contains("Wolf doesn't support /reload command !"));
		assertFalse(server.console().getPlugin().isEnabled());
		// the refused instance disables quietly, and the first one's checks leave the pipelines with it
		assertFalse(reloaded.contains("SEVERE"), reloaded);
		assertFalse(reloaded.contains("(WOLF)"), reloaded);
		CraftPlayer alice = (CraftPlayer) Bukkit.getPlayer("alice");
		assertFalse(alice.getHandle().playerConnection.networkManager.channel.pipeline().names().contains("wolf"));
	}
}
