package com.dalberel.client;

import com.dalberel.ClientRandomizerState;
import com.dalberel.FilterKind;
import com.dalberel.RandomizerCategory;
import com.dalberel.RandomizerDefaults;
import com.dalberel.RandomizerMode;
import com.dalberel.RecipeInfo;
import com.dalberel.net.ERNetwork;
import com.dalberel.net.RerollPacket;
import com.dalberel.net.ResetAllPacket;
import com.dalberel.net.SetFilterPacket;
import com.dalberel.net.SetMasterPacket;
import com.dalberel.net.SetModePacket;
import com.dalberel.net.ToggleCategoryPacket;

import java.util.Set;

import net.minecraftforge.network.PacketDistributor;

import org.jspecify.annotations.Nullable;

/**
 * Where the settings screens read their data and where their actions go, so the
 * same screens can drive the live in-game state and an editable local defaults
 * state.
 */
public interface SettingsBackend {

    SettingsBackend LIVE = new SettingsBackend() {
        @Override public boolean isLive() { return true; }
        @Override public boolean editable() { return ClientRandomizerState.canEdit(); }

        @Override public boolean master() { return ClientRandomizerState.isMasterEnabled(); }
        @Override public RandomizerMode mode() { return ClientRandomizerState.mode(); }
        @Override public boolean categoryOn(RandomizerCategory c) { return ClientRandomizerState.isCategoryOn(c); }
        @Override public Set<net.minecraft.world.item.Item> itemFilter(FilterKind kind, @Nullable RandomizerCategory scope) {
            return ClientRandomizerState.itemFilter(kind, scope); }
        @Override public Set<net.minecraft.world.entity.EntityType<?>> mobFilter() {
            return ClientRandomizerState.mobFilter(); }
        @Override public java.util.List<RecipeInfo> recipes() { return ClientRandomizerState.recipes(); }
        @Override public Set<net.minecraft.resources.Identifier> recipeFilter() {
            return ClientRandomizerState.recipeFilter(); }

        @Override public void setRecipeFilter(Set<net.minecraft.resources.Identifier> excluded) {
            // Split the excluded ids into packets by approximate encoded size.
            java.util.List<net.minecraft.resources.Identifier> ids = java.util.List.copyOf(excluded);
            java.util.List<net.minecraft.resources.Identifier> chunk = new java.util.ArrayList<>();
            boolean first = true; int bytes = 0;
            for (net.minecraft.resources.Identifier id : ids) {
                chunk.add(id); bytes += id.toString().length() + 3;
                if (bytes >= com.dalberel.net.SetRecipeFilterPacket.CHUNK_BYTE_BUDGET) {
                    ERNetwork.CHANNEL.send(new com.dalberel.net.SetRecipeFilterPacket(first, false, chunk),
                            net.minecraftforge.network.PacketDistributor.SERVER.noArg());
                    chunk = new java.util.ArrayList<>(); first = false; bytes = 0;
                }
            }
            ERNetwork.CHANNEL.send(new com.dalberel.net.SetRecipeFilterPacket(first, true, chunk),
                    net.minecraftforge.network.PacketDistributor.SERVER.noArg());
        }

        @Override public void setMaster(boolean enabled) {
            ERNetwork.CHANNEL.send(new SetMasterPacket(enabled), PacketDistributor.SERVER.noArg()); }
        @Override public void setMode(RandomizerMode mode) {
            ERNetwork.CHANNEL.send(new SetModePacket(mode), PacketDistributor.SERVER.noArg()); }
        @Override public void setCategoryOn(RandomizerCategory c, boolean on) {
            ERNetwork.CHANNEL.send(new ToggleCategoryPacket(c, on), PacketDistributor.SERVER.noArg()); }

        @Override public void setItemFilter(FilterKind kind, @Nullable RandomizerCategory scope, Set<net.minecraft.world.item.Item> excl) {
            sendChunked(kind, scope, com.dalberel.RegistryIdSets.encodeItems(excl));
        }
        @Override public void setMobFilter(Set<net.minecraft.world.entity.EntityType<?>> excl) {
            sendChunked(FilterKind.MOB_SOURCES, null, com.dalberel.RegistryIdSets.encodeEntities(excl));
        }

        private static void sendChunked(FilterKind kind, @Nullable RandomizerCategory scope,
                com.dalberel.RegistryIdSets.Payload payload) {
            int[] ids = payload.ids();
            int start = 0; boolean first = true;
            do {
                int end = Math.min(start + SetFilterPacket.CHUNK_SIZE, ids.length);
                int[] chunk = java.util.Arrays.copyOfRange(ids, start, end);
                boolean last = end >= ids.length;
                ERNetwork.CHANNEL.send(new SetFilterPacket(kind, scope, payload.inverted(), first, last, chunk),
                        PacketDistributor.SERVER.noArg());
                first = false; start = end;
            } while (start < ids.length);
        }

        @Override public void reroll() {
            ERNetwork.CHANNEL.send(new RerollPacket(), PacketDistributor.SERVER.noArg()); }
        @Override public void resetAll() {
            ERNetwork.CHANNEL.send(new ResetAllPacket(), PacketDistributor.SERVER.noArg()); }
    };

