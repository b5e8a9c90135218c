// Stand-in for the game's launcher and its console: starts the mods' entrypoints and the server on a
// game folder (default run/), then reads one line at a time from standard input (see README). The
// client belongs to the first player, Dev; it runs in the same process, as in single player.
package net.minecraft.server;

import com.lorsator.lib.config.YaclConfig;
import dev.architectury.event.events.client.ClientGuiEvent;
import dev.architectury.event.events.client.ClientScreenInputEvent;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.ModList;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.CrafterMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.CrafterBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

public final class Main {
    private static final CrafterBlock CRAFTER = new CrafterBlock();

    private final MinecraftServer server;
    private final ServerLevel level;
    private ServerPlayer player;
    private AbstractContainerScreen<?> screen;
    private int mouseX;
    private int mouseY;

    private Main(MinecraftServer server) {
        this.server = server;
        this.level = server.overworld();
        this.player = server.getOrJoin("Dev");
        Minecraft.getInstance().player = player;
    }

    public static void main(String[] args) throws IOException {
        // The first argument is taken as the game folder; the game's own Main reads named options
        // such as --nogui instead.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        System.setProperty("fabric.gameDir", gameDir.toString());
        // Runs main and then client entrypoints in one process before the server exists; on a real
        // dedicated server Fabric Loader runs main entrypoints and never client ones.
        ModList.invokeEntrypoints("main", ModInitializer.class, ModInitializer::onInitialize);
        ModList.invokeEntrypoints("client", ClientModInitializer.class, ClientModInitializer::onInitializeClient);
        MinecraftServer server = new MinecraftServer(gameDir, System.out);
        server.start();
        Main console = new Main(server);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Each line runs on this thread and queued tasks are drained after it; quit or end of
        // input stops and saves, where the game's console uses its stop command.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                console.run(line.trim());
            } catch (RuntimeException e) {
                server.print("error: " + e);
            }
            server.runTasks();
        }
        server.save();
        server.print("Saved the world");
    }

    private void run(String line) {
        String[] w = line.split(" +");
        if (line.isEmpty()) {
            return;
        }
        if (line.startsWith("/")) {
            server.runCommand(new CommandSourceStack(server, player, player.permissionLevel()), line.substring(1));
            return;
        }
        switch (w[0]) {
            case "as" -> player = server.getOrJoin(w[1]);
            case "op" -> server.getOrJoin(w[1]).setPermissionLevel(Integer.parseInt(w[2]));
            case "console" -> server.runCommand(server.createCommandSourceStack(), line.substring("console ".length()));
            case "open" -> open(w[1], w.length > 4 ? pos(w, 2) : new BlockPos(0, 0, 0));
            case "put" -> put(Integer.parseInt(w[1]), w[2].equals("-") ? ItemStack.EMPTY
                    : new ItemStack(Item.byName(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1));
            case "book" -> ((RecipeBookMenu) player.containerMenu).handlePlacement(false, false,
                    server.getRecipeManager().byKey(ResourceKey.create(Registries.RECIPE, Identifier.parse(w[1])))
                            .orElseThrow(() -> new IllegalArgumentException("No recipe " + w[1])),
                    level, player.getInventory());
            case "click" -> click(Integer.parseInt(w[1]), Integer.parseInt(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 0);
            case "scroll" -> scroll(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Double.parseDouble(w[3]));
            case "key" -> key(Integer.parseInt(w[1]));
            case "show" -> show();
            case "tick" -> {
                // Time moves only when asked, one server tick per count, whereas the game's server
                // ticks by itself twenty times a second.
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                    server.tick();
                }
            }
            case "campfire" -> {
                CampfireBlockEntity campfire = blockEntity(BlockEntityType.CAMPFIRE, pos(w, 1));
                boolean placed = campfire.placeFood(level, new ItemStack(Item.byName(w[4])));
                server.print("campfire at " + campfire.getBlockPos() + (placed ? " cooks " : " cannot cook ") + w[4]);
            }
            case "redstone" -> CRAFTER.dispenseFrom(null, level, pos(w, 1));
            case "config" -> config(w);
            case "close" -> close();
            case "reload" -> server.reloadResources();
            default -> server.print("error: unknown line: " + line);
        }
    }

    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    /** The block entity of that type at the position, placed there if there is none. */
    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> T blockEntity(BlockEntityType<T> type, BlockPos pos) {
        BlockEntity found = level.getBlockEntity(pos);
        if (found == null || found.getType() != type) {
            found = type.create(pos);
            level.setBlockEntity(found);
        }
        return (T) found;
    }

    private boolean client() {
        return player == Minecraft.getInstance().player;
    }

    private void open(String station, BlockPos pos) {
        close();
        int id = server.nextContainerId();
        AbstractContainerMenu menu = switch (station) {
            case "crafting_table" -> new CraftingMenu(id, player);
            case "smithing_table" -> new SmithingMenu(id, player);
            case "crafter" -> new CrafterMenu(id, player, blockEntity(BlockEntityType.CRAFTER, pos));
            case "furnace", "blast_furnace", "smoker" -> new FurnaceMenu(id,
                    (AbstractFurnaceBlockEntity) blockEntity(BlockEntityType.byName(station), pos));
            default -> throw new IllegalArgumentException("No station " + station);
        };
        player.containerMenu = menu;
        server.print(player.getScoreboardName() + " opened " + station + " (menu " + id + ")");
        if (client()) {
            screen = new AbstractContainerScreen<>(menu);
            ClientGuiEvent.INIT_POST.invoker().init(screen, new ClientGuiEvent.ScreenAccess() { });
        }
    }

    private void close() {
        if (player.containerMenu != player.inventoryMenu) {
            player.containerMenu = player.inventoryMenu;
            if (client()) {
                screen = null;
            }
        }
    }

    private void put(int slot, ItemStack stack) {
        AbstractContainerMenu menu = player.containerMenu;
        menu.setCarried(stack);
        menu.clicked(slot, 0, ContainerInput.PICKUP, player);
        if (!menu.getCarried().isEmpty()) {
            server.print(player.getScoreboardName() + " took " + menu.getCarried());
            menu.setCarried(ItemStack.EMPTY);
        }
    }

    private AbstractContainerScreen<?> screen() {
        if (screen == null || !client()) {
            throw new IllegalStateException("No screen is open on the client");
        }
        return screen;
    }

    private void click(int x, int y, int button) {
        mouseX = x;
        mouseY = y;
        if (!ClientScreenInputEvent.MOUSE_CLICKED_PRE.invoker().mouseClicked(Minecraft.getInstance(), screen(), new MouseButtonEvent(x, y, button), false)
                .interruptsFurtherEvaluation()) {
            server.print("the screen takes the click");
        }
    }

    private void scroll(int x, int y, double amount) {
        mouseX = x;
        mouseY = y;
        if (!ClientScreenInputEvent.MOUSE_SCROLLED_PRE.invoker().mouseScrolled(Minecraft.getInstance(), screen(), x, y, 0, amount)
                .interruptsFurtherEvaluation()) {
            server.print("the screen takes the scroll");
        }
    }

    private void key(int code) {
        if (ClientScreenInputEvent.KEY_PRESSED_PRE.invoker().keyPressed(Minecraft.getInstance(), screen(), new KeyEvent(code, 0, 0))
                .interruptsFurtherEvaluation()) {
            return;
        }
        if (code == 256) {
            close();
            server.print("the screen closed");
        } else {
            server.print("the screen takes the key");
        }
    }

    private void show() {
        AbstractContainerMenu menu = player.containerMenu;
        for (int i = 0; i < menu.slots.size(); i++) {
            if (!menu.getSlot(i).getItem().isEmpty()) {
                server.print("slot " + i + ": " + menu.getSlot(i).getItem());
            }
        }
        if (client() && screen != null) {
            ClientGuiEvent.RENDER_POST.invoker().render(screen, new GuiGraphicsExtractor(call -> server.print("draw " + call)), mouseX, mouseY, 0);
        }
    }

    private void config(String[] w) {
        YetAnotherConfigLib screen = YaclConfig.byId(w[1])
                .orElseThrow(() -> new IllegalArgumentException("No config screen for " + w[1]))
                .generateScreen();
        if (w.length > 2) {
            option(screen, w[2]).setFromText(String.join(" ", Arrays.copyOfRange(w, 3, w.length)));
            screen.saveFunction().run();
        }
        server.print(screen.title().getString());
        for (ConfigCategory category : screen.categories()) {
            server.print("  " + category.name().getString());
            for (Option<?> option : category.options()) {
                server.print("    " + name(option) + " - " + option.name().getString() + ": " + option.value());
            }
        }
    }

    /** An option is named on the console by the last part of its name's translation key. */
    private static String name(Option<?> option) {
        String key = ((MutableComponent) option.name()).key();
        return key.substring(key.lastIndexOf('.') + 1);
    }

    private static Option<?> option(YetAnotherConfigLib screen, String name) {
        return screen.categories().stream().flatMap(category -> category.options().stream())
                .filter(option -> name(option).equals(name))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No option " + name));
    }
}
