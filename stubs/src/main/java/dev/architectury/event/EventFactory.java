// Stand-in for Architectury's EventFactory.
package dev.architectury.event;

public final class EventFactory {
    private EventFactory() {
    }

    /** An event of the listener type T, found from the empty array that Java makes for the varargs. */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public static <T> Event<T> createLoop(T... typeGetter) {
        return new Event<>((Class<T>) typeGetter.getClass().getComponentType());
    }
}
