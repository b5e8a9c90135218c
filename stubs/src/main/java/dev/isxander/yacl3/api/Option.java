// Stand-in for YetAnotherConfigLib's Option: a named value bound to a getter and setter, changed
// through its control's text.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import net.minecraft.network.chat.Component;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public interface Option<T> {
    Component name();

    OptionDescription description();

    Supplier<T> getter();

    Consumer<T> setter();

    Function<String, T> parser();

    static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    default T value() {
        return getter().get();
    }

    /** Sets the value from the text typed into its control. */
    default void setFromText(String text) {
        setter().accept(parser().apply(text));
    }

    record Bound<T>(Component name, OptionDescription description, Supplier<T> getter, Consumer<T> setter,
            Function<String, T> parser) implements Option<T> {
    }

    final class Builder<T> {
        private Component name;
        private OptionDescription description;
        private Supplier<T> getter;
        private Consumer<T> setter;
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
         * The default value is dropped in this stub; YACL's binding keeps it so the option can be
         * reset to it.
         */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Option<T> build() {
            ControllerBuilder<T>[] built = new ControllerBuilder[1];
            Option<T> option = new Bound<>(name, description, getter, setter, text -> built[0].parse(text));
            built[0] = controller.apply(option);
            return option;
        }
    }
}
