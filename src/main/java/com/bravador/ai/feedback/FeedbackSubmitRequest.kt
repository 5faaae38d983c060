/*
 * Holds the feedback payload sent to the server. The secondary constructor fixes area to "mobile",
 * so callers such as FeedbackRequestFactory never pass it.
 */
package com.bravador.ai.feedback

import kotlinx.serialization.Serializable

/**
 * Wire field names are FeedbackSubmitRequestSerializer's (allow_contact, file_ids, ...), the serializer
 * its companion gives.
 */
@Serializable(with = FeedbackSubmitRequestSerializer::class)
data class FeedbackSubmitRequest(
    val area: String,
    val type: Int,
    val content: String,
    val allowContact: Int,
    val email: String,
    val contactType: String?,
    val contactValue: String?,
    val fileIds: List<String>,
    val deviceInfo: FeedbackDeviceInfo,
) {
    /**
     * Every other field passes through unchanged, so any trimming, capping or nulling of the
     * contact fields must happen before this call.
     */
    constructor(
        type: Int,
        content: String,
        allowContact: Int,
        email: String,
        contactType: String?,
        contactValue: String?,
        fileIds: List<String>,
        deviceInfo: FeedbackDeviceInfo,
    ) : this(
        area = "mobile",
        type = type,
        content = content,
        allowContact = allowContact,
        email = email,
        contactType = contactType,
        contactValue = contactValue,
        fileIds = fileIds,
        deviceInfo = deviceInfo,
    )
}
