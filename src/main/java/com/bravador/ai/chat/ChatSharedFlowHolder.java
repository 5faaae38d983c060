/*
 * Holds one process-wide state flow of Long that starts at 0 and is created when the class loads.
 * Every caller of the getter shares that same flow.
 */
package com.bravador.ai.chat;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class ChatSharedFlowHolder {
    public static final MutableStateFlow counterFlow = StateFlowKt.MutableStateFlow(0L);

    public static MutableStateFlow getCounterFlow() {
        return counterFlow;
    }
}
