/*
 * Bundles a user id with its access token as one value.
 */
package com.bravador.ai.homewidget

data class HomeWidgetCredentials(
    val userId: String,
    val accessToken: String,
)