    boolean isLive();
    boolean editable();

    boolean master();
    RandomizerMode mode();
    boolean categoryOn(RandomizerCategory c);
    Set<net.minecraft.world.item.Item> itemFilter(FilterKind kind, @Nullable RandomizerCategory scope);
    Set<net.minecraft.world.entity.EntityType<?>> mobFilter();

    java.util.List<RecipeInfo> recipes();
    Set<net.minecraft.resources.Identifier> recipeFilter();
    void setRecipeFilter(Set<net.minecraft.resources.Identifier> excluded);

    void setMaster(boolean enabled);
    void setMode(RandomizerMode mode);
    void setCategoryOn(RandomizerCategory c, boolean on);
    void setItemFilter(FilterKind kind, @Nullable RandomizerCategory scope, Set<net.minecraft.world.item.Item> excluded);
    void setMobFilter(Set<net.minecraft.world.entity.EntityType<?>> excluded);

    void reroll();
    void resetAll();

    /** Editable backend that reads/writes the persisted {@link RandomizerDefaults}. */
    final class Defaults implements SettingsBackend {
        private final RandomizerDefaults model = RandomizerDefaults.load();

        @Override public boolean isLive() { return false; }
        @Override public boolean editable() { return true; }

        @Override public boolean master() { return model.masterEnabled; }
        @Override public RandomizerMode mode() { return model.mode; }
        @Override public boolean categoryOn(RandomizerCategory c) { return !model.disabledCategories.contains(c); }
        @Override public Set<net.minecraft.world.item.Item> itemFilter(FilterKind kind, @Nullable RandomizerCategory scope) {
            return com.dalberel.RegistryIdSets.resolveItems(model.filters.get(kind, scope)); }
        @Override public Set<net.minecraft.world.entity.EntityType<?>> mobFilter() {
            return com.dalberel.RegistryIdSets.resolveEntities(
                    model.filters.get(FilterKind.MOB_SOURCES, null)); }

        @Override public java.util.List<RecipeInfo> recipes() {
            return com.dalberel.client.LocalRecipeIndex.get(); }
        @Override public Set<net.minecraft.resources.Identifier> recipeFilter() {
            return model.filters.get(FilterKind.SOURCES, RandomizerCategory.CRAFTING); }
        @Override public void setRecipeFilter(Set<net.minecraft.resources.Identifier> excluded) {
            model.filters.set(FilterKind.SOURCES, RandomizerCategory.CRAFTING, excluded);
            model.save();
        }

        @Override public void setMaster(boolean enabled) { model.masterEnabled = enabled; model.save(); }
        @Override public void setMode(RandomizerMode mode) { model.mode = mode; model.save(); }
        @Override public void setCategoryOn(RandomizerCategory c, boolean on) {
            if (on) model.disabledCategories.remove(c); else model.disabledCategories.add(c);
            model.save();
        }
        @Override public void setItemFilter(FilterKind kind, @Nullable RandomizerCategory scope, Set<net.minecraft.world.item.Item> excl) {
            saveFilter(kind, scope, com.dalberel.RegistryIdSets.itemIds(excl));
        }
        @Override public void setMobFilter(Set<net.minecraft.world.entity.EntityType<?>> excl) {
            saveFilter(FilterKind.MOB_SOURCES, null, com.dalberel.RegistryIdSets.entityIds(excl));
        }

        /** Persist a picker filter, carrying over ids of content not loaded on this machine. */
        private void saveFilter(FilterKind kind, @Nullable RandomizerCategory scope, Set<net.minecraft.resources.Identifier> ids) {
            ids = com.dalberel.RegistryIdSets.preserveUnresolvable(
                    kind, model.filters.get(kind, scope), ids);
            model.filters.set(kind, scope, ids);
            model.save();
        }

        @Override public void reroll() { /* no-op outside a world */ }
        @Override public void resetAll() { model.resetToFactory(); model.save(); }
    }
}
