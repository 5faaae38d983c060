package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.CityMatcher

/** What the city sheet lists its cities from: their search index, none until it is built for the sheet. */
typealias ShoppingCitySheetContent = CityMatcher?
