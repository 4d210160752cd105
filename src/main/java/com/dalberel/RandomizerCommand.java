/*
 * Builds the /randomizer command tree and answers three queries against RandomizerManager: a
 * one-line status summary, where an item leads in each category (result), and which items lead to
 * it (source). Each handler first checks that the manager is ready, then resolves the optional
 * category word, then sends a header followed by one chat line per category, with crafting able to
 * produce several. A handler returns 1 when it has answered and 0 when it stopped early, having
 * already sent a failure message. Any list of entries is capped at MAX_LINES and followed by a
 * count of the entries left out.
 */
package com.dalberel;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.item.ItemArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** All commands are under /randomizer (OP level 2): status, result and source. */
public final class RandomizerCommand {

    /** Max entries listed in a multi-line command response. */
    private static final int MAX_LINES = 8;

    /**
     * Offers every category's serialized name as a completion, but the argument is a plain word,
     * so any text is still accepted and is only checked later by parseCategory.
     */
    private static final SuggestionProvider<CommandSourceStack> CATEGORY_SUGGESTIONS =
            (ctx, builder) -> SharedSuggestionProvider.suggest(Arrays.stream(RandomizerCategory.values())
                    .map(RandomizerCategory::getSerializedName), builder);

    private RandomizerCommand() {}

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher,
                                CommandBuildContext buildContext) {
        // The permission requirement sits on the root literal, so it gates every subcommand,
        // status included; result and source each execute at the item node with a null category
        // and again at the category node with the typed word.
        dispatcher.register(Commands.literal("randomizer")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))

                .then(Commands.literal("status")
                        .executes(ctx -> status(ctx.getSource())))

                // /randomizer result <item> [category] — where does this item lead?
                .then(Commands.literal("result")
                        .then(Commands.argument("item", ItemArgument.item(buildContext))
                                .executes(ctx -> result(ctx, null))
                                .then(Commands.argument("category", StringArgumentType.word())
                                        .suggests(CATEGORY_SUGGESTIONS)
                                        .executes(ctx -> result(ctx, StringArgumentType.getString(ctx, "category"))))))

                // /randomizer source <item> [category] — what leads to this item?
                .then(Commands.literal("source")
                        .then(Commands.argument("item", ItemArgument.item(buildContext))
                                .executes(ctx -> source(ctx, null))
                                .then(Commands.argument("category", StringArgumentType.word())
                                        .suggests(CATEGORY_SUGGESTIONS)
                                        .executes(ctx -> source(ctx, StringArgumentType.getString(ctx, "category"))))))
                );
    }

    /**
     * Sends the not-ready failure itself, so callers only need to return 0 when this gives false.
     */
    private static boolean checkReady(CommandSourceStack source) {
        if (!RandomizerManager.isReady()) {
            source.sendFailure(Component.translatable("everything_randomizer.command.not_ready"));
            return false;
        }
        return true;
    }

    /**
     * Returns null both when no name was given and when the name is unknown, and sends a failure
     * only in the second case; callers tell the two apart by also testing whether the name was
     * null.
     */
    private static @Nullable RandomizerCategory parseCategory(CommandSourceStack source, @Nullable String name) {
        if (name == null) return null;
        RandomizerCategory cat = RandomizerCategory.byName(name);
        if (cat == null) {
            source.sendFailure(Component.translatable("everything_randomizer.command.unknown_category", name));
        }
        return cat;
    }

    /**
     * Takes the name from a one-item stack, so it is the same hover name the item shows in game.
     */
    private static Component itemName(Item item) {
        return new ItemStack(item).getHoverName();
    }

    /** "  <category>: " prefix shared by every per-category line. */
    private static MutableComponent categoryLine(RandomizerCategory cat) {
        // The copy keeps the appended ": " and the value added afterwards off the component
        // returned by displayName.
        return Component.literal("  ").append(cat.displayName().copy()).append(": ");
    }

    /**
     * Used for the dark gray markers such as off, vanilla and none that follow a category prefix.
     */
    private static Component grayed(String key) {
        return Component.translatable(key).withStyle(ChatFormatting.DARK_GRAY);
    }

    // --- /randomizer result ------------------------------------------------------

    private static int result(CommandContext<CommandSourceStack> ctx,
                              @Nullable String categoryName) throws CommandSyntaxException {
        CommandSourceStack source = ctx.getSource();
        if (!checkReady(source)) return 0;
        RandomizerCategory only = parseCategory(source, categoryName);
        // A non-null name that resolved to null is an unknown category whose failure parseCategory
        // has already sent; a null name means every category is listed.
        if (categoryName != null && only == null) return 0;

        // Turns the parsed item argument into a plain Item by creating a one-item stack and
        // reading its item back.
        Item item = ItemArgument.getItem(ctx, "item").createItemStack(1).getItem();
        source.sendSuccess(() -> Component.translatable("everything_randomizer.command.result.header",
                itemName(item)), false);

        // Lines follow the enum's declaration order; when a category was given, every other
        // category is skipped, so only that category's output is sent.
        for (RandomizerCategory cat : RandomizerCategory.values()) {
            if (only != null && cat != only) continue;
            // Crafting is looked up per recipe rather than per item, so it gets its own method
            // that may send several lines.
            if (cat == RandomizerCategory.CRAFTING) {
                craftingResultLines(source, item);
                continue;
            }
            MutableComponent line = categoryLine(cat);
            if (!RandomizerManager.isActive(cat)) {
                line.append(grayed("everything_randomizer.command.result.off"));
            } else {
                // The lookup runs only for active categories; an inactive one gets the off marker
                // instead.
                Item mapped = RandomizerManager.effectiveMap(cat, item);
                line.append(itemName(mapped).copy());
                // When the mapped item is the same Item as the input, the category leaves it
                // unchanged, and the vanilla marker says so.
                if (mapped == item) line.append(grayed("everything_randomizer.command.result.vanilla"));
            }
            source.sendSuccess(() -> line, false);
        }
        return 1;
    }

    /** "Crafting: (recipe id) <new result>" lines: one per recipe whose vanilla result is the item. */
    private static void craftingResultLines(CommandSourceStack source, Item item) {
        // With crafting inactive, a single off line is sent in place of any recipe lines.
        if (!RandomizerManager.isActive(RandomizerCategory.CRAFTING)) {
            MutableComponent line = categoryLine(RandomizerCategory.CRAFTING)
                    .append(grayed("everything_randomizer.command.result.off"));
            source.sendSuccess(() -> line, false);
            return;
        }
        // Recipes without an entry in this map fall back to their vanilla result at the lookup
        // below, so they show as vanilla.
        Map<Identifier, Item> results = RandomizerManager.craftingResults();
        // Keeps the recipes whose vanilla result is the queried item, comparing Item instances
        // with ==.
        List<RecipeInfo> matching = RandomizerManager.recipeInfo().stream()
                .filter(info -> info.result() == item).toList();

        // No recipe makes this item in vanilla, so one line reuses the source command's none
        // message.
        if (matching.isEmpty()) {
            MutableComponent line = categoryLine(RandomizerCategory.CRAFTING)
                    .append(grayed("everything_randomizer.command.source.none"));
            source.sendSuccess(() -> line, false);
            return;
        }

        // With 11 matching recipes, 8 lines are sent and the trailing message reports the other 3.
        int shown = Math.min(matching.size(), MAX_LINES);
        for (int i = 0; i < shown; i++) {
            RecipeInfo recipe = matching.get(i);
            Item target = results.getOrDefault(recipe.id(), recipe.result());
            MutableComponent line = categoryLine(RandomizerCategory.CRAFTING)
                    .append(Component.literal("(" + recipe.id().getPath() + ") ").withStyle(ChatFormatting.GRAY))
                    .append(itemName(target).copy());
            if (target == recipe.result()) line.append(grayed("everything_randomizer.command.result.vanilla"));
            source.sendSuccess(() -> line, false);
        }
        if (matching.size() > shown) {
            MutableComponent more = Component.translatable("everything_randomizer.command.source.more",
                    matching.size() - shown).withStyle(ChatFormatting.DARK_GRAY);
            source.sendSuccess(() -> more, false);
        }
    }

    // --- /randomizer source ------------------------------------------------------

    private static int source(CommandContext<CommandSourceStack> ctx,
                              @Nullable String categoryName) throws CommandSyntaxException {
        CommandSourceStack source = ctx.getSource();
        if (!checkReady(source)) return 0;
        RandomizerCategory only = parseCategory(source, categoryName);
        if (categoryName != null && only == null) return 0;

        Item item = ItemArgument.getItem(ctx, "item").createItemStack(1).getItem();
        source.sendSuccess(() -> Component.translatable("everything_randomizer.command.source.header",
                itemName(item)), false);

        // Each category yields exactly one line here, whether it carries off, none or a
        // comma-separated list.
        for (RandomizerCategory cat : RandomizerCategory.values()) {
            if (only != null && cat != only) continue;
            MutableComponent line = categoryLine(cat);
            if (!RandomizerManager.isActive(cat)) {
                line.append(grayed("everything_randomizer.command.result.off"));
                source.sendSuccess(() -> line, false);
                continue;
            }

            List<Component> names = new ArrayList<>();
            // Crafting is searched in reverse: every recipe is scanned, and one is kept when its
            // randomized result, or its vanilla result when it is unmapped, is the queried item;
            // each entry shows that recipe's vanilla result and its path.
            if (cat == RandomizerCategory.CRAFTING) {
                Map<Identifier, Item> results = RandomizerManager.craftingResults();
                for (RecipeInfo recipe : RandomizerManager.recipeInfo()) {
                    if (results.getOrDefault(recipe.id(), recipe.result()) == item) {
                        names.add(itemName(recipe.result()).copy()
                                .append(Component.literal(" (" + recipe.id().getPath() + ")")
                                        .withStyle(ChatFormatting.GRAY)));
                    }
                }
            } else {
                // Other categories take their reverse mapping straight from the manager.
                for (Item src : RandomizerManager.effectiveSources(cat, item)) {
                    names.add(itemName(src));
                }
            }

            if (names.isEmpty()) {
                line.append(grayed("everything_randomizer.command.source.none"));
            } else {
                // All names share one line and at most MAX_LINES of them are shown; with 10
                // sources, 8 names are joined by commas and the message after them reports 2 more.
                int shown = Math.min(names.size(), MAX_LINES);
                for (int i = 0; i < shown; i++) {
                    if (i > 0) line.append(", ");
                    line.append(names.get(i));
                }
                if (names.size() > shown) {
                    line.append(Component.translatable("everything_randomizer.command.source.more",
                            names.size() - shown).withStyle(ChatFormatting.DARK_GRAY));
                }
            }
            source.sendSuccess(() -> line, false);
        }
        return 1;
    }

    // --- /randomizer status ------------------------------------------------------

    private static int status(CommandSourceStack source) {
        if (!checkReady(source)) return 0;
        List<Component> enabled = new ArrayList<>();
        for (RandomizerCategory cat : RandomizerCategory.values()) {
            // Only categories switched on are listed, each with a count of the filters that apply
            // to it.
            if (!RandomizerManager.isCategoryOn(cat)) continue;
            MutableComponent name = cat.displayName().copy();
            // Adds the category's source and output filter ids; MOB_DROPS also counts the
            // mob-source filters, which are read with a null category. For example 2 sources plus
            // 1 output gives " (-3)".
            int filtered = RandomizerManager.filterIds(FilterKind.SOURCES, cat).size()
                    + RandomizerManager.filterIds(FilterKind.OUTPUTS, cat).size();
            if (cat == RandomizerCategory.MOB_DROPS)
                filtered += RandomizerManager.filterIds(FilterKind.MOB_SOURCES, null).size();
            if (filtered > 0) name.append(Component.literal(" (-" + filtered + ")"));
            enabled.add(name);
        }
        // An empty list shows the translated none text rather than the blank component that
        // joinComponents would give.
        Component enabledList = enabled.isEmpty()
                ? Component.translatable("everything_randomizer.command.none")
                : joinComponents(enabled);
        Component master = Component.translatable(
                RandomizerManager.isMasterEnabled() ? "options.on" : "options.off");
        // The null category selects the filters that are not tied to any category, and their
        // source and output counts are summed into one excluded figure.
        int globalExcluded = RandomizerManager.filterIds(FilterKind.SOURCES, null).size()
                + RandomizerManager.filterIds(FilterKind.OUTPUTS, null).size();
        // The status message takes four arguments in this order: master switch, mode name,
        // enabled-category list, global excluded count.
        source.sendSuccess(() -> Component.translatable("everything_randomizer.command.status",
                master, RandomizerManager.mode().displayName(), enabledList, globalExcluded), false);
        return 1;
    }

    /**
     * Joins the parts with ", " and puts no separator before the first one.
     */
    private static Component joinComponents(List<Component> parts) {
        MutableComponent out = Component.empty();
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) out.append(", ");
            out.append(parts.get(i));
        }
        return out;
    }
}
