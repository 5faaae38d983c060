/*
 * Two fixed navigation routes, Settings and Search, carrying no extra data.
 */
package com.bravador.ai.home;

public enum HomeNavigationRoute {
    Settings,
    Search
}
