package com.bravador.ai.deeplink;

public final class ExternalDeepLinkActionKindCompanion {
    public final f5.b_2 serializer() {
        // Goes through the lazy delegate: the first call builds the serializer and later calls
        // reuse it.
        return (f5.b_2) ExternalDeepLinkActionKind.cachedSerializerDelegate.getValue();
    }
}
