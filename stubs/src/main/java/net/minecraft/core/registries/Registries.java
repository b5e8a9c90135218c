// Stand-in for Minecraft's Registries: registry keys.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registries {
    /**
     * Typed as a key of Object here, where Minecraft types it as the key of the recipe registry.
     */
    public static final ResourceKey<Object> RECIPE = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("recipe"));

    private Registries() {
    }
}
