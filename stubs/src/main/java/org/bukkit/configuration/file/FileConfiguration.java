/* Stand-in for the Bukkit 1.7.10 API: only the members ETokens calls. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Values under dotted paths over nested maps, read from and written to YAML by SnakeYAML. */
public abstract class FileConfiguration {
	protected Map<String, Object> root = new LinkedHashMap<String, Object>();

	public Object get(String path) {
		Object node = root;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		String[] keys = path.split("\\.");
		Map<String, Object> node = root;
		for (int i = 0; i < keys.length - 1; i++) {
			Object child = node.get(keys[i]);
			if (!(child instanceof Map)) {
				child = new LinkedHashMap<String, Object>();
				node.put(keys[i], child);
			}
			node = (Map<String, Object>) child;
		}
		if (value == null) {
			node.remove(keys[keys.length - 1]);
		} else {
			node.put(keys[keys.length - 1], value);
		}
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	/** The defaults are merged into the values when the configuration is read. */
	public FileConfiguration options() {
		return this;
	}

	/**
	 * The argument is ignored here, because addDefaults in this stub writes the defaults into the
	 * values themselves, so save always stores them; Bukkit keeps defaults apart and saves them
	 * only when copyDefaults is true.
	 */
	public FileConfiguration copyDefaults(boolean value) {
		return this;
	}

	/** Fills in the values missing here from the plug-in's own defaults. */
	public void addDefaults(FileConfiguration defaults) {
		merge(root, defaults.root);
	}

	@SuppressWarnings("unchecked")
	private static void merge(Map<String, Object> values, Map<String, Object> defaults) {
		for (Map.Entry<String, Object> e : defaults.entrySet()) {
			Object value = values.get(e.getKey());
			if (value == null) {
				values.put(e.getKey(), e.getValue());
			} else if (value instanceof Map && e.getValue() instanceof Map) {
				merge((Map<String, Object>) value, (Map<String, Object>) e.getValue());
			}
		}
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getAbsoluteFile().getParentFile().mkdirs();
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			new Yaml(options).dump(root, writer);
		} finally {
			writer.close();
		}
	}
}
