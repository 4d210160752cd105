/*
 * Defines the mod's single network channel and all of its packet handlers. Clients send setting
 * changes, and each server handler checks through editor that the sender may edit before calling
 * RandomizerManager. Filter uploads arrive in chunks that are buffered per player UUID until the
 * chunk flagged last, and then applied as one set. syncTo pushes state back in a fixed order:
 * recipe chunks, then a state packet carrying the filter packet count, then exactly that many
 * filter packets, which the client handlers pass to ClientRandomizerState. Broken or oversized
 * uploads discard their buffer and trigger a full resync, so the client sees the server's real
 * state again.
 */
package com.dalberel.net;

import com.dalberel.ClientRandomizerState;
import com.dalberel.FilterKind;
import com.dalberel.RandomizerCategory;
import com.dalberel.RandomizerManager;
import com.dalberel.RecipeInfo;
import com.dalberel.RegistryIdSets;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraftforge.event.network.CustomPayloadEvent;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.SimpleChannel;

import org.jspecify.annotations.Nullable;

public final class ERNetwork {

    /**
     * The channel is optional, so peers without it can still connect. This is why syncTo checks
     * isRemotePresent before sending anything.
     */
    public static final SimpleChannel CHANNEL = ChannelBuilder
            .named(Identifier.fromNamespaceAndPath("everything_randomizer", "main"))
            .networkProtocolVersion(4)
            .optional()
            .simpleChannel()
            .play()
                .serverbound()
                .addMain(SetModePacket.class, SetModePacket.STREAM_CODEC, ERNetwork::handleSetMode)
                .addMain(SetMasterPacket.class, SetMasterPacket.STREAM_CODEC, ERNetwork::handleSetMaster)
                .addMain(ToggleCategoryPacket.class, ToggleCategoryPacket.STREAM_CODEC, ERNetwork::handleToggleCategory)
                .addMain(RerollPacket.class, RerollPacket.STREAM_CODEC, ERNetwork::handleReroll)
                .addMain(ResetAllPacket.class, ResetAllPacket.STREAM_CODEC, ERNetwork::handleResetAll)
                .addMain(RequestSyncPacket.class, RequestSyncPacket.STREAM_CODEC, ERNetwork::handleRequestSync)
                .addMain(SetFilterPacket.class, SetFilterPacket.STREAM_CODEC, ERNetwork::handleSetFilter)
                .addMain(SetRecipeFilterPacket.class, SetRecipeFilterPacket.STREAM_CODEC, ERNetwork::handleSetRecipeFilter)
                .clientbound()
                .addMain(SyncStatePacket.class, SyncStatePacket.STREAM_CODEC, ERNetwork::handleSyncState)
                .addMain(SyncFilterPacket.class, SyncFilterPacket.STREAM_CODEC, ERNetwork::handleSyncFilter)
                .addMain(SyncRecipesPacket.class, SyncRecipesPacket.STREAM_CODEC, ERNetwork::handleSyncRecipes)
            .build();

    /** Reassembly buffer for a chunked SetFilter upload from one player. */
    private static final class PendingFilter {
        /**
         * These header fields are fixed by the first chunk of an upload. Every later chunk must
         * carry the same kind, scope and inverted flag, or the upload is dropped.
         */
        final FilterKind kind;
        final @Nullable RandomizerCategory scope;
        final boolean inverted;
        final IntArrayList ids = new IntArrayList();
        PendingFilter(FilterKind kind, @Nullable RandomizerCategory scope, boolean inverted) {
            this.kind = kind; this.scope = scope; this.inverted = inverted;
        }
    }

    /**
     * Keyed by player UUID, so each player has at most one filter upload in progress. A new first
     * chunk replaces any unfinished one.
     */
    private static final Map<UUID, PendingFilter> PENDING_FILTERS = new ConcurrentHashMap<>();
    /**
     * Checked after each chunk is appended, for both filter uploads and recipe-filter uploads.
     */
    private static final int MAX_PENDING_IDS = 300_000; // sanity bound on a reassembled upload

    private ERNetwork() {}

