package com.dalberel.client;

import com.dalberel.ClientRandomizerState;
import com.dalberel.net.ERNetwork;
import com.dalberel.net.RequestSyncPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * Client-only glue: the keybind category and keybind, the keybind handler, and the registration
 * of {@link RandomizerScreen} as the mod's config screen. Subscribed on {@code Dist.CLIENT} only.
 */
@Mod.EventBusSubscriber(modid = "everything_randomizer", value = Dist.CLIENT)
public final class ERClientEvents {

    /**
     * The category is registered once, when this class is loaded, and is shared by every keybind
     * that names it.
     */
    public static final KeyMapping.Category KEY_CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("everything_randomizer", "main"));

    /**
     * R is only the default key. The binding counts only after it is registered in
     * onRegisterKeyMappings.
     */
    public static final KeyMapping OPEN_MENU = new KeyMapping(
            "key.everything_randomizer.open_menu", GLFW.GLFW_KEY_R, KEY_CATEGORY);

    /**
     * End time (epoch millis) for a pending "open the menu" request after the keybind found us
     * unsynced. Set one-shot and cleared on use.
     */
    private static long pendingMenuOpenUntil;

    private ERClientEvents() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(OPEN_MENU);
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        ScreenNav.init();
        // Register the menu as the mod's config screen.
        MinecraftForge.registerConfigScreen(RandomizerScreen::new);
        // When the cached mirror changes (including after a resync) and the visible menu is ours,
        // refresh it so it reflects the new state.
        ClientRandomizerState.setListener(() -> {
            // While our menu is showing, a state change only refreshes it. The return stops the
            // pending-open branch below from stacking a second menu on top.
            Minecraft mc = Minecraft.getInstance();
            Screen s = ScreenNav.current(mc);
            if (s instanceof RandomizerScreen rs) {
                rs.onStateUpdated();
                return;
            }
            // No menu open and one was pending: open it now that the mirror has arrived.
            // Only open while no other screen is showing, so a resync never pulls a screen
            // out from under the user.
            if (System.currentTimeMillis() < pendingMenuOpenUntil
                    && ScreenNav.current(mc) == null && mc.player != null && ClientRandomizerState.canEdit()) {
                // Cleared before opening, so a later state update inside the same 2-second window
                // cannot open a second menu.
                pendingMenuOpenUntil = 0L;
                ScreenNav.setScreen(mc, new RandomizerScreen(null));
            }
        });
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Dropping the cached mirror on logout makes the next server start unsynced, so its first
        // keypress asks for a fresh sync.
        ClientRandomizerState.reset();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // The loop drains every queued press in one tick. Presses while no player exists or any
        // screen is open are consumed and dropped.
        while (OPEN_MENU.consumeClick()) {
            if (mc.player == null || ScreenNav.current(mc) != null) {
                continue;
            }
            // A synced client that cannot edit also takes the request path. The listener still
            // checks canEdit, so no menu opens for it.
            if (ClientRandomizerState.isSynced() && ClientRandomizerState.canEdit()) {
                ScreenNav.setScreen(mc, new RandomizerScreen(null));
            } else {
                // Unsynced: request the state and open once it arrives.
                pendingMenuOpenUntil = System.currentTimeMillis() + 2000L; // one-shot, self-clearing
                ERNetwork.CHANNEL.send(new RequestSyncPacket(), PacketDistributor.SERVER.noArg());
            }
        }
    }
}
