/*
 * Bukkit plugin that replaces the damage a player deals with fixed values from the plugin config.
 * onEnable loads every value into static fields before it registers the class as a listener. If
 * loading fails, the plugin disables itself and never registers. onMobDamage picks the configured
 * value by what the player holds, or by player-shot arrow, and a value of -1 leaves the game's
 * damage unchanged. Swords and arrows can add a random enchantment bonus unless enchantments are
 * set to be ignored.
 */
package lt.obritro.weapondamage;

import java.util.Random;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class WeaponDamage extends JavaPlugin implements Listener {
	private Logger log = Logger.getLogger("Minecraft");
	private String name = "[WeaponDamage] ";
	/**
	 * One damage value per item kind, each read from the config path of the same item, for example
	 * Wooden.Sword into wSword; -1 means the handler leaves that hit's damage untouched.
	 */
	private static int wSword, wShovel, wPickaxe, wAxe, wHoe, sSword, sShovel, sPickaxe, sAxe, sHoe, iSword, iShovel, iPickaxe, iAxe, iHoe, gSword, gShovel, gPickaxe, gAxe, gHoe, dSword, dShovel, dPickaxe, dAxe,
			dHoe, arrow, fists, stick;
	private static boolean ignoreWeaponEnchantments;

	public void onEnable() {
		log.info(name + "Loading config.");
		if (loadConfig()) {
			log.info(name + "Config loaded.");
		} else {
			log.warning(name + "---------------------------------------------------");
			log.warning(name + "---------------------------------------------------");
			log.warning(name + "There was error loading config! Turning off plugin.");
			log.warning(name + "---------------------------------------------------");
			log.warning(name + "---------------------------------------------------");
			// Disabling and returning before registerEvents keeps onMobDamage from ever running
			// with values that were not loaded.
			this.getPluginLoader().disablePlugin(this);
			return;
		}
		log.info(name + "Plugin enabled.");
		getServer().getPluginManager().registerEvents(this, this);
	}

	private boolean loadConfig() {
		// Writes the bundled default config to disk if none exists, and fills any keys missing
		// from the user's file with the defaults.
		getConfig().options().copyDefaults(true);
		saveDefaultConfig();
		try {// loading configuration
			fists = getConfig().getInt("Fists");
			stick = getConfig().getInt("Stick");
			arrow = getConfig().getInt("Arrow");

			wSword = getConfig().getInt("Wooden.Sword");
			wShovel = getConfig().getInt("Wooden.Shovel");
			wPickaxe = getConfig().getInt("Wooden.Pickaxe");
			wAxe = getConfig().getInt("Wooden.Axe");
			wHoe = getConfig().getInt("Wooden.Hoe");

			sSword = getConfig().getInt("Stone.Sword");
			sShovel = getConfig().getInt("Stone.Shovel");
			sPickaxe = getConfig().getInt("Stone.Pickaxe");
			sAxe = getConfig().getInt("Stone.Axe");
			sHoe = getConfig().getInt("Stone.Hoe");

			iSword = getConfig().getInt("Iron.Sword");
			iShovel = getConfig().getInt("Iron.Shovel");
			iPickaxe = getConfig().getInt("Iron.Pickaxe");
			iAxe = getConfig().getInt("Iron.Axe");
			iHoe = getConfig().getInt("Iron.Hoe");

			gSword = getConfig().getInt("Golden.Sword");
			gShovel = getConfig().getInt("Golden.Shovel");
			gPickaxe = getConfig().getInt("Golden.Pickaxe");
			gAxe = getConfig().getInt("Golden.Axe");
			gHoe = getConfig().getInt("Golden.Hoe");

			dSword = getConfig().getInt("Diamond.Sword");
			dShovel = getConfig().getInt("Diamond.Shovel");
			dPickaxe = getConfig().getInt("Diamond.Pickaxe");
			dAxe = getConfig().getInt("Diamond.Axe");
			dHoe = getConfig().getInt("Diamond.Hoe");

			// The key contains spaces, so it must match the config file exactly.
			ignoreWeaponEnchantments = getConfig().getBoolean("Ignore Weapon Enchantments");

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Only one enchantment counts, checked in this order: if DAMAGE_ALL is present, the undead and
	 * arthropod enchantments are ignored even on a matching enemy. The bonus is the level times a
	 * random multiplier, 1 to 3 for DAMAGE_ALL and 1 to 4 for the others; for example, DAMAGE_ALL
	 * level 2 with nextInt(3) returning 1 gives 2 * 2 = 4. Absent enchantments report level 0.
	 */
	private int enchantDamage(ItemStack weapon, EntityType enemy) {
		Random rand = new Random();
		int damage = 0;
		int damageAllLevel = weapon.getEnchantmentLevel(Enchantment.DAMAGE_ALL);
		int damageUndeadLevel = weapon.getEnchantmentLevel(Enchantment.DAMAGE_UNDEAD);
		int damageArthropodsLevel = weapon.getEnchantmentLevel(Enchantment.DAMAGE_ARTHROPODS);

		if (damageAllLevel != 0) {
			int hearts = rand.nextInt(3);
			if (hearts == 0)
				damage = damage + (1 * damageAllLevel);
			else if (hearts == 1)
				damage = damage + (2 * damageAllLevel);
			else if (hearts == 2)
				damage = damage + (3 * damageAllLevel);
		} else if (damageUndeadLevel != 0) {
			// If the weapon has DAMAGE_UNDEAD but the enemy is not in the "Smite" group, the bonus
			// stays 0; it does not fall through to the arthropod check.
			if (type(enemy).equals("Smite")) {
				int hearts = rand.nextInt(4);
				if (hearts == 0)
					damage = damage + (1 * damageUndeadLevel);
				else if (hearts == 1)
					damage = damage + (2 * damageUndeadLevel);
				else if (hearts == 2)
					damage = damage + (3 * damageUndeadLevel);
				else if (hearts == 3)
					damage = damage + (4 * damageUndeadLevel);
			}
		} else if (damageArthropodsLevel != 0) {
			if (type(enemy).equals("Bane")) {
				int hearts = rand.nextInt(4);
				if (hearts == 0)
					damage = damage + (1 * damageArthropodsLevel);
				else if (hearts == 1)
					damage = damage + (2 * damageArthropodsLevel);
				else if (hearts == 2)
					damage = damage + (3 * damageArthropodsLevel);
				else if (hearts == 3)
					damage = damage + (4 * damageArthropodsLevel);
			}
		}
		return damage;
	}

	/**
	 * Groups target types under the labels enchantDamage compares against. Every other type gets
	 * "", which matches neither label.
	 */
	private String type(EntityType e) {
		if (e == EntityType.ZOMBIE || e == EntityType.PIG_ZOMBIE || e == EntityType.SKELETON)
			return "Smite";
		else if (e == EntityType.SPIDER || e == EntityType.CAVE_SPIDER || e == EntityType.SILVERFISH)
			return "Bane";
		else
			return "";
	}

	@EventHandler
	public void onMobDamage(EntityDamageByEntityEvent e) {
		Player p;
		ItemStack item;

		// Only direct hits by a player reach this branch; arrows reach the branch further down.
		if (e.getDamager() instanceof Player) {
			p = (Player) e.getDamager();
			item = p.getItemInHand();

			Material material = item.getType();
			// An empty hand reports AIR, so this is the bare-fist case.
			if (material == Material.AIR) {
				if (fists != -1)
					e.setDamage(fists);
			} else if (material == Material.STICK) {
				if (stick != -1)
					e.setDamage(stick);
			} else if (material == Material.WOOD_SWORD) {
				// Without braces, the inner if/else chain belongs to the -1 test, so a -1 sword
				// value skips the whole block. Only swords get an enchantment bonus; tools always
				// use their flat value.
				if (wSword != -1)
					if (ignoreWeaponEnchantments)
						e.setDamage(wSword);
					else if (item.getEnchantments().size() != 0)
						e.setDamage(wSword + enchantDamage(item, e.getEntityType()));
					else
						e.setDamage(wSword);
			} else if (material == Material.WOOD_SPADE) {
				if (wShovel != -1)
					e.setDamage(wShovel);
			} else if (material == Material.WOOD_PICKAXE) {
				if (wPickaxe != -1)
					e.setDamage(wPickaxe);
			} else if (material == Material.WOOD_AXE) {
				if (wAxe != -1)
					e.setDamage(wAxe);
			} else if (material == Material.WOOD_HOE) {
				if (wHoe != -1)
					e.setDamage(wHoe);
			} else if (material == Material.STONE_SWORD) {
				if (sSword != -1)
					if (ignoreWeaponEnchantments)
						e.setDamage(sSword);
					else if (item.getEnchantments().size() != 0) {
						e.setDamage(sSword + enchantDamage(item, e.getEntityType()));
					} else
						e.setDamage(sSword);
			} else if (material == Material.STONE_SPADE) {
				if (sShovel != -1)
					e.setDamage(sShovel);
			} else if (material == Material.STONE_PICKAXE) {
				if (sPickaxe != -1)
					e.setDamage(sPickaxe);
			} else if (material == Material.STONE_AXE) {
				if (sAxe != -1)
					e.setDamage(sAxe);
			} else if (material == Material.STONE_HOE) {
				if (sHoe != -1)
					e.setDamage(sHoe);
			} else if (material == Material.IRON_SWORD) {
				if (iSword != -1)
					if (ignoreWeaponEnchantments)
						e.setDamage(iSword);
					else if (item.getEnchantments().size() != 0) {
						e.setDamage(iSword + enchantDamage(item, e.getEntityType()));
					} else
						e.setDamage(iSword);
			} else if (material == Material.IRON_SPADE) {
				if (iShovel != -1)
					e.setDamage(iShovel);
			} else if (material == Material.IRON_PICKAXE) {
				if (iPickaxe != -1)
					e.setDamage(iPickaxe);
			} else if (material == Material.IRON_AXE) {
				if (iAxe != -1)
					e.setDamage(iAxe);
			} else if (material == Material.IRON_HOE) {
				if (iHoe != -1)
					e.setDamage(iHoe);
			} else if (material == Material.GOLD_SWORD) {
				if (gSword != -1)
					if (ignoreWeaponEnchantments)
						e.setDamage(gSword);
					else if (item.getEnchantments().size() != 0) {
						e.setDamage(gSword + enchantDamage(item, e.getEntityType()));
					} else
						e.setDamage(gSword);
			} else if (material == Material.GOLD_SPADE) {
				if (gShovel != -1)
					e.setDamage(gShovel);
			} else if (material == Material.GOLD_PICKAXE) {
				if (gPickaxe != -1)
					e.setDamage(gPickaxe);
			} else if (material == Material.GOLD_AXE) {
				if (gAxe != -1)
					e.setDamage(gAxe);
			} else if (material == Material.GOLD_HOE) {
				if (gHoe != -1)
					e.setDamage(gHoe);
			} else if (material == Material.DIAMOND_SWORD) {
				// This block has braces, unlike the other swords, but the logic is the same.
				if (dSword != -1) {
					if (ignoreWeaponEnchantments)
						e.setDamage(dSword);
					else if (item.getEnchantments().size() != 0) {
						e.setDamage(dSword + enchantDamage(item, e.getEntityType()));
					} else
						e.setDamage(dSword);
				}
			} else if (material == Material.DIAMOND_SPADE) {
				if (dShovel != -1)
					e.setDamage(dShovel);
			} else if (material == Material.DIAMOND_PICKAXE) {
				if (dPickaxe != -1)
					e.setDamage(dPickaxe);
			} else if (material == Material.DIAMOND_AXE) {
				if (dAxe != -1)
					e.setDamage(dAxe);
			} else if (material == Material.DIAMOND_HOE)
				if (dHoe != -1)
					e.setDamage(dHoe);
		} else // if arrow
		if (e.getDamager().getType() == EntityType.ARROW) {
			Arrow projectile = (Arrow) e.getDamager();

			// Arrows from shooters that are not players keep their normal damage.
			if (projectile.getShooter() instanceof Player)
				if (arrow != -1)
					if (ignoreWeaponEnchantments)
						e.setDamage(arrow);
					else {
						// The bow is read from the shooter's hand when the arrow hits, not when it
						// was fired.
						ItemStack bow = ((Player) projectile.getShooter()).getItemInHand();
						if (bow.getEnchantments().size() > 0) {
							int level = bow.getEnchantmentLevel(Enchantment.ARROW_DAMAGE);
							if (level != 0) {
								// The int cast truncates. Level 1 gives 1.75, a bonus of 1. Levels
								// 2 to 5 give 2.0 to 2.75, a bonus of 2. Level 6 gives 3.0, a
								// bonus of 3.
								double damage = 1.5 + 0.25 * level;
								e.setDamage(arrow + (int) damage);
							} else
								e.setDamage(arrow);
						} else
							e.setDamage(arrow);
					}
		}
	}
}
