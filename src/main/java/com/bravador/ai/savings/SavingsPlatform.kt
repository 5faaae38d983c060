/*
 * Serializable platform entry: id, title, asset name and action.
 */
package com.bravador.ai.savings

import kotlinx.serialization.Serializable

@Serializable
internal data class SavingsPlatform(val id: String, val title: String, val assetName: String, val action: SavingsAction)
