// A stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Player extends Entity {
	ItemStack getItemInHand();

	default EntityType getType() {
		return EntityType.PLAYER;
	}
}
