/*
 * Runs one server with bungeecord and mysql turned on in the plug-in's config.yml. It checks that
 * bob's flying floods reach the proxy as a plugin message rather than as staff chat, and that
 * three floods, far past any ban count, never ban or kick him.
 */
package be.minobex.wolf;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class BungeeCordTest {

	@Test
	void withBungeecordTheWarningGoesToTheProxyAndTheBetaNeverBans() throws Exception {
		// The empty spigot.yml leaves the proxy switch to the plug-in's config.yml alone.
		StandInServer server = StandInServer.start(true, "", "bungeecord: true\nmysql:\n  enabled: true\n");
		String started = server.type("join admin", "op admin", "join bob", "wait 45");
		// the beta reads no mysql setting
		assertFalse(started.contains("MySQL"));

		String warned = server.type("repeat 60 flying bob");
		assertTrue(warned.contains("[bob] plugin message Wolf-AC: Warning | bob | Modified Client"), warned);
		assertFalse(warned.contains("[admin] chat:"));

		// far more violations than any ban would take still only warn
		String flood = server.type("wait 25", "repeat 100 flying bob", "wait 25", "repeat 100 flying bob", "wait 5");
		assertTrue(flood.contains("plugin message Wolf-AC"));
		assertFalse(flood.contains("banni") || flood.contains("kicked"));
		assertFalse(WolfPlayer.get(Bukkit.getPlayer("bob").getUniqueId()).isBanned());
	}
}
