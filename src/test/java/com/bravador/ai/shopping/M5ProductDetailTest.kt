package com.bravador.ai.shopping

import com.bravador.ai.chat.signIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** M5: a product's detail as the search answers it: card price, price history and expected cashback. */
@RunWith(RobolectricTestRunner::class)
class M5ProductDetailTest {
    @Test
    fun readsPriceHistoryAndCashback() = runBlocking {
        val token = signIn("13800138105")
        val page = ProductSearchApi(null).fetchFilteredResults(token, "耳机", null, ProductSearchFilters()).value as ProductSearchPage
        val product = page.products.single()
        assertEquals("¥169.00起", product.displayPrice)
        val history = product.presentation!!.priceHistory!!
        assertTrue(history.isValid)
        assertEquals(listOf("¥169.00", "¥169.00"), history.rows.map { it.valueText })
        val cashback = product.presentation!!.cashback!!
        assertTrue(cashback.isValid())
        assertEquals("¥5.07", cashback.formattedAmount())
    }
}
