// Stand-in for Minecraft's MinecraftServer: one world, its players, datapack recipes, commands and the
// tick loop; the world's saved data and block entities are kept as JSON under world/.
package net.minecraft.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.registry.ReloadListenerRegistry;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;
import net.minecraft.world.level.storage.ValueInput;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class MinecraftServer {
    private final Path gameDir;
    private final PrintStream out;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final ServerLevel overworld;
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private RecipeManager recipeManager = new RecipeManager(List.of());
    private int lastContainerId;

    public MinecraftServer(Path gameDir, PrintStream out) {
        this.gameDir = gameDir;
        this.out = out;
        this.overworld = new ServerLevel(this);
    }

    /** Builds the commands, loads the datapacks and the saved block entities. */
    public void start() throws IOException {
        CommandRegistrationEvent.EVENT.invoker().register(commands, new CommandBuildContext() { }, Commands.CommandSelection.INTEGRATED);
        reloadResources();
        Path saved = blockEntitiesFile();
        if (Files.exists(saved)) {
            // Block entities come back from one JSON file here, while the game keeps them as NBT
            // inside its region chunk files.
            for (JsonElement element : JsonParser.parseString(Files.readString(saved)).getAsJsonArray()) {
                JsonObject entry = element.getAsJsonObject();
                String[] pos = entry.get("pos").getAsString().split(" ");
                BlockEntity blockEntity = BlockEntityType.byName(entry.get("type").getAsString())
                        .create(new BlockPos(Integer.parseInt(pos[0]), Integer.parseInt(pos[1]), Integer.parseInt(pos[2])));
                overworld.setBlockEntity(blockEntity);
                blockEntity.loadWithComponents(new ValueInput(entry.getAsJsonObject("data")));
            }
        }
    }

    /** Reads the datapacks again: recipes, then every server data reload listener. */
    public void reloadResources() {
        // Runs at once on the calling thread and takes no pack list, whereas the game's
        // reloadResources takes the selected pack ids and completes through a CompletableFuture.
        ResourceManager resources = new ResourceManager(getWorldPath().resolve("datapacks"));
        recipeManager = RecipeManager.fromResources(resources);
        ReloadListenerRegistry.reloadServerData(resources);
        print("Loaded " + recipeManager.getRecipes().size() + " recipes");
    }

    public Path getWorldPath() {
        return gameDir.resolve("world");
    }

    private Path blockEntitiesFile() {
        return getWorldPath().resolve("block_entities.json");
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** The player of that name, joining them first if they are new. */
    public ServerPlayer getOrJoin(String name) {
        for (ServerPlayer player : players) {
            if (player.getScoreboardName().equals(name)) {
                return player;
            }
        }
        ServerPlayer player = new ServerPlayer(this, name);
        players.add(player);
        print(name + " joined the game");
        return player;
    }

    public int nextContainerId() {
        // One counter for the whole server that keeps rising, while the game counts per player in
        // ServerPlayer and wraps back to 1 after 100.
        return ++lastContainerId;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    public void runCommand(CommandSourceStack source, String command) {
        try {
            commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            print("error: " + e.getMessage());
        }
        runTasks();
    }

    /** One tick: each player's tick, then each block entity's, then the queued tasks. */
    public void tick() {
        for (ServerPlayer player : players) {
            TickEvent.PLAYER_POST.invoker().tick(player);
        }
        // Only furnaces and campfires are ticked here, with no other level or entity work, whereas
        // the game ticks every ticking block entity through its level.
        for (BlockEntity blockEntity : List.copyOf(overworld.blockEntities().values())) {
            if (blockEntity instanceof AbstractFurnaceBlockEntity furnace) {
                AbstractFurnaceBlockEntity.serverTick(overworld, furnace.getBlockPos(), furnace.getBlockState(), furnace);
            } else if (blockEntity instanceof CampfireBlockEntity campfire) {
                CampfireBlockEntity.cookTick(overworld, campfire.getBlockPos(), campfire.getBlockState(), campfire, campfire.quickCheck);
            }
        }
        runTasks();
    }

    /** Queues a task to run after the current step, as on the game thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    /** Writes the saved data that changed and every block entity. */
    public void save() throws IOException {
        overworld.getDataStorage().saveAndJoin();
        JsonArray saved = new JsonArray();
        overworld.blockEntities().forEach((pos, blockEntity) -> {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", blockEntity.getType().name());
            entry.addProperty("pos", pos.toString());
            entry.add("data", blockEntity.saveWithoutMetadata().json());
            saved.add(entry);
        });
        Files.createDirectories(getWorldPath());
        Files.writeString(blockEntitiesFile(), new GsonBuilder().setPrettyPrinting().create().toJson(saved));
    }

    /** Prints a line of the console's output. */
    public void print(String line) {
        out.println(line);
    }
}
