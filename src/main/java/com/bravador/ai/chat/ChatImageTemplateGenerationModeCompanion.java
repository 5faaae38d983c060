/*
 * Returns the serializer cached in ChatImageTemplateGenerationMode's delegate, cast to
 * KSerializer.
 */
package com.bravador.ai.chat;

import kotlinx.serialization.KSerializer;

public final class ChatImageTemplateGenerationModeCompanion {

   public final KSerializer serializer() {
      return (KSerializer)ChatImageTemplateGenerationMode.$cachedSerializer$delegate.getValue();
   }
}
