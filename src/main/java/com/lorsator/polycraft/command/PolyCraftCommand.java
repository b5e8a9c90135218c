/*
 * Registers the /polycraft command tree on a Brigadier dispatcher and implements each subcommand.
 * The conflicts and export branches both gather conflicts through findConflicts, which indexes the
 * server's recipe manager and filters the result by the configured recipe types and the current
 * rules' exclusions. conflicts reports them in chat, and export writes all of them as JSON beside
 * the rules config file. reload re-reads the rules config file, and reset clears stored choices
 * for the caller or, for operators, for a named player. Export, reload and resetting another
 * player are gated by isOperator.
 */
package com.lorsator.polycraft.command;

import com.lorsator.polycraft.config.PolyCraftConfig;
import com.lorsator.polycraft.core.ConflictDetector.Conflict;
import com.lorsator.polycraft.core.RecipeInfo;
import com.lorsator.polycraft.data.PolyCraftChoices;
import com.lorsator.polycraft.recipe.RecipeIndex;
import com.lorsator.polycraft.rules.PolyCraftRules;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;

/** The {@code /polycraft} command tree. */
public final class PolyCraftCommand {
    /**
     * Cap on how many conflict lines conflicts sends to chat; any conflicts beyond it are
     * summarised by a single count line.
     */
    private static final int LISTED_LINES = 20;

    /**
     * Holds only static members, so it is never instantiated.
     */
    private PolyCraftCommand() {
    }

    /**
     * The requires on the player argument gates only resetOther, so any player may still run bare
     * reset on themselves, and conflicts, with or without a mod filter, is open to every source.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("polycraft")
            .then(Commands.literal("conflicts")
                .executes(ctx -> conflicts(ctx, null))
                .then(Commands.argument("mod", StringArgumentType.word())
                    .executes(ctx -> conflicts(ctx, StringArgumentType.getString(ctx, "mod")))))
            .then(Commands.literal("export")
                .requires(PolyCraftCommand::isOperator)
                .executes(PolyCraftCommand::export))
            .then(Commands.literal("reload")
                .requires(PolyCraftCommand::isOperator)
                .executes(PolyCraftCommand::reload))
            .then(Commands.literal("reset")
                .executes(PolyCraftCommand::resetSelf)
                .then(Commands.argument("player", EntityArgument.player())
                    .requires(PolyCraftCommand::isOperator)
                    .executes(PolyCraftCommand::resetOther))));
    }

    /**
     * True when the source holds the gamemaster command permission level.
     */
    private static boolean isOperator(CommandSourceStack source) {
        return source.permissions().hasPermission(new Permission.HasCommandLevel(PermissionLevel.GAMEMASTERS));
    }

    /**
     * Builds a new index from the recipe manager on every call, so results reflect the recipes
     * loaded at the moment the command runs.
     */
    private static List<Conflict> findConflicts(CommandContext<CommandSourceStack> ctx) {
        RecipeIndex index = RecipeIndex.of(ctx.getSource().getServer().getRecipeManager());
        return index.allConflicts(PolyCraftConfig.get().recipeTypes(), PolyCraftRules.current()::isExcluded);
    }

    /**
     * A null mod means no filter. Otherwise a conflict is kept when any of its option ids starts
     * with mod plus a colon, so "create" matches "create:gear" but not "createaddon:gear". Returns
     * the number of matching conflicts, or 0 when there are none.
     */
    private static int conflicts(CommandContext<CommandSourceStack> ctx, String mod) {
        List<Conflict> all = findConflicts(ctx);
        List<Conflict> shown = mod == null
            ? all
            : all.stream()
            .filter(conflict -> conflict.options().stream().anyMatch(option -> option.id().startsWith(mod + ":")))
            .toList();

        CommandSourceStack source = ctx.getSource();
        if (shown.isEmpty()) {
            // The none key ignores the mod argument, which is null in that case; the none_for_mod
            // key receives the mod name.
            source.sendSuccess(() -> Component.translatable(
                mod == null ? "polycraft.command.conflicts.none" : "polycraft.command.conflicts.none_for_mod", mod
            ), false);
            return 0;
        }
        source.sendSuccess(() -> Component.translatable("polycraft.command.conflicts.header", shown.size()), false);
        // With 25 matches, the header reports 25, the first 20 are listed here, and the more line
        // below reports 5.
        for (Conflict conflict : shown.subList(0, Math.min(LISTED_LINES, shown.size()))) {
            String options = String.join(", ", conflict.optionIds());
            source.sendSuccess(() -> Component.translatable(
                "polycraft.command.conflicts.line", conflict.options().size(), options
            ), false);
        }
        if (shown.size() > LISTED_LINES) {
            int more = shown.size() - LISTED_LINES;
            source.sendSuccess(() -> Component.translatable("polycraft.command.conflicts.more", more), false);
        }
        // Returns the total match count rather than the number of listed lines.
        return shown.size();
    }

    /**
     * Exports every conflict with no mod filter, shaped as a groups array whose entries carry a
     * key and options of recipe, result and count.
     */
    private static int export(CommandContext<CommandSourceStack> ctx) {
        List<Conflict> all = findConflicts(ctx);
        JsonArray groups = new JsonArray();
        for (Conflict conflict : all) {
            JsonObject group = new JsonObject();
            group.addProperty("key", conflict.groupKey());
            JsonArray options = new JsonArray();
            for (RecipeInfo option : conflict.options()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("recipe", option.id());
                entry.addProperty("result", option.resultKey());
                entry.addProperty("count", option.resultCount());
                options.add(entry);
            }
            group.add("options", options);
            groups.add(group);
        }
        JsonObject root = new JsonObject();
        root.add("groups", groups);

        // resolveSibling places conflicts.json in the same directory as the rules config file.
        Path file = PolyCraftRules.configFile().resolveSibling("conflicts.json");
        try {
            Files.createDirectories(file.getParent());
            // writeString with no open options creates the file or truncates an existing one, so
            // each export replaces the previous file.
            Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(root) + "\n", StandardCharsets.UTF_8);
        } catch (IOException e) {
            // On an I/O error the exception message is shown and the command returns 0.
            ctx.getSource().sendFailure(Component.translatable("polycraft.command.export.failed", e.getMessage()));
            return 0;
        }
        // Broadcast is true here, so other operators are notified of the export.
        ctx.getSource().sendSuccess(() -> Component.translatable(
            "polycraft.command.export.done", all.size(), file.toString()
        ), true);
        return all.size();
    }

    private static int reload(CommandContext<CommandSourceStack> ctx) {
        PolyCraftRules.reloadConfigFile();
        ctx.getSource().sendSuccess(() -> Component.translatable("polycraft.command.reload.done"), true);
        return 1;
    }

    private static int resetSelf(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Throws CommandSyntaxException when the source is not a player, such as the server
        // console, and Brigadier reports it as a command error.
        ServerPlayer player = ctx.getSource().getPlayerOrException();
        // The count returned by reset is both reported and used as the command result.
        int removed = PolyCraftChoices.get(ctx.getSource().getServer()).reset(player.getUUID());
        ctx.getSource().sendSuccess(() -> Component.translatable("polycraft.command.reset.self", removed), false);
        return removed;
    }

    private static int resetOther(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // Resolves the argument to exactly one online player, or throws if it does not.
        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
        int removed = PolyCraftChoices.get(ctx.getSource().getServer()).reset(target.getUUID());
        ctx.getSource().sendSuccess(() -> Component.translatable(
            "polycraft.command.reset.other", target.getDisplayName(), removed
        ), true);
        return removed;
    }
}
