package be.minobex.wolf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ReloadTest {

	@Test
	void aSecondEnableIsRefusedAndDisablesThePlugin() throws Exception {
		StandInServer server = StandInServer.start();
		String reloaded = server.type("join alice", "reload");
		assertTrue(reloaded.contains("Wolf doesn't support /reload command !"));
		assertFalse(server.console().getPlugin().isEnabled());
	}
}
