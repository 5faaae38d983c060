/*
 * Holds merged order items, the next cursor to request and the cursors already fetched.
 */
package com.bravador.ai.savings

data class Source(val items: List<SavingsOrder>, val cursor: String?, val visited: Set<String>)
