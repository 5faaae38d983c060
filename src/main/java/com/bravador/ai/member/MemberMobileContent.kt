/*
 * Serializable display content for the mobile member screen; the secondary constructor fills in a
 * fixed Chinese title and badge.
 */
package com.bravador.ai.member

import kotlinx.serialization.Serializable

@Serializable
data class MemberMobileContent(
    val title: String? = null,
    val badge: String? = null,
    val features: MemberMobileFeatureGroups? = null,
) {
    constructor(features: MemberMobileFeatureGroups) : this("专业版", "推荐", features)
}
