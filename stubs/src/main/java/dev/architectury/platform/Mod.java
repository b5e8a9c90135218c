// Stand-in for Architectury's Mod: a loaded mod's metadata.
package dev.architectury.platform;

public interface Mod {
    String getName();
}
