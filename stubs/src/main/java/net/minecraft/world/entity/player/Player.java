// Stand-in for Minecraft's Player: a named player with an open menu; no body, no world position.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class Player {
    private final String name;
    private final UUID uuid;
    private final Inventory inventory = new Inventory(this);
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(String name) {
        this.name = name;
        // Always the offline-mode UUID derived from the name, while the game uses the UUID of the
        // player's profile.
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public abstract Level level();

    public UUID getUUID() {
        return uuid;
    }

    public String getScoreboardName() {
        return name;
    }

    public Component getDisplayName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }
}
