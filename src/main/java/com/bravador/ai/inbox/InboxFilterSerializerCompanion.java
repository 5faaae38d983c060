package com.bravador.ai.inbox;

import app.serial.KSerializerType;

public final class InboxFilterSerializerCompanion {
    /**
     * Hands back InboxPageSerializer.instance, the same shared object every time.
     */
    public final KSerializerType serializer() {
        return InboxPageSerializer.instance;
    }
}
