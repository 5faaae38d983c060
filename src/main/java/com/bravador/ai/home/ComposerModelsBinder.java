/*
 * Hands out the shared HomeWebBrowserPersistedStateSerializer instance and keeps no state of its
 * own.
 */
package com.bravador.ai.home;

public final class ComposerModelsBinder {
   public final kotlinx.serialization.KSerializer serializer() {
      return HomeWebBrowserPersistedStateSerializer.INSTANCE;
   }
}
