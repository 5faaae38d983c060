/*
 * An immutable pair of a URL string and an analyticsSource string, compared by value.
 */
package com.bravador.ai

data class ExternalWebIntentRequest(
    val url: String,
    val analyticsSource: String,
)
