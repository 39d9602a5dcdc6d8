/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		if (file.exists()) {
			try {
				InputStream in = new FileInputStream(file);
				try {
					config.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				// Bukkit logs a read error and returns the empty configuration, while this stub
				// throws.
				throw new IllegalStateException("Cannot load " + file, e);
			}
		}
		return config;
	}

	@SuppressWarnings("unchecked")
	public void load(InputStream in) throws IOException {
		Object data = new Yaml().load(new InputStreamReader(in, "UTF-8"));
		if (data instanceof Map) {
			root = (Map<String, Object>) data;
		}
	}
}
