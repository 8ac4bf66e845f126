// A stand-in for a Minecraft server: it loads the plugin as a Bukkit server does and applies the hits typed on its console.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginLoader;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, PluginLoader {
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
		StandInServer server = new StandInServer();
		server.load(new File("plugins"));
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null;)
			try {
				System.out.println(server.apply(line));
			} catch (RuntimeException e) {
				System.out.println("Can't read \"" + line + "\": " + e.getMessage());
			}
	}

	/** Creates the plugin that plugin.yml names, with its data folder under pluginsFolder, and enables it. */
	public JavaPlugin load(File pluginsFolder) throws ReflectiveOperationException {
		Map<?, ?> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, this, new File(pluginsFolder, (String) description.get("name")));
		plugin.setEnabled(true);
		plugin.onEnable();
		return plugin;
	}

	/** Calls the event that a console line describes and tells its damage before and after. */
	public String apply(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length < 4 || !words[0].matches("hit|shoot"))
			throw new IllegalArgumentException("expected hit <ITEM> or shoot <SHOOTER>, then <TARGET> <DAMAGE> [<ENCHANTMENT>=<LEVEL> ...]");
		boolean shoot = words[0].equals("shoot");
		EntityType shooter = shoot ? EntityType.valueOf(words[1]) : EntityType.PLAYER;
		ItemStack item = new ItemStack(shoot ? Material.BOW : Material.valueOf(words[1]));
		for (int i = 4; i < words.length; i++) {
			String[] enchantment = words[i].split("=", 2);
			item.addUnsafeEnchantment(Enchantment.valueOf(enchantment[0]), Integer.parseInt(enchantment[enchantment.length - 1]));
		}
		Entity attacker = shooter == EntityType.PLAYER ? (Player) () -> item : () -> shooter;
		EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(shoot ? (Arrow) () -> attacker : attacker, EntityType.valueOf(words[2]), Integer.parseInt(words[3]));
		callEvent(event);
		return words[3] + " -> " + event.getDamage();
	}

	/**
	 * Handlers run in no priority order, while Bukkit sorts them by EventPriority.
	 */
	public void callEvent(Object event) {
		listeners.forEach((listener, plugin) -> {
			for (Method method : listener.getClass().getMethods())
				if (plugin.isEnabled() && method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event))
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						// Bukkit logs a failing handler and goes on; here the exception stops the
						// event.
						throw new IllegalStateException("Could not pass the event to " + listener, e);
					}
		});
	}

	public PluginManager getPluginManager() {
		return this;
	}

	/**
	 * Registers even for a disabled plugin, while Bukkit throws IllegalPluginAccessException.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	/**
	 * Only clears the flag, while Bukkit's loader also runs the plugin's onDisable.
	 */
	public void disablePlugin(JavaPlugin plugin) {
		plugin.setEnabled(false);
	}
}
