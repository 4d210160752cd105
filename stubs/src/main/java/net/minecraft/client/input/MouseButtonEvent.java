// Stand-in for Minecraft's MouseButtonEvent: a mouse click.
package net.minecraft.client.input;

/** A click at a position with a button (0 is the left one). */
public record MouseButtonEvent(double x, double y, int button) {
}
