/*
 * Runs the game server in a child JVM on a test folder and talks to its console through standard
 * input and output. send writes the given lines, then an unknown sync line, and reads until the
 * console reports the error for it. Each call therefore returns exactly what the earlier lines
 * printed, and the constructor uses the same trick to wait out startup. Standard error goes to a
 * log file, and close quits the game and asserts a clean exit.
 */
package com.lorsator.polycraft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

/** The game console started on a game folder, with the loader's agent, driven line by line as a person would. */
final class GameConsole implements AutoCloseable {
    /**
     * The console's reply to the sync line; it marks the end of one send's output.
     */
    private static final String SYNC = "error: unknown line: sync";

    private final Path logFile;
    private final Process process;
    private final BufferedReader out;
    private final Writer in;

    GameConsole(Path dir) throws IOException {
        // resolveSibling puts the log next to the game folder, named after it, rather than inside
        // it.
        this.logFile = dir.resolveSibling(dir.getFileName() + "-log.txt");
        // The child uses the same java binary and classpath as the test JVM, plus the agent jar
        // named by the polycraft.agent system property.
        this.process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("polycraft.agent"), "-cp", System.getProperty("java.class.path"),
                "net.minecraft.server.Main", dir.toString())
            .redirectError(logFile.toFile())
            .start();
        this.out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        this.in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        send();
    }

    /** Types the lines and returns what the console printed for them. */
    String send(String... lines) throws IOException {
        for (String line : lines) {
            in.write(line + "\n");
        }
        in.write("sync\n");
        in.flush();
        StringBuilder printed = new StringBuilder();
        for (String line; !SYNC.equals(line = out.readLine()); ) {
            // readLine returns null once the child's output ends; the assertion then fails with
            // the output so far and the log.
            assertNotNull(line, "the console stopped:\n" + printed + log());
            printed.append(line).append('\n');
        }
        return printed.toString();
    }

    /** What the game logged (standard error). */
    String log() throws IOException {
        return Files.readString(logFile);
    }

    static void write(Path file, String text) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes a file of the test datapack, under world/datapacks/test/data/testpack/. */
    static void pack(Path dir, String path, String json) {
        write(dir.resolve("world/datapacks/test/data/testpack").resolve(path), json);
    }

    static void shapeless(Path dir, String name, String ingredient, String result, int count) {
        pack(dir, "recipe/" + name + ".json", "{\"type\": \"minecraft:crafting_shapeless\", \"ingredients\": [\"" + ingredient
            + "\"], \"result\": {\"id\": \"" + result + "\", \"count\": " + count + "}}");
    }

    /** Two recipes turning an oak log into different results: planks_a (4 planks), then planks_b (2 bark). */
    static void conflictingPlanks(Path dir) {
        shapeless(dir, "planks_a", "minecraft:oak_log", "minecraft:oak_planks", 4);
        shapeless(dir, "planks_b", "minecraft:oak_log", "testpack:bark", 2);
    }

    @Override
    public void close() throws IOException, InterruptedException {
        in.write("quit\n");
        in.flush();
        // Reading stdout to its end before waiting lets the child finish writing instead of
        // stalling on a full pipe.
        String rest = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // waitFor returns false if the child is still running after 60 seconds.
        assertEquals(true, process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue(), rest + log());
    }
}
