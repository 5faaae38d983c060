/*
 * Supplies the ExternalDeepLinkActionKind serializer on demand. Index 0 reads the cached
 * serializer through the companion, and any other index builds a fresh one with createSerializer.
 */
package com.bravador.ai.deeplink;

import kotlin.jvm.functions.Function0;

public final class DeepLinkActionKindSerializerLambda implements Function0 {
    public final int switchIndex;

    public DeepLinkActionKindSerializerLambda(int switchIndex) {
        this.switchIndex = switchIndex;
    }

    @Override
    public final Object invoke() {
        switch (switchIndex) {
            case 0:
                return ExternalDeepLinkActionKind.Companion.serializer();
            default:
                return ExternalDeepLinkActionKind.createSerializer();
        }
    }
}
