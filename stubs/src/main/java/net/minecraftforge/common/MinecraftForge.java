// Stand-in for Forge's MinecraftForge: keeps the mod's config screen for the mods list.
package net.minecraftforge.common;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

import org.jspecify.annotations.Nullable;

/** Forge's client hooks. */
public final class MinecraftForge {
    private static @Nullable Function<Screen, Screen> configScreen;

    private MinecraftForge() {
    }

    /** The loading mod's config screen, made from the mods list screen it returns to. */
    public static void registerConfigScreen(Function<Screen, Screen> factory) {
        configScreen = factory;
    }

    /** What the mods list's Config button opens; null when the mod registered none. */
    public static @Nullable Function<Screen, Screen> getConfigScreen() {
        return configScreen;
    }
}
