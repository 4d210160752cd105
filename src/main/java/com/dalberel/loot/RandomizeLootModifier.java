package com.dalberel.loot;

import com.dalberel.RandomizerCategory;
import com.dalberel.RandomizerManager;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Global loot modifier. Classifies each loot table into a randomizer category and,
 * when that category is active, rewrites the generated items via
 * {@link RandomizerManager}.
 */
public class RandomizeLootModifier extends LootModifier {

    /**
     * Carries only the loot conditions. The modifier has no other configuration.
     */
    public static final MapCodec<RandomizeLootModifier> CODEC = RecordCodecBuilder.mapCodec(inst ->
            codecStart(inst).apply(inst, RandomizeLootModifier::new));

    public RandomizeLootModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(LootTable table,
                                                 ObjectArrayList<ItemStack> generatedLoot,
                                                 LootContext context) {
        // Loot generated before the manager is ready passes through unchanged.
        if (!RandomizerManager.isReady()) return generatedLoot;
        RandomizerCategory cat = RandomizerCategory.classifyLootTable(
                table.getParamSet(), context.getQueriedLootTableId());
        // A null category means this loot table is not randomized.
        if (cat == null) return generatedLoot;
        if (!RandomizerManager.isActive(cat)) return generatedLoot;

        // Honor source-filter exclusions for drop tables: block drops by the broken
        // block and mob drops by the killed mob.
        if (cat == RandomizerCategory.BLOCK_DROPS) {
            // Tables run without a block state skip the source check and are still randomized.
            BlockState state = context.getOptionalParameter(LootContextParams.BLOCK_STATE);
            if (state != null
                    && RandomizerManager.isItemSourceExcluded(cat, state.getBlock().asItem()))
                return generatedLoot;
        } else if (cat == RandomizerCategory.MOB_DROPS) {
            // Without a THIS_ENTITY parameter, no mob exclusion can apply.
            Entity entity = context.getOptionalParameter(LootContextParams.THIS_ENTITY);
            if (entity != null && RandomizerManager.isMobSourceExcluded(entity.getType()))
                return generatedLoot;
        }

        // The list is edited in place by index. set() keeps its size, so indexes stay valid.
        for (int i = 0; i < generatedLoot.size(); i++) {
            ItemStack stack = generatedLoot.get(i);
            if (stack.isEmpty()) continue;
            // Globally excluded items pass through unchanged.
            if (RandomizerManager.isGlobalSourceExcluded(stack.getItem())) continue;
            Item mapped = RandomizerManager.map(cat, stack.getItem());
            // Unchanged items keep their original stack. A replaced stack is new and does not
            // carry over the original's data.
            if (mapped != stack.getItem()) {
                // A randomized output can have a smaller max stack; clamp the count so
                // the new stack never exceeds it.
                int count = stack.getCount();
                int max = new ItemStack(mapped).getMaxStackSize();
                // Example: 16 items mapped to one that stacks to 1 yields a count of 1. The max(1,
                // …) keeps the count at least 1 even if max is 0.
                generatedLoot.set(i, new ItemStack(mapped, Math.min(count, Math.max(1, max))));
            }
        }
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
