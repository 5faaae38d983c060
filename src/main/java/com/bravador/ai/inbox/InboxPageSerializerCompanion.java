package com.bravador.ai.inbox;

import kotlinx.serialization.KSerializer;

public final class InboxPageSerializerCompanion {
    /**
     * Hands back InboxPageSerializer.INSTANCE, the same shared object every time.
     */
    public final KSerializer serializer() {
        return InboxPageSerializer.INSTANCE;
    }
}
