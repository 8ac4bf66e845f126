// A stand-in for the Bukkit API of a Minecraft server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class EntityDamageByEntityEvent {
	private final Entity damager;
	/**
	 * Bukkit's event keeps the damaged entity itself; this stub keeps only its type.
	 */
	private final EntityType entityType;
	private int damage;

	public EntityDamageByEntityEvent(Entity damager, EntityType entityType, int damage) {
		this.damager = damager;
		this.entityType = entityType;
		this.damage = damage;
	}

	public Entity getDamager() {
		return damager;
	}

	public EntityType getEntityType() {
		return entityType;
	}

	public int getDamage() {
		return damage;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}
}
