package com.bravador.ai.inbox;

import kotlinx.serialization.KSerializer;

public final class InboxMessageSerializerCompanion {
    /**
     * Hands back InboxMessage's plugin serializer, the same shared object every time.
     */
    public final KSerializer serializer() {
        return InboxMessage.Companion.serializer();
    }
}
