// Stand-in for Minecraft's Items: a small vanilla item set (block items, food, stack sizes 64/16/1,
// spawn eggs, two item tags), registered in this order.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;

/** The vanilla items. */
public final class Items {
    private static final TagKey<Item> LOGS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("logs"));
    private static final TagKey<Item> PLANKS = TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace("planks"));

    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item STONE = block("stone");
    public static final Item COBBLESTONE = block("cobblestone");
    public static final Item DIRT = block("dirt");
    public static final Item SAND = block("sand");
    public static final Item GLASS = block("glass");
    public static final Item OAK_LOG = block("oak_log", LOGS);
    public static final Item BIRCH_LOG = block("birch_log", LOGS);
    public static final Item OAK_PLANKS = block("oak_planks", PLANKS);
    public static final Item BIRCH_PLANKS = block("birch_planks", PLANKS);
    public static final Item STONE_BRICKS = block("stone_bricks");
    public static final Item DIAMOND_ORE = block("diamond_ore");
    public static final Item CRAFTING_TABLE = block("crafting_table");
    public static final Item FURNACE = block("furnace");
    public static final Item APPLE = food("apple", 4, 2.4f);
    public static final Item BREAD = food("bread", 5, 6.0f);
    public static final Item BEEF = food("beef", 3, 1.8f);
    public static final Item COOKED_BEEF = food("cooked_beef", 8, 12.8f);
    /**
     * Rotten flesh here carries nutrition and saturation only, while in vanilla eating it may also
     * give Hunger.
     */
    public static final Item ROTTEN_FLESH = food("rotten_flesh", 4, 0.8f);
    public static final Item BONE = item("bone", 64);
    public static final Item STRING = item("string", 64);
    public static final Item GUNPOWDER = item("gunpowder", 64);
    public static final Item FEATHER = item("feather", 64);
    public static final Item STICK = item("stick", 64);
    public static final Item COAL = item("coal", 64);
    public static final Item IRON_INGOT = item("iron_ingot", 64);
    public static final Item DIAMOND = item("diamond", 64);
    public static final Item ENDER_PEARL = item("ender_pearl", 16);
    public static final Item SNOWBALL = item("snowball", 16);
    public static final Item EGG = item("egg", 16);
    /**
     * The sword and the shears get only a stack size of 1 here, with no durability, unlike
     * vanilla.
     */
    public static final Item DIAMOND_SWORD = item("diamond_sword", 1);
    public static final Item SHEARS = item("shears", 1);
    public static final Item PIG_SPAWN_EGG = spawnEgg("pig_spawn_egg", EntityType.PIG);
    public static final Item COW_SPAWN_EGG = spawnEgg("cow_spawn_egg", EntityType.COW);
    public static final Item ZOMBIE_SPAWN_EGG = spawnEgg("zombie_spawn_egg", EntityType.ZOMBIE);
    public static final Item CREEPER_SPAWN_EGG = spawnEgg("creeper_spawn_egg", EntityType.CREEPER);

    private Items() {
    }

    private static Item register(String name, Item item) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
    }

    @SafeVarargs
    private static Item block(String name, TagKey<Item>... tags) {
        Item item = register(name, new BlockItem(new Block(Identifier.withDefaultNamespace(name)), new Item.Properties()));
        // Tags are bound here once, when the class loads; vanilla binds item tags from the data
        // packs on each reload, and its #logs and #planks hold more items.
        item.builtInRegistryHolder().bindTags(List.of(tags));
        return item;
    }

    private static Item food(String name, int nutrition, float saturation) {
        return register(name, new Item(new Item.Properties().food(new FoodProperties(nutrition, saturation))));
    }

    private static Item item(String name, int maxStackSize) {
        return register(name, new Item(new Item.Properties().stacksTo(maxStackSize)));
    }

    private static Item spawnEgg(String name, EntityType<?> type) {
        return register(name, new SpawnEggItem(type, new Item.Properties()));
    }
}
