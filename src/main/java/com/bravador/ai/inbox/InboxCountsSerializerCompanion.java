package com.bravador.ai.inbox;

import kotlinx.serialization.KSerializer;

public final class InboxCountsSerializerCompanion {
    /**
     * Hands back InboxCounts's plugin serializer, the same shared object every time.
     */
    public final KSerializer serializer() {
        return InboxCounts.Companion.serializer();
    }
}
