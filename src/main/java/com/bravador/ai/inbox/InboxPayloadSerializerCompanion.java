package com.bravador.ai.inbox;

import kotlinx.serialization.KSerializer;

public final class InboxPayloadSerializerCompanion {
    /**
     * Hands back InboxCountsSerializer.instance, the same shared object every time.
     */
    public final KSerializer serializer() {
        return InboxCountsSerializer.instance;
    }
}
