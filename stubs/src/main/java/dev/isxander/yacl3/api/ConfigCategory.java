// Stand-in for YetAnotherConfigLib's ConfigCategory: a named group of options.
package dev.isxander.yacl3.api;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public record ConfigCategory(Component name, List<Option<?>> options) {
    public static Builder createBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Component name;
        private final List<Option<?>> options = new ArrayList<>();

        public Builder name(Component name) {
            this.name = name;
            return this;
        }

        public Builder option(Option<?> option) {
            options.add(option);
            return this;
        }

        /**
         * Builds even without a name, which YetAnotherConfigLib requires.
         */
        public ConfigCategory build() {
            return new ConfigCategory(name, List.copyOf(options));
        }
    }
}
