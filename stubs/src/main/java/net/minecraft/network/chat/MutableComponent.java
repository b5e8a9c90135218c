// Stand-in for Minecraft's MutableComponent: a component that can take a style.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import java.util.Arrays;

import org.jspecify.annotations.Nullable;

public final class MutableComponent implements Component {
    private final @Nullable String literal;
    private final @Nullable String key;
    private final Object[] args;

    MutableComponent(@Nullable String literal, @Nullable String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** Text is printed here, so its colour is not kept. */
    public MutableComponent withStyle(ChatFormatting formatting) {
        return this;
    }

    /** The translation key, or null for literal text. */
    public @Nullable String key() {
        return key;
    }

    @Override
    public String getString() {
        if (literal != null) {
            return literal;
        }
        Object[] shown = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray();
        return String.format(Language.getInstance().getOrDefault(key), shown);
    }

    @Override
    public String toString() {
        return getString();
    }
}
