/*
 * Lists the eight randomizer categories, each with a serialized name used by the codec, byName and
 * translation keys. classifyLootTable assigns a loot table to a category, first by the identity of
 * its loot context parameter set and then, for a set it does not recognize, by the prefix of the
 * table id's path. Equipment tables return null without the path check.
 */
package com.dalberel;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.StringRepresentable;
import net.minecraft.util.context.ContextKeySet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

import org.jspecify.annotations.Nullable;

/**
 * The randomizer categories. The serialized name is used by the codec and the translation keys.
 */
public enum RandomizerCategory implements StringRepresentable {
    /**
     * The codec and byName work through these names, so renaming one stops data written under the
     * old name from decoding.
     */
    CRAFTING("crafting"),
    BLOCK_DROPS("block_drops"),
    MOB_DROPS("mob_drops"),
    CHEST_LOOT("chest_loot"),
    BARTERING("bartering"),
    FISHING("fishing"),
    ARCHAEOLOGY("archaeology"),
    GIFTS("gifts");

    public static final Codec<RandomizerCategory> CODEC = StringRepresentable.fromEnum(RandomizerCategory::values);

    private final String name;

    RandomizerCategory(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** Translatable display name. */
    public Component displayName() {
        // For example CHEST_LOOT gives the key "everything_randomizer.category.chest_loot".
        return Component.translatable("everything_randomizer.category." + name);
    }

    /** Looks up a category by its serialized name; {@code null} if none matches. */
    public static @Nullable RandomizerCategory byName(String name) {
        // Exact, case-sensitive match, so "Crafting" returns null.
        for (RandomizerCategory cat : values()) {
            if (cat.name.equals(name)) {
                return cat;
            }
        }
        return null;
    }

    /**
     * Classifies a loot table by its loot-context param set, falling back to its path. {@code null}
     * means the table belongs to no category; equipment tables never do.
     */
    public static @Nullable RandomizerCategory classifyLootTable(ContextKeySet paramSet, Identifier tableId) {
        // Param sets are compared by reference with the LootContextParamSets constants, so any
        // other instance falls through to the path check.
        if (paramSet == LootContextParamSets.BLOCK) {
            return BLOCK_DROPS;
        }
        // Shearing tables count as mob drops.
        if (paramSet == LootContextParamSets.ENTITY || paramSet == LootContextParamSets.SHEARING) {
            return MOB_DROPS;
        }
        if (paramSet == LootContextParamSets.CHEST || paramSet == LootContextParamSets.VAULT) {
            return CHEST_LOOT;
        }
        if (paramSet == LootContextParamSets.PIGLIN_BARTER) {
            return BARTERING;
        }
        if (paramSet == LootContextParamSets.FISHING) {
            return FISHING;
        }
        if (paramSet == LootContextParamSets.ARCHAEOLOGY) {
            return ARCHAEOLOGY;
        }
        if (paramSet == LootContextParamSets.GIFT) {
            return GIFTS;
        }
        if (paramSet == LootContextParamSets.EQUIPMENT) {
            // Returning here skips the path fallback, so an equipment table is uncategorized even
            // if its path starts with "entities/".
            return null;
        }
        return classifyByPath(tableId);
    }

    /** Path-prefix fallback for tables whose param set doesn't identify a category. */
    private static @Nullable RandomizerCategory classifyByPath(Identifier tableId) {
        String path = tableId.getPath();
        // Checks run in order and the first match wins; the bartering and fishing checks come
        // before the general "gameplay/" prefix, so "gameplay/fishing/junk" gives FISHING and any
        // other "gameplay/" table gives GIFTS.
        if (path.startsWith("blocks/") || path.startsWith("harvest/") || path.startsWith("carve/")) {
            return BLOCK_DROPS;
        }
        if (path.startsWith("entities/") || path.startsWith("shearing/") || path.startsWith("charged_creeper/")) {
            return MOB_DROPS;
        }
        if (path.startsWith("chests/") || path.startsWith("pots/")
                || path.startsWith("spawners/") || path.startsWith("dispensers/")) {
            return CHEST_LOOT;
        }
        // An exact match, unlike the prefix checks: "gameplay/piglin_bartering_extra" fails here
        // and ends up as GIFTS.
        if (path.equals("gameplay/piglin_bartering")) {
            return BARTERING;
        }
        // No trailing slash, so both "gameplay/fishing" and "gameplay/fishing/fish" match.
        if (path.startsWith("gameplay/fishing")) {
            return FISHING;
        }
        if (path.startsWith("archaeology/")) {
            return ARCHAEOLOGY;
        }
        if (path.startsWith("gameplay/") || path.startsWith("brush/")) {
            return GIFTS;
        }
        // Only the path is checked; the id's namespace plays no part.
        return null;
    }
}
