package com.bravador.ai.inbox;

import kotlinx.serialization.KSerializer;

public final class InboxSummarySerializerCompanion {
    /**
     * Hands back InboxMessageSerializer.instance, the same shared object every time.
     */
    public final KSerializer serializer() {
        return InboxMessageSerializer.instance;
    }
}
