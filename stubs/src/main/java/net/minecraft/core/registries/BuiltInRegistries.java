// Stand-in for Minecraft's BuiltInRegistries: the item and entity type registries, filled with the
// stand-in's small vanilla content.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** The built-in registries. */
public final class BuiltInRegistries {
    public static final DefaultedRegistry<Item> ITEM =
            new DefaultedRegistry<>(Registries.ITEM, "minecraft:air", Item::builtInRegistryHolder);
    public static final DefaultedRegistry<EntityType<?>> ENTITY_TYPE =
            new DefaultedRegistry<>(Registries.ENTITY_TYPE, "minecraft:pig", EntityType::builtInRegistryHolder);

    static {
        // Bootstrap: registering the vanilla content fills both registries.
        EntityType.PIG.getClass();
        Items.AIR.getClass();
    }

    private BuiltInRegistries() {
    }
}
