// Stand-in for Minecraft's MinecraftServer: one world, its players, recipes and commands.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.crafting.RecipeManager;

import java.io.PrintStream;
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
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private RecipeManager recipeManager = new RecipeManager(List.of());

    public MinecraftServer(Path gameDir, PrintStream out) {
        this.gameDir = gameDir;
        this.out = out;
        this.overworld = new ServerLevel(this);
    }

    public Path getWorldPath() {
        return gameDir.resolve("world");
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

    /** Queues a task to run after the current step, as on the game thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    /** Prints a line of the console's output. */
    public void print(String line) {
        out.println(line);
    }
}
