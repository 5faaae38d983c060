/*
 * Returns the kotlinx.serialization serializer that the imported-file class's companion provides.
 */
package com.bravador.ai.chat;

public final class ChatSerializers {
    public final kotlinx.serialization.KSerializer serializer() {
        return WechatImportFile.Companion.serializer();
    }
}
