// Stand-in for Bukkit's YamlConfiguration (Spigot 1.8.8 API), read with SnakeYAML.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(Path file) {
		YamlConfiguration config = new YamlConfiguration();
		if (Files.exists(file)) {
			try (InputStream in = Files.newInputStream(file)) {
				config.load(in);
			} catch (IOException e) {
				// Bukkit's loadConfiguration logs a failed read and returns the configuration;
				// this one throws instead.
				throw new IllegalArgumentException("Cannot load " + file, e);
			}
		}
		return config;
	}

	public void load(InputStream in) throws IOException {
		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			Object loaded = new Yaml().load(reader);
			if (loaded instanceof Map) {
				values = (Map<?, ?>) loaded;
			}
		}
	}
}
