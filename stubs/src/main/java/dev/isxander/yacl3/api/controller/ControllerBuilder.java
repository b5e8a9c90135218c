// Stand-in for YetAnotherConfigLib's ControllerBuilder: how an option's control turns typed text into a value.
package dev.isxander.yacl3.api.controller;

public interface ControllerBuilder<T> {
    T parse(String text);
}
