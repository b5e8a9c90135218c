// Stand-in for YetAnotherConfigLib's TickBoxControllerBuilder: on or off.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class TickBoxControllerBuilder implements ControllerBuilder<Boolean> {
    /**
     * Ignores the option that YetAnotherConfigLib binds to.
     */
    public static TickBoxControllerBuilder create(Option<Boolean> option) {
        return new TickBoxControllerBuilder();
    }

    @Override
    public Boolean parse(String text) {
        if (!text.equals("true") && !text.equals("false")) {
            throw new IllegalArgumentException("A tick box is true or false: " + text);
        }
        return Boolean.parseBoolean(text);
    }
}
