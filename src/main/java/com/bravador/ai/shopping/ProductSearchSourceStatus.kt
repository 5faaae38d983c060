/*
 * Serializable record that names the provider behind a product search source.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

@Serializable
data class ProductSearchSourceStatus(
    val provider: String,
)
