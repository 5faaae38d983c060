/*
 * The store package to open plus its review links, tried in list order.
 */
package com.bravador.ai.review

internal data class AppReviewStoreTarget(
    val storePackage: String,
    val urls: List<String>,
)
