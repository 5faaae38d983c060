package com.bravador.ai.upgrade

/**
 * Immutable value pairing a numeric id with a message string.
 */
data class AppUpgradeNotice(
    val id: Long,
    val message: String,
)
