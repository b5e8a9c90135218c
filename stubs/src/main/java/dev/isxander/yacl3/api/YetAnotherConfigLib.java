// Stand-in for YetAnotherConfigLib's YetAnotherConfigLib: a config screen's title, categories and save action.
package dev.isxander.yacl3.api;

import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public record YetAnotherConfigLib(Component title, List<ConfigCategory> categories, Runnable saveFunction) {
    public static Builder createBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private Component title;
        private final List<ConfigCategory> categories = new ArrayList<>();
        private Runnable save = () -> { };

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        public Builder category(ConfigCategory category) {
            categories.add(category);
            return this;
        }

        public Builder save(Runnable save) {
            this.save = save;
            return this;
        }

        /**
         * Builds with a null title or no categories, both of which YetAnotherConfigLib rejects.
         */
        public YetAnotherConfigLib build() {
            return new YetAnotherConfigLib(title, List.copyOf(categories), save);
        }
    }
}
