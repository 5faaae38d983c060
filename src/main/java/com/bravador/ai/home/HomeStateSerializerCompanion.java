package com.bravador.ai.home;

public final class HomeStateSerializerCompanion {
   /**
    * Returns the shared PersistedTabSerializer instance.
    */
   public final kotlinx.serialization.KSerializer serializer() {
      return PersistedTabSerializer.INSTANCE;
   }
}
