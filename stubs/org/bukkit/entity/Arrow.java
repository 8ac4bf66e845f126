// A stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.entity;

public interface Arrow extends Entity {
	Entity getShooter();

	default EntityType getType() {
		return EntityType.ARROW;
	}
}
