/*
 * Checked exception meaning a stable device ID is unavailable. It always carries the same fixed
 * message and no cause.
 */
package com.bravador.ai.device;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class StableDeviceIdUnavailableException extends Exception {
    public static final int $stable = 8;

    public StableDeviceIdUnavailableException() {
        super("Stable device ID unavailable");
    }
}
