// Stand-in for YetAnotherConfigLib's ListOption: a list of values, typed as comma-separated entries.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import net.minecraft.network.chat.Component;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public interface ListOption<T> extends Option<List<T>> {
    static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    record Bound<T>(Component name, OptionDescription description, Supplier<List<T>> getter, Consumer<List<T>> setter,
            Function<String, List<T>> parser) implements ListOption<T> {
    }

    final class Builder<T> {
        private Component name;
        private OptionDescription description;
        private Supplier<List<T>> getter;
        private Consumer<List<T>> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;

        public Builder<T> name(Component name) {
            this.name = name;
            return this;
        }

        public Builder<T> description(OptionDescription description) {
            this.description = description;
            return this;
        }

        /**
         * The default value is dropped in this stub; YACL's binding keeps it for resetting the
         * option.
         */
        public Builder<T> binding(List<T> defaultValue, Supplier<List<T>> getter, Consumer<List<T>> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        /** The value a newly added entry starts with; entries here are only typed, so it is not kept. */
        public Builder<T> initial(T initial) {
            return this;
        }

        public ListOption<T> build() {
            // The controller function gets null here, not an entry option, so it must not use its
            // argument.
            ControllerBuilder<T> entries = controller.apply(null);
            return new Bound<>(name, description, getter, setter, text -> text.isBlank()
                    ? List.of()
                    : Arrays.stream(text.split(",")).map(String::trim).map(entries::parse).toList());
        }
    }
}
