/*
 * A hand-written KSerializer for FeedbackDeviceInfo that maps its eight string properties to
 * snake_case keys in a fixed order. serialize and deserialize both use the descriptor's element
 * indices 0 to 7, so the property order, the element calls and the bit flags must stay aligned.
 * Decoding records each field it reads as one bit in a mask. It rejects input that lacks any field
 * through kotlinx's internal throwMissingFieldException, which the file-level suppression makes
 * callable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.feedback

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object FeedbackDeviceInfoSerializer : KSerializer<FeedbackDeviceInfo> {
    /**
     * Formats see the serial name and element names defined here. The position of each element in
     * this list is the index passed to every encode and decode call below.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.feedback.FeedbackDeviceInfo") {
        element("device_id_hash", String.serializer().descriptor)
        element("device_name", String.serializer().descriptor)
        element("platform", String.serializer().descriptor)
        element("os_version", String.serializer().descriptor)
        element("browser_version", String.serializer().descriptor)
        element("bravador_version", String.serializer().descriptor)
        element("screen_resolution", String.serializer().descriptor)
        element("timezone", String.serializer().descriptor)
    }

    override fun serialize(encoder: Encoder, value: FeedbackDeviceInfo) {
        encoder.encodeStructure(descriptor) {
            // Every property is written, including empty strings, so the output always has all
            // eight keys.
            encodeStringElement(descriptor, 0, value.deviceIdHash)
            encodeStringElement(descriptor, 1, value.deviceName)
            encodeStringElement(descriptor, 2, value.platform)
            encodeStringElement(descriptor, 3, value.osVersion)
            encodeStringElement(descriptor, 4, value.browserVersion)
            encodeStringElement(descriptor, 5, value.bravadorVersion)
            encodeStringElement(descriptor, 6, value.screenResolution)
            encodeStringElement(descriptor, 7, value.timezone)
        }
    }

    override fun deserialize(decoder: Decoder): FeedbackDeviceInfo {
        return decoder.decodeStructure(descriptor) {
            // seen holds one bit per element index, and bit i is set once element i has been
            // decoded.
            var seen = 0
            var deviceIdHash: String? = null
            var deviceName: String? = null
            var platform: String? = null
            var osVersion: String? = null
            var browserVersion: String? = null
            var bravadorVersion: String? = null
            var screenResolution: String? = null
            var timezone: String? = null
            // Formats that report sequential decoding read the elements in descriptor order
            // without indices, so all eight are read and the mask is set to 0xff at once.
            if (decodeSequentially()) {
                deviceIdHash = decodeStringElement(descriptor, 0)
                deviceName = decodeStringElement(descriptor, 1)
                platform = decodeStringElement(descriptor, 2)
                osVersion = decodeStringElement(descriptor, 3)
                browserVersion = decodeStringElement(descriptor, 4)
                bravadorVersion = decodeStringElement(descriptor, 5)
                screenResolution = decodeStringElement(descriptor, 6)
                timezone = decodeStringElement(descriptor, 7)
                seen = 0xff
            } else {
                // Otherwise keys may arrive in any order. Each index stores its value and sets bit
                // 1 shl index; for example, index 5 (bravador_version) sets 0x20.
                loop@ while (true) {
                    // An index outside 0..7 raises UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break@loop
                        0 -> {
                            deviceIdHash = decodeStringElement(descriptor, 0)
                            seen = seen or 0x1
                        }
                        1 -> {
                            deviceName = decodeStringElement(descriptor, 1)
                            seen = seen or 0x2
                        }
                        2 -> {
                            platform = decodeStringElement(descriptor, 2)
                            seen = seen or 0x4
                        }
                        3 -> {
                            osVersion = decodeStringElement(descriptor, 3)
                            seen = seen or 0x8
                        }
                        4 -> {
                            browserVersion = decodeStringElement(descriptor, 4)
                            seen = seen or 0x10
                        }
                        5 -> {
                            bravadorVersion = decodeStringElement(descriptor, 5)
                            seen = seen or 0x20
                        }
                        6 -> {
                            screenResolution = decodeStringElement(descriptor, 6)
                            seen = seen or 0x40
                        }
                        7 -> {
                            timezone = decodeStringElement(descriptor, 7)
                            seen = seen or 0x80
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // All eight fields are required
            if ((seen and 0xff) != 0xff) {
                // For example, if timezone was absent, seen is 0x7f rather than 0xff. The
                // exception is built from the seen and expected masks together with the
                // descriptor, which lets it report which elements are missing.
                throwMissingFieldException(seen, 0xff, descriptor)
            }
            // These !! assertions cannot fail, because any cleared bit was rejected above and each
            // set bit means its variable was assigned a non-null string.
            FeedbackDeviceInfo(
                deviceIdHash = deviceIdHash!!,
                deviceName = deviceName!!,
                platform = platform!!,
                osVersion = osVersion!!,
                browserVersion = browserVersion!!,
                bravadorVersion = bravadorVersion!!,
                screenResolution = screenResolution!!,
                timezone = timezone!!,
            )
        }
    }
}
