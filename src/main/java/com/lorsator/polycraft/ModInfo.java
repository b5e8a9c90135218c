/*
 * Holds the mod identifier used as the namespace for logging, registries and texture paths.
 */
package com.lorsator.polycraft;

public class ModInfo {
    public static final String MOD_ID = "polycraft";
}