    public static void init() {
        // Calling this loads the class, which builds the channel in its static initializer.
    }

    /** Drop any in-progress chunked uploads. */
    public static void clearPendingFilters() {
        PENDING_FILTERS.clear();
        PENDING_RECIPE_FILTERS.clear();
    }

    // ---- server → client sync ----

    /** Push the full current state and recipe list to a single player. */
    public static void syncTo(ServerPlayer player) {
        // Nothing is sent before RandomizerManager is ready, so early joins get no state.
        if (!RandomizerManager.isReady()) return;
        // Only send to clients that have this channel.
        if (!CHANNEL.isRemotePresent(player.connection.getConnection())) return;
        // Players without editing rights receive no sync packets at all, not even the read-only
        // state.
        if (!canEdit(player)) return;
        // Recipe chunks go first, ahead of the state and filter packets.
        for (SyncRecipesPacket rp : buildRecipePackets())
            CHANNEL.send(rp, PacketDistributor.PLAYER.with(player));

        // Build the filters first; the state packet carries their count.
        List<SyncFilterPacket> filters = buildFilterPackets();

        // Bit n is set when the category with ordinal n is on. For example, categories 0 and 2 on
        // gives mask 0b101 = 5. This fits only while RandomizerCategory has at most 32 constants.
        int mask = 0;
        for (RandomizerCategory c : RandomizerCategory.values()) {
            if (RandomizerManager.isCategoryOn(c)) mask |= (1 << c.ordinal());
        }
        // filters.size() tells the client how many SyncFilterPackets follow this packet.
        CHANNEL.send(new SyncStatePacket(
                RandomizerManager.mode(),
                RandomizerManager.isMasterEnabled(),
                mask,
                canEdit(player),
                filters.size()),
                PacketDistributor.PLAYER.with(player));
        // Filter packets follow directly after the state packet.
        for (SyncFilterPacket fp : filters)
            CHANNEL.send(fp, PacketDistributor.PLAYER.with(player));
    }

    /** Sync the current state to every online player. */
    public static void syncAll() {
        // With no running server there are no players to reach, so the call does nothing.
        MinecraftServer server = RandomizerManager.currentServer();
        if (server == null) return;
        for (ServerPlayer p : server.getPlayerList().getPlayers()) syncTo(p);
    }

    /**
     * Chunk the recipe list, followed by the excluded crafting recipe ids, by
     * approximate identifier byte length. The first packet is flagged as the start
     * and the last as the end.
     */
    private static List<SyncRecipesPacket> buildRecipePackets() {
        // All recipes are emitted before any excluded id, so one packet may hold the tail of the
        // recipes and the head of the exclusions.
        List<RecipeInfo> all = RandomizerManager.recipeInfo();
        List<Identifier> excluded =
                new ArrayList<>(RandomizerManager.filterIds(FilterKind.SOURCES,
                        RandomizerCategory.CRAFTING));
        List<SyncRecipesPacket> out = new ArrayList<>();
        List<RecipeInfo> curRecipes = new ArrayList<>();
        List<Identifier> curExcluded = new ArrayList<>();
        boolean first = true; int bytes = 0;
        int ri = 0, ei = 0;
        while (ri < all.size() || ei < excluded.size()) {
            if (ri < all.size()) {
                RecipeInfo info = all.get(ri++);
                curRecipes.add(info);
                // Each recipe counts as its id length plus 6 toward the byte budget. Each excluded
                // id counts as its length plus 3.
                bytes += info.id().toString().length() + 6;
            } else {
                Identifier id = excluded.get(ei++);
                curExcluded.add(id);
                bytes += id.toString().length() + 3;
            }
            // Flushes once the running total reaches the budget, so a packet can overshoot it by
            // at most one entry. Only the first packet emitted carries first=true.
            if (bytes >= SyncRecipesPacket.CHUNK_BYTE_BUDGET) {
                out.add(new SyncRecipesPacket(first, false, curRecipes, curExcluded));
                curRecipes = new ArrayList<>();
                curExcluded = new ArrayList<>();
                first = false; bytes = 0;
            }
        }
        // The closing packet is always added. With no recipes and no exclusions, the result is a
        // single empty packet flagged both first and last.
        out.add(new SyncRecipesPacket(first, true, curRecipes, curExcluded));
        return out;
    }

