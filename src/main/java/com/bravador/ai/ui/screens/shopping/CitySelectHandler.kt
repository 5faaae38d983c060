/*
 * Applies a chosen city by passing it to the store's select and hiding the picker through the
 * visible state.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState
import com.bravador.ai.shopping.ShoppingFeedCity
import com.bravador.ai.shopping.ShoppingFeedLocationStore

internal class CitySelectHandler(
    private val viewModel: ShoppingFeedLocationStore,
    private val visibleState: MutableState<Boolean>,
    private val kind: Int,
) : (ShoppingFeedCity) -> Unit {
        override fun invoke(city: ShoppingFeedCity) {
            // Both branches do the same two steps; kind only sets their order, 0 selecting before
            // hiding and any other value hiding first.
            when (kind) {
                0 -> {
                viewModel.select(city)
                visibleState.value = false
                }
                else -> {
                    visibleState.value = false
            viewModel.select(city)
                }
            }
        }
    }
