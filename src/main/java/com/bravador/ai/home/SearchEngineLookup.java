/*
 * Resolves a stored engine name by comparing it, ignoring case, with each entry's storage value in
 * getEntries order. The first match wins; when none matches, Bing is returned, so the result is
 * never null.
 */
package com.bravador.ai.home;

import java.util.Iterator;

public final class SearchEngineLookup {
   public static final HomeWebBrowserSearchEngine fromStorageValue(String value) {
      Iterator iterator = HomeWebBrowserSearchEngine.getEntries().iterator();
      Object candidate;
      while (true) {
         if (!iterator.hasNext()) {
            candidate = null;
            break;
         }

         candidate = iterator.next();
         // A null value is compared as the empty string instead of being dereferenced.
         if (((HomeWebBrowserSearchEngine) candidate).getStorageValue().equalsIgnoreCase(value != null ? value : "")) {
            break;
         }
      }

      HomeWebBrowserSearchEngine engine = (HomeWebBrowserSearchEngine) candidate;
      if (engine == null) {
         engine = HomeWebBrowserSearchEngine.Bing;
      }

      return engine;
   }
}
