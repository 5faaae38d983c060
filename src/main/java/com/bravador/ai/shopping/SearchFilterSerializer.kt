/*
 * Serializable city entry with id, name and province; hot defaults to false.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class ShoppingFeedCity(val id: String, val name: String, val province: String, val hot: Boolean = false)
