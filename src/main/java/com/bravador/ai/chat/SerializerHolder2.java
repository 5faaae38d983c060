/*
 * Returns the serializer from the import status type's companion on each call.
 */
package com.bravador.ai.chat;

public final class SerializerHolder2 {
   public final kotlinx.serialization.KSerializer serializer() {
      return WechatImportStatus.Companion.serializer();
   }
}
