/*
 * Declares three coroutine-style calls. Each takes a Continuation last and returns Object, which
 * is either the result or the coroutine suspension marker.
 */
package com.bravador.ai.shopping;

import kotlin.coroutines.Continuation;

public interface ShoppingSearchApi {
    Object fetchFilteredResults(String str, String str2, String str3, ProductSearchFilters productSearchFilters, Continuation continuation);

    Object loadSettings(Continuation continuation);

    Object searchProducts(String str, String str2, boolean z, Continuation continuation);
}
