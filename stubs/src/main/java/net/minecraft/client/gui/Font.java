// Stand-in for Minecraft's Font: text metrics (six pixels a character).
package net.minecraft.client.gui;

/** The GUI font. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }
}
