package com.bravador.ai.chat;

public final class ChatHistorySearchSerializerHolder {
    /**
     * Returns the value of ChatHistorySearchScope's cached serializer delegate, cast to f5.b_2.
     */
    public final f5.b_2 serializer() {
        return (f5.b_2) ChatHistorySearchScope.$cachedSerializer$delegate.getValue();
    }
}
