// A stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.enchantments;

public enum Enchantment {
	DAMAGE_ALL, DAMAGE_UNDEAD, DAMAGE_ARTHROPODS, ARROW_DAMAGE, ARROW_FIRE
}
