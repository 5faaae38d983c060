package com.bravador.ai.chat;

public final class ChatImageTemplateCategorySerializerHolder {
    /**
     * Returns the value of ChatImageTemplateCategory's cached serializer delegate, cast to kotlinx.serialization.KSerializer.
     */
    public final kotlinx.serialization.KSerializer serializer() {
        return (kotlinx.serialization.KSerializer) ChatImageTemplateCategory.$cachedSerializer$delegate.getValue();
    }
}
