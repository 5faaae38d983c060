package com.bravador.ai.inbox;

import kotlinx.serialization.KSerializer;

public final class InboxCategorySerializerCompanion {
    /**
     * Hands back InboxCategory's plugin serializer, the same shared object every time.
     */
    public final KSerializer serializer() {
        return InboxCategory.Companion.serializer();
    }
}
