/*
 * Drives the WeaponDamage plugin through StandInServer: start writes an optional config.yml into a
 * temporary plugins folder and enables the plugin, then tests feed hit or shoot lines to apply and
 * check the damage the listener leaves. A second start in one test makes a new server over the
 * same folder, so the earlier config stays unless overwritten. Damages that vary per hit are
 * gathered over 100 hits and compared as a set.
 */
package lt.obritro.weapondamage;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class WeaponDamageTest {
	@TempDir
	File plugins;
	StandInServer server;

	/** Starts a server that loads the plugin, after writing config (if not null) into its data folder. */
	JavaPlugin start(String config) throws Exception {
		// Matches the data folder that load builds from the plugin name.
		File file = new File(plugins, "WeaponDamage/config.yml");
		if (config != null) {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), config.getBytes("UTF-8"));
		}
		server = new StandInServer();
		return server.load(plugins);
	}

	/** The damages that 100 hits of the line end with. */
	Set<Integer> results(String line) {
		Set<Integer> results = new TreeSet<>();
		for (int i = 0; i < 100; i++)
			results.add(Integer.valueOf(server.apply(line).split(" -> ")[1]));
		return results;
	}

	static Set<Integer> set(Integer... damages) {
		return new TreeSet<>(Arrays.asList(damages));
	}

	@Test
	void enableSavesTheBundledConfigAndReadsTheEditedOne() throws Exception {
		start(null);
		assertArrayEquals(Files.readAllBytes(new File("src/main/resources/config.yml").toPath()), Files.readAllBytes(new File(plugins, "WeaponDamage/config.yml").toPath()));
		start("Stick: 9\n");
		// Though the edited file omits AIR, it still deals 1, so missing keys come from the
		// bundled defaults.
		assertEquals("7 -> 9", server.apply("hit STICK COW 7"));
		assertEquals("7 -> 1", server.apply("hit AIR COW 7"));
	}

	@Test
	void meleeHitsDealTheConfiguredValue() throws Exception {
		start(null);
		assertEquals("7 -> 1", server.apply("hit AIR COW 7"));
		assertEquals("7 -> 2", server.apply("hit STICK COW 7"));
		assertEquals("7 -> 5", server.apply("hit IRON_PICKAXE COW 7"));
		assertEquals("7 -> 7", server.apply("hit GOLD_HOE COW 7"));
		assertEquals("7 -> 7", server.apply("hit BOW COW 7"));
	}

	@Test
	void swordEnchantmentsAddTheirBonus() throws Exception {
		start(null);
		// A diamond sword alone deals 8 here; level 2 adds 2, 4 or 6, and all three must show
		// within 100 hits.
		assertEquals(set(10, 12, 14), results("hit DIAMOND_SWORD COW 7 DAMAGE_ALL=2"));
		assertEquals(set(9, 10, 11, 12), results("hit DIAMOND_SWORD ZOMBIE 7 DAMAGE_UNDEAD=1"));
		// DAMAGE_UNDEAD gives no bonus against a spider.
		assertEquals(set(8), results("hit DIAMOND_SWORD SPIDER 7 DAMAGE_UNDEAD=1"));
		start("Ignore Weapon Enchantments: true\n");
		assertEquals(set(8), results("hit DIAMOND_SWORD COW 7 DAMAGE_ALL=2"));
	}

	@Test
	void playersArrowsDealArrowPlusPower() throws Exception {
		start(null);
		// A player's arrow deals 6 whatever damage the event carried; a skeleton's is left at 9.
		assertEquals("9 -> 6", server.apply("shoot PLAYER COW 9"));
		assertEquals("9 -> 7", server.apply("shoot PLAYER COW 9 ARROW_DAMAGE=1"));
		assertEquals("9 -> 6", server.apply("shoot PLAYER COW 9 ARROW_FIRE=1"));
		assertEquals("9 -> 9", server.apply("shoot SKELETON COW 9"));
	}

	@Test
	void anUnreadableConfigTurnsThePluginOff() throws Exception {
		List<String> messages = new ArrayList<>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				messages.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// Collects messages from the "Minecraft" logger to prove the enable message never appears;
		// removed in finally so it cannot outlive this test.
		Logger.getLogger("Minecraft").addHandler(handler);
		try {
			assertFalse(start("Fists: strong\n").isEnabled());
		} finally {
			Logger.getLogger("Minecraft").removeHandler(handler);
		}
		assertFalse(messages.contains("[WeaponDamage] Plugin enabled."));
		// Damage stays 7 because callEvent skips listeners of a disabled plugin.
		assertEquals("7 -> 7", server.apply("hit STICK COW 7"));
	}
}
