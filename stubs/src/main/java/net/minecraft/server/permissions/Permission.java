// Stand-in for Minecraft's Permission: a permission that needs a command level.
package net.minecraft.server.permissions;

/** A permission, granted from {@code level} up. */
public record Permission(int level) {
}
