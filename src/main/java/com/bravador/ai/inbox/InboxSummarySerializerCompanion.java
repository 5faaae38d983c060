package com.bravador.ai.inbox;

import app.serial.KSerializerType;

public final class InboxSummarySerializerCompanion {
    /**
     * Hands back InboxMessageSerializer.instance, the same shared object every time.
     */
    public final KSerializerType serializer() {
        return InboxMessageSerializer.instance;
    }
}
