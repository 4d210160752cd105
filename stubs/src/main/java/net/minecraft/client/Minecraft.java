// Stand-in for Minecraft's client: the world and player it is in and the open screen (the 26.1
// shape, with screen and setScreen on Minecraft itself). No rendering.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.jspecify.annotations.Nullable;

/** The client. */
public class Minecraft {
    /** A tall window, so that every row of the stand-in's short lists is on screen. */
    private static final int GUI_WIDTH = 480;
    private static final int GUI_HEIGHT = 1000;
    private static final Minecraft INSTANCE = new Minecraft();

    public @Nullable ClientLevel level;
    public @Nullable LocalPlayer player;
    public @Nullable Screen screen;
    public final Font font = new Font();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens {@code screen} (initialized for the window), or closes the open one when null. */
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }
}
