/*
 * Serializable lists of feature names, split into those available on computer and mobile versus
 * computer only.
 */
package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemberMobileFeatureGroups(
  @SerialName("computer_and_mobile") val computerAndMobile: List<String> = emptyList(),
  @SerialName("computer_only") val computerOnly: List<String> = emptyList(),
)
