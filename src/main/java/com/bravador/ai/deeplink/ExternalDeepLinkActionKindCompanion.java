/*
 * Returns the enum's cached serializer, building it on the first call through the shared lazy
 * delegate.
 */
package com.bravador.ai.deeplink;

public final class ExternalDeepLinkActionKindCompanion {
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) ExternalDeepLinkActionKind.cachedSerializerDelegate.getValue();
    }
}
