/*
 * Supplies the kotlinx serializer for AvatarFileIdRequest by returning the singleton
 * AvatarFileIdRequestSerializer.
 */
package com.bravador.ai.user;

import kotlinx.serialization.KSerializer;

public final class AvatarFileIdRequestCompanion {
    public final KSerializer serializer() {
        return AvatarFileIdRequestSerializer.INSTANCE;
    }
}
