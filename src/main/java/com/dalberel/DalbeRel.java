/*
 * Registers the loot modifier codec and the network layer, then wires game events to the
 * randomizer. Server start and stop drive RandomizerManager, a datapack sync sends the randomizer
 * state to each listed player, and command registration adds the randomizer command. A reload
 * listener re-runs recipe randomization after each resource reload once the manager is ready and
 * hands the resulting recipe list back to it.
 */
package com.dalberel;

import com.dalberel.loot.RandomizeLootModifier;
import com.dalberel.net.ERNetwork;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jspecify.annotations.Nullable;

/** Mod entry point. */
@Mod(DalbeRel.MODID)
public final class DalbeRel {

    /**
     * Serves as the registry namespace and as the prefix of the reload listener's name.
     */
    public static final String MODID = "everything_randomizer";

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, MODID);

    /**
     * Registered under the name "randomize" in this mod's namespace; it resolves only after
     * LOOT_MODIFIERS is attached to the mod bus in the constructor.
     */
    public static final RegistryObject<MapCodec<RandomizeLootModifier>> RANDOMIZE_LOOT =
            LOOT_MODIFIERS.register("randomize", () -> RandomizeLootModifier.CODEC);

    public DalbeRel(FMLJavaModLoadingContext context) {
        // Without attaching the deferred register to the mod bus, none of its entries, including
        // RANDOMIZE_LOOT, would be registered.
        LOOT_MODIFIERS.register(context.getModBusGroup());
        ERNetwork.init();

        ServerStartedEvent.BUS.addListener(event -> RandomizerManager.onServerStarted(event.getServer()));
        ServerStoppedEvent.BUS.addListener(event -> RandomizerManager.onServerStopped());
        AddReloadListenerEvent.BUS.addListener(DalbeRel::onAddReloadListeners);
        // Calls syncTo for every player the event lists.
        OnDatapackSyncEvent.BUS.addListener(event -> event.getPlayers().forEach(ERNetwork::syncTo));
        RegisterCommandsEvent.BUS.addListener(event ->
                RandomizerCommand.register(event.getDispatcher(), event.getBuildContext()));
    }

    private static void onAddReloadListeners(AddReloadListenerEvent event) {
        // The recipe manager and registries are taken from this reload's server resources and
        // captured by the listener below.
        RecipeManager recipeManager = event.getServerResources().getRecipeManager();
        HolderLookup.Provider registries = event.getRegistries();
        event.addListener(new SimplePreparableReloadListener<@Nullable Void>() {
            @Override
            protected @Nullable Void prepare(ResourceManager manager, ProfilerFiller profiler) {
                return null;
            }

            @Override
            protected void apply(@Nullable Void preparations, ResourceManager manager, ProfilerFiller profiler) {
                // Re-apply the recipe randomization on every reload once the randomizer is ready.
                if (RandomizerManager.isReady()) {
                    RecipeRandomizer.Result result = RecipeRandomizer.apply(
                            recipeManager, registries, RandomizerManager.craftingPlan());
                    // The recipe list produced by the randomization is passed to the manager.
                    RandomizerManager.updateRecipeInfo(result.recipes());
                }
            }

            @Override
            public String getName() {
                // For example "everything_randomizer:recipe_randomizer".
                return MODID + ":recipe_randomizer";
            }
        });
    }
}
