// Stand-in for Forge's ForgeRegistries: the loot modifier codec registry.
package net.minecraftforge.registries;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.common.loot.IGlobalLootModifier;

/** Forge's registries. */
public final class ForgeRegistries {
    /**
     * A ready registry here, whereas Forge exposes this as a Supplier of an IForgeRegistry that
     * its registry manager makes.
     */
    public static final Registry<MapCodec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
            new Registry<>(Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, null);

    private ForgeRegistries() {
    }

    /** Their keys. */
    public static final class Keys {
        public static final ResourceKey<Registry<MapCodec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.createRegistryKey(Identifier.fromNamespaceAndPath("forge", "global_loot_modifier_serializers"));

        private Keys() {
        }
    }
}
