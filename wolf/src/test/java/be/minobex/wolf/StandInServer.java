package be.minobex.wolf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.craftbukkit.Console;

/**
 * The stand-in server, started as the README starts it but with the plug-in as it is built
 * (target/classes). What it prints goes to the test's output and is kept to be read.
 */
final class StandInServer {
	static final String PLUGIN = new File("target/classes").getAbsolutePath();

	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final Console console;

	private StandInServer(boolean withPlugin, String spigotYml, String configYml) throws IOException {
		Path folder = Files.createTempDirectory("server");
		Files.write(folder.resolve("spigot.yml"), spigotYml.getBytes(StandardCharsets.UTF_8));
		if (!configYml.isEmpty()) {
			Files.createDirectories(folder.resolve("plugins/Wolf"));
			Files.write(folder.resolve("plugins/Wolf/config.yml"), configYml.getBytes(StandardCharsets.UTF_8));
		}
		PrintStream terminal = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				output.write(b);
				terminal.write(b);
			}
		}, true, "UTF-8"));
		console = Console.start(withPlugin ? new File(PLUGIN) : null, folder.toFile(), System.out);
	}

	static StandInServer start() throws IOException {
		return new StandInServer(true, "", "");
	}

	// spigot.yml, and the plug-in's config.yml over the jar's defaults
	static StandInServer start(boolean withPlugin, String spigotYml, String configYml) throws IOException {
		return new StandInServer(withPlugin, spigotYml, configYml);
	}

	// Runs the lines on the server's main thread and returns what was printed meanwhile
	String type(String... lines) throws InterruptedException {
		int from = mark();
		console.type(lines);
		return since(from);
	}

	int mark() {
		return output.size();
	}

	String since(int mark) {
		byte[] printed = output.toByteArray();
		return new String(printed, mark, printed.length - mark, StandardCharsets.UTF_8);
	}

	Console console() {
		return console;
	}
}
