// Stand-in for Minecraft's Tooltip: hover text for a widget.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Hover text. */
public record Tooltip(Component message) {

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }
}
