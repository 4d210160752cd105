// Stand-in for Minecraft's LootContextParamSets: the kinds of loot context, by name.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.context.ContextKeySet;

/** The loot context kinds and the parameters each allows. */
public final class LootContextParamSets {
    /** Each kind by its name. */
    public static final Map<String, ContextKeySet> REGISTRY = new LinkedHashMap<>();

    public static final ContextKeySet BLOCK = register("block", true);
    public static final ContextKeySet ENTITY = register("entity", false);
    public static final ContextKeySet SHEARING = register("shearing", false);
    public static final ContextKeySet CHEST = register("chest", false);
    public static final ContextKeySet VAULT = register("vault", false);
    public static final ContextKeySet PIGLIN_BARTER = register("barter", false);
    public static final ContextKeySet FISHING = register("fishing", false);
    public static final ContextKeySet ARCHAEOLOGY = register("archaeology", false);
    public static final ContextKeySet GIFT = register("gift", false);
    public static final ContextKeySet EQUIPMENT = register("equipment", false);
    public static final ContextKeySet ALL_PARAMS = register("other", true);

    private LootContextParamSets() {
    }

    private static ContextKeySet register(String name, boolean blockState) {
        // Each set here allows only this_entity, plus block_state for block and other; vanilla's
        // sets allow more parameters, such as origin and tool.
        ContextKeySet set = new ContextKeySet(blockState
                ? Set.of(LootContextParams.THIS_ENTITY, LootContextParams.BLOCK_STATE)
                : Set.of(LootContextParams.THIS_ENTITY));
        REGISTRY.put(name, set);
        return set;
    }
}
