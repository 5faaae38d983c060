/*
 * Pairs a state string with a code string as one plain value.
 */
package com.bravador.ai.auth

data class Authorized(val state: String, val code: String)
