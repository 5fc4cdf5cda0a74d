/*
 * With bungeecord set under settings in spigot.yml and no plug-in config, bob's flying flood still
 * reaches the proxy as a plugin message.
 */
package be.minobex.wolf;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class SpigotBungeeCordTest {

	@Test
	void spigotYmlTurnsTheBungeecordSupportOn() throws Exception {
		StandInServer server = StandInServer.start(true, "settings:\n  bungeecord: true\n", "");
		String warned = server.type("join admin", "op admin", "join bob", "wait 45", "repeat 60 flying bob");
		assertTrue(warned.contains("[bob] plugin message Wolf-AC: Warning | bob | Modified Client"), warned);
	}
}
