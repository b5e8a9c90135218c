// Stand-in for Minecraft's PermissionSet: the permissions a command source holds.
package net.minecraft.server.permissions;

@FunctionalInterface
public interface PermissionSet {
    boolean hasPermission(Permission permission);

    /** The set of a source with this command level. */
    static PermissionSet forLevel(int level) {
        return permission -> permission instanceof Permission.HasCommandLevel has && has.level().id() <= level;
    }
}
