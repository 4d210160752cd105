// Stand-in for Minecraft's ChatFormatting: text colours and styles (the text console prints none).
package net.minecraft;

/** Text formatting codes. */
public enum ChatFormatting {
    DARK_GRAY,
    GRAY,
    YELLOW,
    UNDERLINE
}
