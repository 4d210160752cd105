// Stand-in for Minecraft's PermissionSet: what a player's command level grants.
package net.minecraft.server.permissions;

/** The permissions of a command level. */
public record PermissionSet(int level) {

    public boolean hasPermission(Permission permission) {
        return level >= permission.level();
    }
}
