/*
 * Plain voucher title holding an optional quantity text and a name.
 */
package com.bravador.ai.shopping

data class ShoppingVoucherTitle(val quantity: String?, val name: String)
