// Stand-in for Minecraft's GuiEventListener: something on a screen that takes input.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.MouseButtonEvent;

/** Takes mouse input. */
public interface GuiEventListener {

    default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        return false;
    }
}
