package com.bravador.ai.inbox;

import app.serial.KSerializerType;

public final class InboxItemSerializerCompanion {
    /**
     * Hands back InboxCategorySerializer.serializer, the same shared object every time.
     */
    public final KSerializerType serializer() {
        return InboxCategorySerializer.serializer;
    }
}
