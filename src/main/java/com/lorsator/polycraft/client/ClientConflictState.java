package com.lorsator.polycraft.client;

import com.lorsator.polycraft.network.ConflictOptionsPayload;

import org.jspecify.annotations.Nullable;

/** The last conflict payload the server sent for the open menu, as seen by this player. */
public final class ClientConflictState {
    /**
     * Volatile, so a write on one thread is seen by reads on another. forContainer copies it to a
     * local before testing, so it checks and returns one payload.
     */
    private static volatile ConflictOptionsPayload current;

    private ClientConflictState() {
    }

    public static void set(ConflictOptionsPayload payload) {
        current = payload;
    }

    /** The payload for an open menu, or null when none has arrived, it belongs to another menu, or it is empty. */
    public static @Nullable ConflictOptionsPayload forContainer(int containerId) {
        ConflictOptionsPayload payload = current;
        return payload != null && payload.containerId() == containerId && !payload.isEmpty() ? payload : null;
    }

    public static void clear() {
        current = null;
    }
}
