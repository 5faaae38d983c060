/*
 * A TokenRefreshResult case that carries an accessToken string.
 */
package com.bravador.ai.auth

data class Refreshed(val accessToken: String) : TokenRefreshResult()
