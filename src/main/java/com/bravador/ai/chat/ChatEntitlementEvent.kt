/*
 * Pairs an entitlement issue with a numeric id and an optional, nullable list of access types.
 */
package com.bravador.ai.chat

data class ChatEntitlementEvent(
    val id: Long,
    val issue: ChatEntitlementIssue,
    val successfulRequestModelAccessTypes: List<String?>?,
)
