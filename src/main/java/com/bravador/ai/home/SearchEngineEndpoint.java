package com.bravador.ai.home;

import java.net.URI;
import java.util.Locale;

public final class SearchEngineEndpoint {
   public final String rawUrl;
   public final String queryParam;
   public final URI uri;
   public final String host;
   public final String bareHost;

   public SearchEngineEndpoint(String rawUrl, String queryParam) {
      this.rawUrl = rawUrl;
      this.queryParam = queryParam;
      URI parsed;
      // Any parse failure leaves uri null instead of throwing, and host then falls back to the
      // empty string.
      try {
         parsed = new URI(rawUrl);
      } catch (Throwable exception) {
         parsed = null;
      }

      String lowerHost = null;
      this.uri = parsed;
      if (this.uri != null) {
         String rawHost = this.uri.getHost();
         if (rawHost != null) {
            // Locale.ROOT keeps lower-casing independent of the device language.
            lowerHost = rawHost.toLowerCase(Locale.ROOT);
         }
      }

      this.host = lowerHost == null ? "" : lowerHost;
      this.bareHost = kotlin.text.StringsKt.removePrefix(this.host, "www.");
   }
}
