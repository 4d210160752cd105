// Stand-in for Minecraft's LootItemCondition: a condition on a loot context. The stand-in has no
// condition types, so any listed condition fails to decode.
package net.minecraft.world.level.storage.loot.predicates;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

/** A loot condition. */
public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> CODEC = Codec.of(condition -> DataResult.error("No loot condition types in the stand-in"),
            json -> DataResult.error("Unknown loot condition type: " + json));
}