    /**
     * Build a packet for every non-empty filter. The crafting source filter holds
     * recipe ids and is sent with the recipe packets instead.
     */
    private static List<SyncFilterPacket> buildFilterPackets() {
        // Global filters with a null scope come first, then the per-category filters in enum
        // order.
        List<SyncFilterPacket> out = new ArrayList<>();
        addFilterPacket(out, FilterKind.SOURCES, null);
        addFilterPacket(out, FilterKind.OUTPUTS, null);
        addFilterPacket(out, FilterKind.MOB_SOURCES, null);
        for (RandomizerCategory c : RandomizerCategory.values()) {
            if (c != RandomizerCategory.CRAFTING) addFilterPacket(out, FilterKind.SOURCES, c);
            addFilterPacket(out, FilterKind.OUTPUTS, c);
        }
        return out;
    }

    private static void addFilterPacket(List<SyncFilterPacket> out, FilterKind kind,
            @Nullable RandomizerCategory scope) {
        Set<Identifier> excludedIds =
                RandomizerManager.filterIds(kind, scope);
        // Empty filters produce no packet, so the count in the state packet covers only non-empty
        // filters.
        if (excludedIds.isEmpty()) return;
        // Encode from the id set so entries this server doesn't load are preserved.
        RegistryIdSets.Payload p = RegistryIdSets.encodeFromIds(kind, excludedIds);
        // An encoded payload is kept if it has ids or is inverted. It is skipped only when it is
        // both empty and not inverted.
        if (p.ids().length > 0 || p.inverted())
            out.add(new SyncFilterPacket(kind, scope, p.inverted(), p.ids()));
    }

    private static void handleSyncState(SyncStatePacket msg, CustomPayloadEvent.Context ctx) {
        // Each client handler ignores the packet unless it is being handled on the client side.
        if (ctx.isClientSide()) ClientRandomizerState.updateBase(msg);
    }

    private static void handleSyncFilter(SyncFilterPacket msg, CustomPayloadEvent.Context ctx) {
        if (ctx.isClientSide()) ClientRandomizerState.updateFilter(msg);
    }

    private static void handleSyncRecipes(SyncRecipesPacket msg, CustomPayloadEvent.Context ctx) {
        if (ctx.isClientSide()) ClientRandomizerState.updateRecipes(msg);
    }

    // ---- server-side authorization ----

