package com.bravador.ai.home

/** The tab list's manage mode as a route event (TabEventHandler): Reset shows the tab grid, Noop leaves it. */
enum class HomeEvent : HomeRouteMarker { Reset, Noop }
