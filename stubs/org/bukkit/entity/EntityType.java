// A stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.entity;

public enum EntityType {
	ARROW, PLAYER, ZOMBIE, PIG_ZOMBIE, SKELETON, SPIDER, CAVE_SPIDER, SILVERFISH, COW
}
