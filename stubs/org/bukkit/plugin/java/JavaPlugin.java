// A stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginLoader;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private PluginLoader loader;
	private Server server;
	private File configFile;
	private FileConfiguration config;
	private boolean enabled;

	public final void init(PluginLoader loader, Server server, File dataFolder) {
		this.loader = loader;
		this.server = server;
		configFile = new File(dataFolder, "config.yml");
	}

	public void onEnable() {
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Only sets the flag, while Bukkit's also runs onEnable or onDisable on a change.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final PluginLoader getPluginLoader() {
		return loader;
	}

	public final Server getServer() {
		return server;
	}

	public FileConfiguration getConfig() {
		if (config == null)
			try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				// Invalid YAML throws here; Bukkit logs it and reads an empty configuration.
				Object values = configFile.exists() ? new Yaml().load(new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8)) : null;
				config = new FileConfiguration(values, new Yaml().load(defaults));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		return config;
	}

	public void saveDefaultConfig() {
		if (!configFile.exists())
			try (InputStream defaults = getClass().getClassLoader().getResourceAsStream("config.yml")) {
				configFile.getParentFile().mkdirs();
				Files.copy(defaults, configFile.toPath());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
	}
}
