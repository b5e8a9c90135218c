// Stand-in for Minecraft's CommandBuildContext: registries for command arguments (none needed here).
package net.minecraft.commands;

public interface CommandBuildContext {
}
