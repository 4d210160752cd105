// Stand-in for Minecraft's ItemArgument: an item id argument; an unknown or disabled item is an error.
package net.minecraft.commands.arguments.item;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** An item by id, such as {@code minecraft:stone} or {@code stone}. */
public final class ItemArgument implements ArgumentType<ItemInput> {
    private final CommandBuildContext context;

    private ItemArgument(CommandBuildContext context) {
        this.context = context;
    }

    public static ItemArgument item(CommandBuildContext context) {
        return new ItemArgument(context);
    }

    public static <S> ItemInput getItem(CommandContext<S> context, String name) {
        return context.getArgument(name, ItemInput.class);
    }

    @Override
    public ItemInput parse(String word) throws CommandSyntaxException {
        // Only a bare id is read here, while Minecraft's item argument also takes data components
        // in brackets after the id.
        Identifier id = Identifier.tryParse(word);
        if (id == null) {
            throw new CommandSyntaxException("Invalid ID: " + word);
        }
        Item item = BuiltInRegistries.ITEM.getValue(id);
        if (item == Items.AIR && !id.equals(BuiltInRegistries.ITEM.getKey(Items.AIR))
                || !item.isEnabled(context.enabledFeatures())) {
            throw new CommandSyntaxException("Unknown item '" + id + "'");
        }
        return new ItemInput(item);
    }
}
