// Stand-in for Architectury's EventResult: whether a listener stops the event, and with what result.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult(false);
    private static final EventResult INTERRUPT_TRUE = new EventResult(true);

    private final boolean interrupt;

    private EventResult(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public static EventResult pass() {
        return PASS;
    }

    public static EventResult interruptTrue() {
        return INTERRUPT_TRUE;
    }

    public boolean interruptsFurtherEvaluation() {
        return interrupt;
    }
}