    /** Editing rights = singleplayer owner, op, or game-master permission. */
    public static boolean canEdit(ServerPlayer player) {
        MinecraftServer server = RandomizerManager.currentServer();
        if (server == null) return false;
        // Any one of the three conditions is enough.
        return server.isSingleplayerOwner(player.nameAndId())
                || server.getPlayerList().isOp(player.nameAndId())
                || player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    /** Returns the sending player if authorized, else null. */
    private static @Nullable ServerPlayer editor(CustomPayloadEvent.Context ctx) {
        ServerPlayer sender = ctx.getSender();
        // A packet with no sending player, or from a player who cannot edit, yields null, and
        // every handler then ignores it.
        return (sender != null && canEdit(sender)) ? sender : null;
    }

    // ---- settings handlers ----

    private static void handleSetMode(SetModePacket msg, CustomPayloadEvent.Context ctx) {
        // Unauthorized changes are dropped silently, with no resync back to the sender.
        if (editor(ctx) != null) RandomizerManager.setMode(msg.mode());
    }

    private static void handleSetMaster(SetMasterPacket msg, CustomPayloadEvent.Context ctx) {
        if (editor(ctx) != null) RandomizerManager.setMasterEnabled(msg.enabled());
    }

    private static void handleToggleCategory(ToggleCategoryPacket msg, CustomPayloadEvent.Context ctx) {
        if (editor(ctx) != null) RandomizerManager.setCategoryOn(msg.category(), msg.enabled());
    }

    private static void handleReroll(RerollPacket msg, CustomPayloadEvent.Context ctx) {
        if (editor(ctx) != null) RandomizerManager.reroll();
    }

    private static void handleResetAll(ResetAllPacket msg, CustomPayloadEvent.Context ctx) {
        if (editor(ctx) != null) RandomizerManager.resetAll();
    }

    /**
     * A sync request also needs editing rights. syncTo would send nothing to a non-editor anyway.
     */
    private static void handleRequestSync(RequestSyncPacket msg, CustomPayloadEvent.Context ctx) {
        ServerPlayer sender = editor(ctx);
        if (sender != null) syncTo(sender);
    }

    private static void handleSetFilter(SetFilterPacket msg, CustomPayloadEvent.Context ctx) {
        ServerPlayer sender = editor(ctx);
        if (sender == null) return;
        UUID id = sender.getUUID();
        PendingFilter buf;
        // A first chunk always opens a fresh buffer from its own header, discarding any upload the
        // player left unfinished.
        if (msg.first()) {
            buf = new PendingFilter(msg.kind(), msg.scope(), msg.inverted());
            PENDING_FILTERS.put(id, buf);
        } else {
            buf = PENDING_FILTERS.get(id);
            // Out-of-sequence or header-mismatched chunk: drop and resync to avoid
            // applying a half-stale or wrong-id set.
            if (buf == null || buf.kind != msg.kind() || buf.scope != msg.scope()
                    || buf.inverted != msg.inverted()) {
                // The buffer is removed before resyncing, so the next upload has to start again
                // with a first chunk.
                PENDING_FILTERS.remove(id);
                syncTo(sender);
                return;
            }
        }
        // Ids are appended in arrival order, so the chunks must come in the order the client sent
        // them.
        for (int v : msg.ids()) buf.ids.add(v);
        // For example, three chunks of 120,000 ids reach 360,000 on the third. The upload is
        // discarded and the sender is resynced instead of applying it.
        if (buf.ids.size() > MAX_PENDING_IDS) { // oversized upload — abort
            PENDING_FILTERS.remove(id);
            syncTo(sender);
            return;
        }
        if (!msg.last()) return;                 // wait for the rest of this upload
        // The buffer is removed before decoding, so the player can start a new upload at once.
        PENDING_FILTERS.remove(id);
        Set<Identifier> idSet =
                RegistryIdSets.decodeToIds(buf.kind, buf.inverted, buf.ids.toIntArray());
        // The whole reassembled set replaces the filter in one call, never a partial set.
        RandomizerManager.setFilter(buf.kind, buf.scope, idSet);
    }

    /** Reassembly buffer for a chunked crafting-exclusion upload from one player. */
    private static final Map<UUID, List<Identifier>> PENDING_RECIPE_FILTERS
            = new ConcurrentHashMap<>();

    /**
     * Works like handleSetFilter, but without a header check, since this upload always targets the
     * crafting source filter.
     */
    private static void handleSetRecipeFilter(SetRecipeFilterPacket msg,
            CustomPayloadEvent.Context ctx) {
        ServerPlayer sender = editor(ctx);
        if (sender == null) return;
        UUID id = sender.getUUID();
        List<Identifier> acc;
        if (msg.first()) {
            acc = new ArrayList<>();
            PENDING_RECIPE_FILTERS.put(id, acc);
        } else {
            acc = PENDING_RECIPE_FILTERS.get(id);
            // A continuation chunk with no open buffer is ignored, and the sender is resynced.
            if (acc == null) { syncTo(sender); return; }
        }
        acc.addAll(msg.ids());
        if (acc.size() > MAX_PENDING_IDS) {
            PENDING_RECIPE_FILTERS.remove(id); syncTo(sender); return;
        }
        if (!msg.last()) return;
        PENDING_RECIPE_FILTERS.remove(id);
        // LinkedHashSet drops duplicate ids and keeps their upload order.
        RandomizerManager.setFilter(FilterKind.SOURCES, RandomizerCategory.CRAFTING,
                new LinkedHashSet<>(acc));
    }
}
