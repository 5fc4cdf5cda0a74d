// Stand-in for Bukkit's FileConfiguration (Spigot 1.8.8 API): dotted paths into nested maps; a path
// that is not set reads from the defaults.
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class FileConfiguration {
	private final FileConfigurationOptions options = new FileConfigurationOptions();
	protected Map<?, ?> values = new LinkedHashMap<>();
	private FileConfiguration defaults;

	public FileConfigurationOptions options() {
		return options;
	}

	public void setDefaults(FileConfiguration defaults) {
		this.defaults = defaults;
	}

	public Object get(String path) {
		Object value = values;
		for (String key : path.split("\\.")) {
			// A YAML key parsed as a number is not found by its string here; Bukkit stores every
			// key as a string.
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null && defaults != null ? defaults.get(path) : value;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
}
