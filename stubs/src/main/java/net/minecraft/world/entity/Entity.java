// Stand-in for Minecraft's Entity: only its type (no world simulation).
package net.minecraft.world.entity;

/** An entity of some type. */
public class Entity {
    private final EntityType<?> type;

    public Entity(EntityType<?> type) {
        this.type = type;
    }

    public EntityType<?> getType() {
        return type;
    }
}
