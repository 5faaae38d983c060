package com.bravador.ai.chat;

public final class ChatHistorySearchSerializerHolder {
    /**
     * Returns the value of ChatHistorySearchScope's cached serializer delegate, cast to kotlinx.serialization.KSerializer.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) ChatHistorySearchScope.$cachedSerializer$delegate.getValue();
    }
}
