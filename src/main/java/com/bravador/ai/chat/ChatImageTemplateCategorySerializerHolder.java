package com.bravador.ai.chat;

public final class ChatImageTemplateCategorySerializerHolder {
    /**
     * Returns the value of ChatImageTemplateCategory's cached serializer delegate, cast to f5.b_2.
     */
    public final f5.b_2 serializer() {
        return (f5.b_2) ChatImageTemplateCategory.$cachedSerializer$delegate.getValue();
    }
}
