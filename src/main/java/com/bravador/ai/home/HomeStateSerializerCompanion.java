/*
 * Exposes a single stateless accessor that defers to HomeWebBrowserPersistedTab.Companion.
 */
package com.bravador.ai.home;

public final class HomeStateSerializerCompanion {
   /**
    * Returns HomeWebBrowserPersistedTab's serializer (PersistedTabSerializer).
    */
   public final kotlinx.serialization.KSerializer serializer() {
      return HomeWebBrowserPersistedTab.Companion.serializer();
   }
}
