/*
 * Binds a category and feed place to a fixed Meituan search path.
 */
package com.bravador.ai.shopping

data class MeituanSearchRequest(
    val category: String,
    val place: ShoppingFeedPlace,
) : SearchEndpoint("/api/v0/mobile/savings/products/meituan/search") {
    /**
     * The text form reports the name Local rather than the class name.
     */
    override fun toString(): String = "Local(category=$category, place=$place)"
}
