// Stand-in for YetAnotherConfigLib's StringControllerBuilder: free text.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public final class StringControllerBuilder implements ControllerBuilder<String> {
    /**
     * Ignores the option, unlike YetAnotherConfigLib.
     */
    public static StringControllerBuilder create(Option<String> option) {
        return new StringControllerBuilder();
    }

    @Override
    public String parse(String text) {
        return text;
    }
}
