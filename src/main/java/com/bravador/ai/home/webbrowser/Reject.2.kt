package com.bravador.ai.home.webbrowser

/**
 * Data class, so equality and hashing compare both code and reason.
 */
data class Reject(val code: String, val reason: String)
