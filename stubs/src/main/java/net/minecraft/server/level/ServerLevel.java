// Stand-in for Minecraft's ServerLevel: the one world of the stand-in server, holding its block
// entities by position and its saved data.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.DimensionDataStorage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
        this.dataStorage = new DimensionDataStorage(server.getWorldPath().resolve("data"));
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public RecipeManager recipeAccess() {
        return server.getRecipeManager();
    }

    public List<ServerPlayer> players() {
        return server.getPlayers();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public FeatureFlagSet enabledFeatures() {
        // Always the stub's all-enabled set, not read from the world's settings as in the game.
        return FeatureFlagSet.ALL;
    }

    public Map<BlockPos, BlockEntity> blockEntities() {
        return blockEntities;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        // Replaces an earlier entry at this position without marking it removed, unlike the game's
        // chunk.
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }
}
