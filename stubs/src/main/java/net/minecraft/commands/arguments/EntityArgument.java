// Stand-in for Minecraft's EntityArgument: a player named by their name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public final class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {
    }

    public static EntityArgument player() {
        return new EntityArgument();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String wanted = context.getArgument(name, String.class);
        return context.getSource().getServer().getPlayers().stream()
                .filter(player -> player.getScoreboardName().equals(wanted))
                .findFirst()
                .orElseThrow(() -> new CommandSyntaxException("No player was found"));
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Accepts only a plain name of 1 to 16 word characters; the game's argument also takes
        // selectors such as @p.
        if (!word.matches("[A-Za-z0-9_]{1,16}")) {
            throw new CommandSyntaxException("Invalid name: " + word);
        }
        return word;
    }
}
