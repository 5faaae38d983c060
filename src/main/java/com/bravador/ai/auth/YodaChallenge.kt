/*
 * Holds the verify URL and request code of a pending verification challenge.
 */
package com.bravador.ai.auth

data class YodaChallenge(
    val verifyUrl: String,
    val requestCode: String,
)
