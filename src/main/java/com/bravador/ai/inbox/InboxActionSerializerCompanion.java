/*
 * Returns InboxAction's serializer by delegating to InboxAction's own companion.
 */
package com.bravador.ai.inbox;

import kotlinx.serialization.KSerializer;

public final class InboxActionSerializerCompanion {
    public final KSerializer serializer() {
        return InboxAction.Companion.serializer();
    }
}
