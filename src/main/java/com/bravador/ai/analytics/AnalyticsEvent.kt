/*
 * Holds one analytics record where only moduleName and name must be supplied. type defaults to
 * "action" and timestampMillis to the wall-clock time at construction, and every other field
 * defaults to null.
 */
package com.bravador.ai.analytics

data class AnalyticsEvent(
    val type: String = "action",
    val moduleName: String,
    val name: String,
    val subModuleName: String? = null,
    val content: String? = null,
    val timestampMillis: Long = System.currentTimeMillis(),
    val extraInfo: String? = null,
    val sessionId: String? = null,
    val visitorId: String? = null,
    val userId: String? = null,
    val screenResolution: String? = null,
    val language: String? = null,
    val userAgent: String? = null,
    val operatingSystem: String? = null
)
