/*
 * Transfers one chunk of the recipe catalog: first/last flags, a counted list of recipe entries,
 * then a counted list of excluded recipe ids. Each entry is the recipe identifier string followed
 * by the result item's numeric id from BuiltInRegistries.ITEM. decode checks both counts against
 * MAX_ENTRIES before allocating, and it skips entries whose id fails to parse or whose item
 * resolves to null or air.
 */
package com.dalberel.net;

import com.dalberel.RecipeInfo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * A chunk of the recipe catalog, sent to the client. The catalog is sent as several packets: the
 * first sets {@code first}, the last sets {@code last}. Result items travel as registry numeric
 * ids. Each chunk also carries a list of excluded recipe ids.
 */
public record SyncRecipesPacket(boolean first, boolean last, List<RecipeInfo> recipes,
                                List<Identifier> excludedRecipes) {

    public static final int CHUNK_BYTE_BUDGET = 500_000;

    private static final int MAX_ENTRIES = 20_000;
    /** Cap for the string-encoded ids. */
    private static final int MAX_ID_LENGTH = 300;

    public static final StreamCodec<RegistryFriendlyByteBuf, SyncRecipesPacket> STREAM_CODEC =
            StreamCodec.ofMember(SyncRecipesPacket::encode, SyncRecipesPacket::decode);

    public void encode(RegistryFriendlyByteBuf buf) {
        buf.writeBoolean(first);
        buf.writeBoolean(last);
        buf.writeVarInt(recipes.size());
        for (RecipeInfo info : recipes) {
            buf.writeUtf(info.id().toString(), MAX_ID_LENGTH);
            // The numeric id only maps back to the same item while sender and receiver hold
            // identical item registry contents.
            buf.writeVarInt(BuiltInRegistries.ITEM.getId(info.result()));
        }
        buf.writeVarInt(excludedRecipes.size());
        for (Identifier id : excludedRecipes) {
            buf.writeUtf(id.toString(), MAX_ID_LENGTH);
        }
    }

    public static SyncRecipesPacket decode(RegistryFriendlyByteBuf buf) {
        boolean first = buf.readBoolean();
        boolean last = buf.readBoolean();
        int recipeCount = buf.readVarInt();
        if (recipeCount < 0 || recipeCount > MAX_ENTRIES) {
            throw new IllegalArgumentException("Recipe chunk too large: " + recipeCount);
        }
        List<RecipeInfo> recipes = new ArrayList<>(recipeCount);
        for (int i = 0; i < recipeCount; i++) {
            Identifier id = Identifier.tryParse(buf.readUtf(MAX_ID_LENGTH));
            // The item id is read even when the identifier failed to parse, which keeps the buffer
            // aligned on the next entry.
            Item item = BuiltInRegistries.ITEM.byId(buf.readVarInt());
            // Entries that fail any of these checks are dropped, so the returned list can hold
            // fewer than recipeCount recipes.
            if (id != null && item != null && item != Items.AIR) {
                recipes.add(new RecipeInfo(id, item));
            }
        }
        // This count can only be read correctly after the loop above has consumed exactly two
        // fields for every entry, matching the layout encode writes.
        int excludedCount = buf.readVarInt();
        if (excludedCount < 0 || excludedCount > MAX_ENTRIES) {
            throw new IllegalArgumentException("Excluded chunk too large: " + excludedCount);
        }
        List<Identifier> excluded = new ArrayList<>(excludedCount);
        for (int i = 0; i < excludedCount; i++) {
            // As with recipe entries, each string is read before the parse check, so one bad id
            // never shifts the following ones.
            Identifier id = Identifier.tryParse(buf.readUtf(MAX_ID_LENGTH));
            if (id != null) {
                excluded.add(id);
            }
        }
        return new SyncRecipesPacket(first, last, recipes, excluded);
    }
}
