// Stand-in for Minecraft's LayoutSettings: how a layout places its children.
package net.minecraft.client.gui.layouts;

/** Placement settings. */
public class LayoutSettings {
    boolean centerHorizontally;

    public LayoutSettings alignHorizontallyCenter() {
        centerHorizontally = true;
        return this;
    }
}
