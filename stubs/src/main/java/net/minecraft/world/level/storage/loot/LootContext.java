// Stand-in for Minecraft's LootContext: the table being rolled and the parameters of the roll.
package net.minecraft.world.level.storage.loot;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;

import org.jspecify.annotations.Nullable;

/** One roll of a loot table. */
public class LootContext {
    private final ServerLevel level;
    private final Identifier queriedLootTableId;
    private final Map<ContextKey<?>, Object> params;

    /** Fails when {@code paramSet} does not allow one of the parameters. */
    public LootContext(ServerLevel level, Identifier queriedLootTableId, ContextKeySet paramSet,
                       Map<ContextKey<?>, Object> params) {
        // Missing required parameters pass here; Minecraft fails on them.
        for (ContextKey<?> key : params.keySet()) {
            if (!paramSet.isAllowed(key)) {
                throw new IllegalArgumentException("Parameter not allowed in this parameter set: " + key.name());
            }
        }
        this.level = level;
        this.queriedLootTableId = queriedLootTableId;
        this.params = Map.copyOf(params);
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Identifier getQueriedLootTableId() {
        return queriedLootTableId;
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getOptionalParameter(ContextKey<T> key) {
        return (T) params.get(key);
    }
}
