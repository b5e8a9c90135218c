// Stand-in for Minecraft's FeatureFlagSet: every feature is enabled here.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    public static final FeatureFlagSet ALL = new FeatureFlagSet();

    private FeatureFlagSet() {
    }
}
