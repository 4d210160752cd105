// Stand-in for Minecraft's EntityType, with the stand-in's small set of vanilla mobs.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/** An entity type; most have a default loot table at {@code entities/<name>}. */
public class EntityType<T extends Entity> {
    /**
     * Only these eight types exist in this stub, while Minecraft registers every vanilla entity
     * type.
     */
    public static final EntityType<Entity> PIG = register("pig", true);
    public static final EntityType<Entity> COW = register("cow", true);
    public static final EntityType<Entity> SHEEP = register("sheep", true);
    public static final EntityType<Entity> CHICKEN = register("chicken", true);
    public static final EntityType<Entity> ZOMBIE = register("zombie", true);
    public static final EntityType<Entity> SKELETON = register("skeleton", true);
    public static final EntityType<Entity> CREEPER = register("creeper", true);
    public static final EntityType<Entity> LIGHTNING_BOLT = register("lightning_bolt", false);

    private final Holder.Reference<EntityType<?>> builtInRegistryHolder = new Holder.Reference<>(this);
    private final boolean hasLootTable;

    private EntityType(boolean hasLootTable) {
        this.hasLootTable = hasLootTable;
    }

    private static EntityType<Entity> register(String name, boolean hasLootTable) {
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(name), new EntityType<>(hasLootTable));
    }

    public Optional<ResourceKey<LootTable>> getDefaultLootTable() {
        return hasLootTable
                ? Optional.of(ResourceKey.create(Registries.LOOT_TABLE, BuiltInRegistries.ENTITY_TYPE.getKey(this).withPrefix("entities/")))
                : Optional.empty();
    }

    public Component getDescription() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return Component.translatable("entity." + id.getNamespace() + "." + id.getPath());
    }

    public Holder.Reference<EntityType<?>> builtInRegistryHolder() {
        return builtInRegistryHolder;
    }
}
