// A stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public interface PluginLoader {
	void disablePlugin(JavaPlugin plugin);
}
