// Stand-in for Bukkit's plug-in loading: reads plugin.yml from the jar (or classes folder), creates
// the main class and hands it its name, data folder and resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginClassLoader extends URLClassLoader {
	private final Map<?, ?> description;

	public PluginClassLoader(File file) throws IOException {
		super(new URL[] {file.toURI().toURL()}, PluginClassLoader.class.getClassLoader());
		URL yml = findResource("plugin.yml");
		if (yml == null) {
			throw new IOException(file + " holds no plugin.yml");
		}
		try (InputStream in = yml.openStream()) {
			description = (Map<?, ?>) new Yaml().load(in);
		}
	}

	public Map<?, ?> getDescription() {
		return description;
	}

	public JavaPlugin createPlugin(File pluginsFolder) throws ReflectiveOperationException {
		String name = (String) description.get("name");
		JavaPlugin plugin = (JavaPlugin) loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(pluginsFolder, name), this);
		return plugin;
	}
}
