/*
 * Gives the settings screens one set of getters and setters with two implementations: LIVE reads
 * the client-side mirror of the server's randomizer state and turns every change into a packet
 * sent to the server, while Defaults reads and writes a RandomizerDefaults model and saves it
 * after each change. Filters cross this interface as sets of items, entity types or recipe ids.
 * LIVE encodes them into chunked packets, and Defaults stores them as identifier sets. isLive and
 * editable let a screen tell which backend it holds and whether to offer changes.
 */
package com.dalberel.client;

import com.dalberel.ClientRandomizerState;
import com.dalberel.FilterKind;
import com.dalberel.RandomizerCategory;
import com.dalberel.RandomizerDefaults;
import com.dalberel.RandomizerMode;
import com.dalberel.RecipeInfo;
import com.dalberel.RegistryIdSets;
import com.dalberel.net.ERNetwork;
import com.dalberel.net.RerollPacket;
import com.dalberel.net.ResetAllPacket;
import com.dalberel.net.SetFilterPacket;
import com.dalberel.net.SetMasterPacket;
import com.dalberel.net.SetModePacket;
import com.dalberel.net.SetRecipeFilterPacket;
import com.dalberel.net.ToggleCategoryPacket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.network.PacketDistributor;

import org.jspecify.annotations.Nullable;

/**
 * Where the settings screens read their data and where their actions go, so the
 * same screens can drive the live in-game state and an editable local defaults
 * state.
 */
public interface SettingsBackend {

