// Stand-in for Architectury's Event: listeners called in order through one invoker; a listener whose
// EventResult interrupts stops the others.
package dev.architectury.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    @SuppressWarnings("unchecked")
    Event(Class<T> type) {
        invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            for (T listener : listeners) {
                Object result;
                try {
                    result = method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // Every event in this stub stops at an interrupting EventResult, as Architectury's
                // createEventResult does; its createLoop runs every listener.
                if (result instanceof EventResult eventResult && eventResult.interruptsFurtherEvaluation()) {
                    return result;
                }
            }
            return method.getReturnType() == EventResult.class ? EventResult.pass() : null;
        });
    }

    public T invoker() {
        return invoker;
    }

    public void register(T listener) {
        listeners.add(listener);
    }
}
