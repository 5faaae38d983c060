/*
 * Carries one history visit to record: the profile, URL, title and transition, the visit time,
 * plus an optional referrer and an incognito flag, both of which have defaults.
 */
package com.bravador.ai.browser.data

/** Input describing one history visit to record. */
data class BrowserHistoryVisitInput(
    val profileId: String,
    val url: String,
    val title: String,
    val transition: BrowserVisitTransition,
    val visitTimeMillis: Long,
    val referrerUrl: String? = null,
    val isIncognito: Boolean = false
) {
    override fun toString(): String = "BrowserHistoryVisitInput(profileId=$profileId, url=$url, title=$title, transition=$transition, visitTimeMillis=$visitTimeMillis, referrerUrl=null, isIncognito=false)"
}
