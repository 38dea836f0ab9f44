// Stand-in for the game server's API.
package org.bukkit.configuration.file;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final File file;
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;
	private boolean copyDefaults;

	public FileConfiguration(File file, URL defaults) {
		this.file = file;
		try {
			this.values = load(file.exists() ? file.toURI().toURL() : null);
			this.defaults = load(defaults);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Reads a YAML map; none from a null URL. */
	public static Map<String, Object> load(URL url) throws IOException {
		Map<String, Object> map = new LinkedHashMap<>();
		if (url == null) return map;
		try (InputStream in = url.openStream()) {
			Map<String, Object> read = new Yaml().load(in);
			if (read != null) map.putAll(read);
		}
		return map;
	}

	/** Writes the values; with copyDefaults, each missing key takes its default. */
	public void save() {
		Map<String, Object> saved = new LinkedHashMap<>();
		if (copyDefaults) saved.putAll(defaults);
		saved.putAll(values);
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		file.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(saved, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean value) {
		copyDefaults = value;
		return this;
	}

	private Object get(String path) {
		// Looks the path up as one top-level key; Bukkit reads dotted paths as nested sections.
		return values.containsKey(path) ? values.get(path) : defaults.get(path);
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object item : (List<?>) value) list.add(String.valueOf(item));
		}
		return list;
	}

	public void set(String path, Object value) {
		// A null value is stored and hides the default, whereas Bukkit's set with null removes the
		// key.
		values.put(path, value);
	}
}
