package com.lorsator.polycraft.recipe;

import com.lorsator.polycraft.core.PinMap;

/** The mixed-in handle to a station's pins. */
public interface PinHolder {
    /**
     * After changing the returned map, call polycraft$pinsChanged.
     */
    PinMap polycraft$pins();

    /** Called after the pins change, so the station can persist/sync them. */
    void polycraft$pinsChanged();
}
