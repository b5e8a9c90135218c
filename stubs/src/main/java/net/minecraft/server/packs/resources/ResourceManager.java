// Stand-in for Minecraft's ResourceManager: the server data of every datapack folder under
// world/datapacks, read as data/<namespace>/<path>.
package net.minecraft.server.packs.resources;

import net.minecraft.resources.Identifier;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class ResourceManager {
    private final Path datapacks;

    public ResourceManager(Path datapacks) {
        this.datapacks = datapacks;
    }

    /** Every file under data/<namespace>/<path>/ of each pack, in pack name order; a later pack replaces an earlier one's file. */
    public Map<Identifier, Resource> listResources(String path, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new LinkedHashMap<>();
        // Only folder packs under world/datapacks are read, in name order, whereas the game also
        // includes its built-in vanilla data and zip packs, ordered by the selected pack list.
        for (Path data : sorted(datapacks).stream().map(pack -> pack.resolve("data")).toList()) {
            for (Path namespace : sorted(data)) {
                Path folder = namespace.resolve(path);
                if (!Files.isDirectory(folder)) {
                    continue;
                }
                try (Stream<Path> files = Files.walk(folder)) {
                    for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                        String relative = namespace.relativize(file).toString().replace('\\', '/');
                        Identifier id = Identifier.tryParse(namespace.getFileName() + ":" + relative);
                        if (id != null && filter.test(id)) {
                            found.put(id, new Resource(file));
                        }
                    }
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        }
        return found;
    }

    private static List<Path> sorted(Path folder) {
        if (!Files.isDirectory(folder)) {
            return List.of();
        }
        try (Stream<Path> children = Files.list(folder)) {
            return children.filter(Files::isDirectory).sorted().toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
