package com.bravador.ai.inbox;

import kotlinx.serialization.KSerializer;

public final class InboxItemSerializerCompanion {
    /**
     * Hands back InboxCategorySerializer.serializer, the same shared object every time.
     */
    public final KSerializer serializer() {
        return InboxCategorySerializer.serializer;
    }
}
