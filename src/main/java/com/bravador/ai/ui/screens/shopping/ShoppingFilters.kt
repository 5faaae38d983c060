package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ShoppingFeedSelection

/** The shopping feed's filters: its channel, category, Meituan city and sort. */
typealias ShoppingFilters = ShoppingFeedSelection
