// A stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.configuration.file;

import java.util.Map;

public class FileConfiguration {
	private final Object values, defaults;
	private boolean copyDefaults;

	public FileConfiguration(Object values, Object defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copyDefaults) {
		this.copyDefaults = copyDefaults;
		return this;
	}

	/**
	 * Unlike Bukkit, which returns the default, a non-number here throws ClassCastException.
	 */
	public int getInt(String path) {
		Object value = get(path);
		return value == null ? 0 : ((Number) value).intValue();
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value != null && (Boolean) value;
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value == null && copyDefaults ? find(defaults, path) : value;
	}

	private static Object find(Object node, String path) {
		for (String key : path.split("\\."))
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		return node;
	}
}
