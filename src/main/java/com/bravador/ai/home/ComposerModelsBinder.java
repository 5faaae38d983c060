package com.bravador.ai.home;

public final class ComposerModelsBinder {
   /**
    * Returns the shared HomeWebBrowserPersistedStateSerializer instance.
    */
   public final f5.b_2 serializer() {
      return HomeWebBrowserPersistedStateSerializer.INSTANCE;
   }
}
