/*
 * Lazily supplies one of two values chosen by kind, building a new object on every invoke rather
 * than caching it.
 */
package com.bravador.ai.home;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

/**
 * Kind 0 supplies the tabs list serializer over HomeWebBrowserPersistedTab's (PersistedTabSerializer). Any other kind builds the search engine
 * endpoint map.
 */
public final class SearchEngineDefaults implements kotlin.jvm.functions.Function0 {
   public final int kind;

   public SearchEngineDefaults(int kind) {
      this.kind = kind;
   }

   @Override
   public Object invoke() {
      switch (kind) {
         case 0:
            return kotlinx.serialization.builtins.BuiltinSerializersKt.ListSerializer(HomeWebBrowserPersistedTab.Companion.serializer());
         default:
            Iterable entries = HomeWebBrowserSearchEngine.getEntries();
            // Capacity comes from the entry count, with 10 assumed when entries is not a
            // Collection, and is then raised to at least 16. With the three engines switched on
            // below, the computed value is under 16, so 16 is used.
            int capacity = kotlin.collections.MapsKt.mapCapacity(kotlin.collections.CollectionsKt.collectionSizeOrDefault(entries, 10));
            // A LinkedHashMap keeps the engines in getEntries order, keyed by the engine constant
            // itself.
            Map endpoints = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Object element : entries) {
               HomeWebBrowserSearchEngine engine = (HomeWebBrowserSearchEngine) element;
               SearchEngineEndpoint endpoint;
               // Baidu's endpoint uses the query parameter wd, and Google and Bing use q. An
               // engine outside these three throws NoWhenBranchMatchedException, so a new constant
               // needs a branch here.
               switch (engine) {
                  case Google:
                     endpoint = new SearchEngineEndpoint("https://www.google.com/search", "q");
                     break;
                  case Bing:
                     endpoint = new SearchEngineEndpoint("https://www.bing.com/search", "q");
                     break;
                  case Baidu:
                     endpoint = new SearchEngineEndpoint("https://www.baidu.com/s", "wd");
                     break;
                  default:
                     throw new NoWhenBranchMatchedException();
               }
               endpoints.put(element, endpoint);
            }

            return endpoints;
      }
   }
}