    /**
     * Setters here never touch ClientRandomizerState themselves. Reads reflect whatever the
     * server's sync packets last delivered to it.
     */
    SettingsBackend LIVE = new SettingsBackend() {
        @Override public boolean isLive() { return true; }
        // The server handlers re-check editing rights on every incoming setting packet, whatever
        // this returns.
        @Override public boolean editable() { return ClientRandomizerState.canEdit(); }

        @Override public boolean master() { return ClientRandomizerState.isMasterEnabled(); }
        @Override public RandomizerMode mode() { return ClientRandomizerState.mode(); }
        @Override public boolean categoryOn(RandomizerCategory c) { return ClientRandomizerState.isCategoryOn(c); }
        @Override public Set<Item> itemFilter(FilterKind kind, @Nullable RandomizerCategory scope) {
            return ClientRandomizerState.itemFilter(kind, scope); }
        @Override public Set<EntityType<?>> mobFilter() {
            return ClientRandomizerState.mobFilter(); }
        @Override public List<RecipeInfo> recipes() { return ClientRandomizerState.recipes(); }
        @Override public Set<Identifier> recipeFilter() {
            return ClientRandomizerState.recipeFilter(); }

        // Sends the whole set as one upload of SetRecipeFilterPacket chunks. The first chunk
        // starts a new buffer on the server and the one flagged last applies it.
        @Override public void setRecipeFilter(Set<Identifier> excluded) {
            // Split the excluded ids into packets by approximate encoded size.
            List<Identifier> ids = List.copyOf(excluded);
            List<Identifier> chunk = new ArrayList<>();
            boolean first = true; int bytes = 0;
            for (Identifier id : ids) {
                // The budget counts each id's string length plus 3 as its approximate cost. A
                // chunk is flushed once the total reaches CHUNK_BYTE_BUDGET, so it can overshoot
                // by at most one id. With a budget of 100 and 20-character ids (23 each), the
                // flush comes after the fifth id at 115.
                chunk.add(id); bytes += id.toString().length() + 3;
                if (bytes >= SetRecipeFilterPacket.CHUNK_BYTE_BUDGET) {
                    ERNetwork.CHANNEL.send(new SetRecipeFilterPacket(first, false, chunk),
                            PacketDistributor.SERVER.noArg());
                    // After the first flush, first stays false, so the server appends every later
                    // chunk to the same buffer.
                    chunk = new ArrayList<>(); first = false; bytes = 0;
                }
            }
            // This closing packet is always sent, even with an empty chunk. An empty set yields a
            // single packet with first and last both true, which the server applies as an empty
            // exclusion list.
            ERNetwork.CHANNEL.send(new SetRecipeFilterPacket(first, true, chunk),
                    PacketDistributor.SERVER.noArg());
        }

        @Override public void setMaster(boolean enabled) {
            ERNetwork.CHANNEL.send(new SetMasterPacket(enabled), PacketDistributor.SERVER.noArg()); }
        @Override public void setMode(RandomizerMode mode) {
            ERNetwork.CHANNEL.send(new SetModePacket(mode), PacketDistributor.SERVER.noArg()); }
        @Override public void setCategoryOn(RandomizerCategory c, boolean on) {
            ERNetwork.CHANNEL.send(new ToggleCategoryPacket(c, on), PacketDistributor.SERVER.noArg()); }

        @Override public void setItemFilter(FilterKind kind, @Nullable RandomizerCategory scope, Set<Item> excl) {
            sendChunked(kind, scope, RegistryIdSets.encodeItems(excl));
        }
        @Override public void setMobFilter(Set<EntityType<?>> excl) {
            sendChunked(FilterKind.MOB_SOURCES, null, RegistryIdSets.encodeEntities(excl));
        }

        // The do-while sends at least one packet, so an empty payload still reaches the server
        // flagged first and last. With CHUNK_SIZE 1000 and 2500 ids, it sends [0,1000),
        // [1000,2000) and [2000,2500), and only the third is last. Every chunk repeats kind, scope
        // and inverted, because the server drops the upload if they differ from the first chunk.
        private static void sendChunked(FilterKind kind, @Nullable RandomizerCategory scope,
                RegistryIdSets.Payload payload) {
            int[] ids = payload.ids();
            int start = 0; boolean first = true;
            do {
                int end = Math.min(start + SetFilterPacket.CHUNK_SIZE, ids.length);
                int[] chunk = Arrays.copyOfRange(ids, start, end);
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
    Set<Item> itemFilter(FilterKind kind, @Nullable RandomizerCategory scope);
    Set<EntityType<?>> mobFilter();

    List<RecipeInfo> recipes();
    Set<Identifier> recipeFilter();
    void setRecipeFilter(Set<Identifier> excluded);

    void setMaster(boolean enabled);
    void setMode(RandomizerMode mode);
    void setCategoryOn(RandomizerCategory c, boolean on);
    void setItemFilter(FilterKind kind, @Nullable RandomizerCategory scope, Set<Item> excluded);
    void setMobFilter(Set<EntityType<?>> excluded);

    void reroll();
    void resetAll();

    /** Editable backend that reads/writes the persisted {@link RandomizerDefaults}. */
    final class Defaults implements SettingsBackend {
        /**
         * Loaded when this backend is constructed. Every setter below changes it in memory and
         * then calls save straight away.
         */
        private final RandomizerDefaults model = RandomizerDefaults.load();

        @Override public boolean isLive() { return false; }
        @Override public boolean editable() { return true; }

        @Override public boolean master() { return model.masterEnabled; }
        @Override public RandomizerMode mode() { return model.mode; }
        /**
         * Categories are stored as a disabled set, so any category not listed counts as on.
         */
        @Override public boolean categoryOn(RandomizerCategory c) { return !model.disabledCategories.contains(c); }
        @Override public Set<Item> itemFilter(FilterKind kind, @Nullable RandomizerCategory scope) {
            return RegistryIdSets.resolveItems(model.filters.get(kind, scope)); }
        @Override public Set<EntityType<?>> mobFilter() {
            return RegistryIdSets.resolveEntities(
                    model.filters.get(FilterKind.MOB_SOURCES, null)); }

        @Override public List<RecipeInfo> recipes() {
            return LocalRecipeIndex.get(); }
        @Override public Set<Identifier> recipeFilter() {
            // The crafting source filter holds recipe ids rather than items. It uses the same
            // SOURCES/CRAFTING slot that ERNetwork syncs with the recipe packets.
            return model.filters.get(FilterKind.SOURCES, RandomizerCategory.CRAFTING); }
        @Override public void setRecipeFilter(Set<Identifier> excluded) {
            model.filters.set(FilterKind.SOURCES, RandomizerCategory.CRAFTING, excluded);
            model.save();
        }

        @Override public void setMaster(boolean enabled) { model.masterEnabled = enabled; model.save(); }
        @Override public void setMode(RandomizerMode mode) { model.mode = mode; model.save(); }
        @Override public void setCategoryOn(RandomizerCategory c, boolean on) {
            // Adding or removing an already present or absent category leaves the set unchanged,
            // so repeated toggles are harmless.
            if (on) model.disabledCategories.remove(c); else model.disabledCategories.add(c);
            model.save();
        }
        @Override public void setItemFilter(FilterKind kind, @Nullable RandomizerCategory scope, Set<Item> excl) {
            // Objects are turned into registry identifiers before storing, since the model keeps
            // only ids.
            saveFilter(kind, scope, RegistryIdSets.itemIds(excl));
        }
        @Override public void setMobFilter(Set<EntityType<?>> excl) {
            saveFilter(FilterKind.MOB_SOURCES, null, RegistryIdSets.entityIds(excl));
        }

        /** Persist a picker filter, carrying over ids of content not loaded on this machine. */
        private void saveFilter(FilterKind kind, @Nullable RandomizerCategory scope, Set<Identifier> ids) {
            // The old stored set is read before set overwrites it. Reversing these steps would
            // lose the entries that preserveUnresolvable carries over.
            ids = RegistryIdSets.preserveUnresolvable(
                    kind, model.filters.get(kind, scope), ids);
            model.filters.set(kind, scope, ids);
            model.save();
        }

        /**
         * There are no rolled mappings to regenerate while editing defaults.
         */
        @Override public void reroll() { /* no-op outside a world */ }
        /**
         * Resets the model in memory and then persists it, so the factory values survive a
         * restart.
         */
        @Override public void resetAll() { model.resetToFactory(); model.save(); }
    }
}
