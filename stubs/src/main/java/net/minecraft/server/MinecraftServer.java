// Stand-in for Minecraft's integrated server: one world folder with its seed and saved data, the
// recipes and global loot modifiers loaded from the data, the commands and the players. No world
// simulation.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.repository.ServerPacksSource;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.players.NameAndId;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.WorldData;
import net.minecraftforge.common.loot.LootModifierManager;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;

import org.jspecify.annotations.Nullable;

/** A running world. */
public class MinecraftServer {
    private final WorldData worldData = new WorldData(FeatureFlagSet.VANILLA_SET);
    private final ServerLevel overworld;
    private final DimensionDataStorage dataStorage;
    private final PlayerList playerList = new PlayerList();
    private final PackRepository packRepository = new PackRepository();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Commands commands = new Commands();
    private @Nullable NameAndId singleplayerProfile;
    private ReloadableServerResources resources = new ReloadableServerResources();
    private LootModifierManager lootModifierManager = new LootModifierManager();

    /** Opens the world in {@code worldFolder}; a new world is made with {@code seed}, an old one keeps its own. */
    public MinecraftServer(Path worldFolder, long seed, NameAndId owner) {
        try {
            // The seed is kept as JSON in level.json, unlike Minecraft, which stores world
            // settings in an NBT level.dat.
            Path level = worldFolder.resolve("level.json");
            if (Files.exists(level)) {
                seed = JsonParser.parseString(Files.readString(level)).getAsJsonObject().get("seed").getAsLong();
            } else {
                JsonObject json = new JsonObject();
                json.addProperty("seed", seed);
                Files.createDirectories(worldFolder);
                Files.writeString(level, json.toString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.overworld = new ServerLevel(this, seed);
        this.dataStorage = new DimensionDataStorage(worldFolder.resolve("data"));
        this.singleplayerProfile = owner;
    }

    /**
     * Loads the data anew: a fresh recipe manager and the global loot modifiers, then the reload
     * listeners, then the recipes are finalized and every player gets the data pack sync.
     */
    public CompletableFuture<Void> reloadResources(Collection<String> selectedIds) {
        packRepository.setSelected(selectedIds);
        ReloadableServerResources fresh = new ReloadableServerResources();
        try {
            // Recipes come from the vanilla pack source only, whatever ids were selected, while
            // Minecraft reads them from every selected pack.
            fresh.getRecipeManager().load(ServerPacksSource.createVanillaPackSource());
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
        lootModifierManager = LootModifierManager.load();
        List<PreparableReloadListener> listeners = new ArrayList<>();
        AddReloadListenerEvent.BUS.post(new AddReloadListenerEvent(fresh, registryAccess, listeners));
        // Listeners run here at once against an empty resource manager, and the returned future is
        // already done, while Minecraft gives them the packs' resources and finishes the reload
        // later.
        for (PreparableReloadListener listener : listeners) {
            listener.reload(ResourceManager.Empty.INSTANCE);
        }
        fresh.getRecipeManager().finalizeRecipeLoading(worldData.enabledFeatures());
        resources = fresh;
        OnDatapackSyncEvent.BUS.post(new OnDatapackSyncEvent(playerList, null));
        return CompletableFuture.completedFuture(null);
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public RecipeManager getRecipeManager() {
        return resources.getRecipeManager();
    }

    public LootModifierManager getLootModifierManager() {
        return lootModifierManager;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public PackRepository getPackRepository() {
        return packRepository;
    }

    public Commands getCommands() {
        return commands;
    }

    public boolean isSingleplayerOwner(NameAndId profile) {
        return profile.equals(singleplayerProfile);
    }

    public void setSingleplayerProfile(@Nullable NameAndId profile) {
        this.singleplayerProfile = profile;
    }

    /** The owner and operators have level 4, everyone else 0. */
    public int getProfilePermissions(NameAndId profile) {
        // Every operator gets level 4 here, while Minecraft uses the level saved with the
        // operator's entry.
        return isSingleplayerOwner(profile) || playerList.isOp(profile) ? 4 : 0;
    }
}
