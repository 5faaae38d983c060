package com.bravador.ai.home;

public final class HomeStateSerializerCompanion {
   /**
    * Returns the shared PersistedTabSerializer instance.
    */
   public final f5.b_2 serializer() {
      return PersistedTabSerializer.INSTANCE;
   }
}
