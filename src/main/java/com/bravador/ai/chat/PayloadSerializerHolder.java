/*
 * Returns the shared history response payload serializer instance on every call.
 */
package com.bravador.ai.chat;

public final class PayloadSerializerHolder {
   public final kotlinx.serialization.KSerializer serializer() {
      return ChatHistoryResponsePayloadSerializer.INSTANCE;
   }
}
