/*
 * A hand-written KSerializer for FeedbackSubmitRequest that writes nine elements under snake_case
 * keys, including a nested file id list and a FeedbackDeviceInfo encoded by
 * FeedbackDeviceInfoSerializer. contact_type and contact_value are nullable strings, while type
 * and allow_contact are plain Ints. serialize and deserialize share the descriptor's indices 0 to
 * 8. deserialize tracks the elements it has read in a nine-bit mask and rejects input that lacks
 * any of them, including the nullable ones.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.feedback

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object FeedbackSubmitRequestSerializer : KSerializer<FeedbackSubmitRequest> {
    /**
     * One list serializer instance is reused for the descriptor, the encoding and the decoding of
     * file_ids.
     */
    private val fileIdsSerializer = ListSerializer(String.serializer())

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.feedback.FeedbackSubmitRequest") {
        element("area", String.serializer().descriptor)
        element("type", Int.serializer().descriptor)
        element("content", String.serializer().descriptor)
        element("allow_contact", Int.serializer().descriptor)
        element("email", String.serializer().descriptor)
        // Nullable descriptors let formats accept an explicit null for these two keys, but the key
        // itself is still required when decoding.
        element("contact_type", String.serializer().nullable.descriptor)
        element("contact_value", String.serializer().nullable.descriptor)
        element("file_ids", fileIdsSerializer.descriptor)
        element("device_info", FeedbackDeviceInfoSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: FeedbackSubmitRequest) {
        encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.area)
            encodeIntElement(descriptor, 1, value.type)
            encodeStringElement(descriptor, 2, value.content)
            encodeIntElement(descriptor, 3, value.allowContact)
            encodeStringElement(descriptor, 4, value.email)
            // A null contactType or contactValue is passed to the encoder as null. With
            // FeedbackApi's Json settings, it is written as an explicit JSON null rather than
            // omitted.
            encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.contactType)
            encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.contactValue)
            encodeSerializableElement(descriptor, 7, fileIdsSerializer, value.fileIds)
            // The device info is encoded as a nested object through its own serializer, which
            // keeps the same eight keys.
            encodeSerializableElement(descriptor, 8, FeedbackDeviceInfoSerializer, value.deviceInfo)
        }
    }

    override fun deserialize(decoder: Decoder): FeedbackSubmitRequest {
        return decoder.decodeStructure(descriptor) {
            var seen = 0
            var area: String? = null
            // type and allowContact are primitives, so they start at 0 rather than null. Only the
            // mask, not the value, shows whether they were read.
            var type = 0
            var content: String? = null
            var allowContact = 0
            var email: String? = null
            var contactType: String? = null
            var contactValue: String? = null
            var fileIds: List<String>? = null
            var deviceInfo: FeedbackDeviceInfo? = null
            // In sequential mode, all nine elements are read in descriptor order and the mask is
            // set to 0x1ff directly. The null arguments mean there is no earlier value to merge
            // with.
            if (decodeSequentially()) {
                area = decodeStringElement(descriptor, 0)
                type = decodeIntElement(descriptor, 1)
                content = decodeStringElement(descriptor, 2)
                allowContact = decodeIntElement(descriptor, 3)
                email = decodeStringElement(descriptor, 4)
                contactType = decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
                contactValue = decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
                fileIds = decodeSerializableElement(descriptor, 7, fileIdsSerializer, null)
                deviceInfo = decodeSerializableElement(descriptor, 8, FeedbackDeviceInfoSerializer, null)
                seen = 0x1ff
            } else {
                // In indexed mode, each element sets bit 1 shl index; for example, file_ids at
                // index 7 sets 0x80 and device_info at index 8 sets 0x100.
                loop@ while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            area = decodeStringElement(descriptor, 0)
                            seen = seen or 0x1
                        }
                        1 -> {
                            type = decodeIntElement(descriptor, 1)
                            seen = seen or 0x2
                        }
                        2 -> {
                            content = decodeStringElement(descriptor, 2)
                            seen = seen or 0x4
                        }
                        3 -> {
                            allowContact = decodeIntElement(descriptor, 3)
                            seen = seen or 0x8
                        }
                        4 -> {
                            email = decodeStringElement(descriptor, 4)
                            seen = seen or 0x10
                        }
                        5 -> {
                            // The current value is handed in as previousValue, which the element
                            // serializer may use when a key appears more than once.
                            contactType = decodeNullableSerializableElement(descriptor, 5, String.serializer(), contactType)
                            seen = seen or 0x20
                        }
                        6 -> {
                            contactValue = decodeNullableSerializableElement(descriptor, 6, String.serializer(), contactValue)
                            seen = seen or 0x40
                        }
                        7 -> {
                            fileIds = decodeSerializableElement(descriptor, 7, fileIdsSerializer, fileIds)
                            seen = seen or 0x80
                        }
                        8 -> {
                            deviceInfo = decodeSerializableElement(descriptor, 8, FeedbackDeviceInfoSerializer, deviceInfo)
                            seen = seen or 0x100
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // All nine fields are required
            if ((seen and 0x1ff) != 0x1ff) {
                // For example, a body without device_info leaves seen at 0xff, which differs from
                // 0x1ff, so decoding stops here. An explicit null for contact_type still sets bit
                // 0x20 and passes.
                throwMissingFieldException(seen, 0x1ff, descriptor)
            }
            // Each !! is backed by the mask check. contactType and contactValue stay nullable, and
            // type and allowContact need no assertion.
            FeedbackSubmitRequest(
                area = area!!,
                type = type,
                content = content!!,
                allowContact = allowContact,
                email = email!!,
                contactType = contactType,
                contactValue = contactValue,
                fileIds = fileIds!!,
                deviceInfo = deviceInfo!!,
            )
        }
    }
}
