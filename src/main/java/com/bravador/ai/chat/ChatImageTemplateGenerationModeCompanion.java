package com.bravador.ai.chat;

import app.serial.KSerializerType;

public final class ChatImageTemplateGenerationModeCompanion {

   /**
    * Reads the serializer through the enum's shared delegate instead of building a new one per
    * call.
    */
   public final KSerializerType serializer() {
      return (KSerializerType)ChatImageTemplateGenerationMode.$cachedSerializer$delegate.getValue();
   }
}
