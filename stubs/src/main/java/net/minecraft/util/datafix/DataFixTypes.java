// Stand-in for Minecraft's DataFixTypes: no data is upgraded here.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
