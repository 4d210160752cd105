// Stand-in for Minecraft's Recipe: a generic recipe that keeps its JSON fields and gives its result.
// No ingredient matching: crafting it gives the result.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** A recipe of any type; {@code result} is an item id or an {@code {"id", "count"}} object. */
public final class Recipe<T> {
    /** Needs a {@code type}; fails when {@code result} names no registered item. */
    public static final Codec<Recipe<?>> CODEC = Codec.of(recipe -> DataResult.success(recipe.json.deepCopy()), Recipe::decode);

    private final JsonObject json;
    private final ItemStack result;

    private Recipe(JsonObject json, ItemStack result) {
        this.json = json;
        this.result = result;
    }

    private static DataResult<Recipe<?>> decode(JsonElement element) {
        if (!(element instanceof JsonObject json)) {
            return DataResult.error("Not a recipe: " + element);
        }
        if (!(json.get("type") instanceof JsonPrimitive type) || !type.isString()) {
            return DataResult.error("No recipe type in " + json);
        }
        ItemStack result = ItemStack.EMPTY;
        JsonElement resultJson = json.get("result");
        if (resultJson != null) {
            JsonElement id = resultJson.isJsonObject() ? resultJson.getAsJsonObject().get("id") : resultJson;
            JsonElement count = resultJson.isJsonObject() ? resultJson.getAsJsonObject().get("count") : null;
            Identifier itemId = id instanceof JsonPrimitive p && p.isString() ? Identifier.tryParse(p.getAsString()) : null;
            Item item = BuiltInRegistries.ITEM.getValue(itemId);
            if (item == Items.AIR) {
                return DataResult.error("Unknown result item: " + id);
            }
            result = new ItemStack(item, count instanceof JsonPrimitive c && c.isNumber() ? c.getAsInt() : 1);
        }
        return DataResult.success(new Recipe<>(json.deepCopy(), result));
    }

    /** What crafting this recipe gives; empty when it has no result. */
    public ItemStack assemble() {
        return new ItemStack(result.getItem(), result.getCount());
    }
}
