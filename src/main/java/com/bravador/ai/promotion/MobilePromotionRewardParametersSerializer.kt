/*
 * Converts MobilePromotionRewardParameters to and from a structure of three required strings named
 * userId, activity_type and requestNo. Encoding and decoding both use element indices 0, 1 and 2
 * for those names. Decoding fails when any of the three is missing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.promotion

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object MobilePromotionRewardParametersSerializer :
    GeneratedSerializer<MobilePromotionRewardParameters> {
    /**
     * The middle element's serial name is activity_type, so encoded data uses that key while the
     * property is activityType.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.promotion.MobilePromotionRewardParameters", this, 3).apply {
            addElement("userId", isOptional = false)
            addElement("activity_type", isOptional = false)
            addElement("requestNo", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer(),
        String.serializer()
    )

    /**
     * In sequential mode the three elements are read in index order and all marked seen at once.
     * Otherwise they arrive by index in any order, and any index other than 0, 1 or 2 throws
     * UnknownFieldException.
     */
    override fun deserialize(decoder: Decoder): MobilePromotionRewardParameters {
        val input = decoder.beginStructure(descriptor)
        var userId: String? = null
        var activityType: String? = null
        var requestNo: String? = null
        // seen is a bitmask with 1 for userId, 2 for activityType and 4 for requestNo, so 7 means
        // all three were read.
        var seen = 0
        if (input.decodeSequentially()) {
            userId = input.decodeStringElement(descriptor, 0)
            activityType = input.decodeStringElement(descriptor, 1)
            requestNo = input.decodeStringElement(descriptor, 2)
            seen = 7
        } else {
            var decodeComplete = false
            while (!decodeComplete) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> decodeComplete = true
                    0 -> {
                        userId = input.decodeStringElement(descriptor, 0)
                        seen = seen or 1
                    }
                    1 -> {
                        activityType = input.decodeStringElement(descriptor, 1)
                        seen = seen or 2
                    }
                    2 -> {
                        requestNo = input.decodeStringElement(descriptor, 2)
                        seen = seen or 4
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        input.endStructure(descriptor)
        // All three elements are required.
        if ((seen and 7) != 7) {
            // If only userId and requestNo appeared, seen is 1 or 4 = 5, which differs from 7, so
            // a missing-field exception is thrown before any object is built.
            throwMissingFieldException(seen, 7, descriptor)
        }
        // These checks cannot fail after the bitmask test, because each variable is assigned
        // whenever its bit is set.
        return MobilePromotionRewardParameters(
            userId = checkNotNull(userId),
            activityType = checkNotNull(activityType),
            requestNo = checkNotNull(requestNo)
        )
    }

    /**
     * Writes the three elements in index order, matching the order sequential decoding reads.
     */
    override fun serialize(
        encoder: Encoder,
        value: MobilePromotionRewardParameters
    ) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.userId)
        output.encodeStringElement(descriptor, 1, value.activityType)
        output.encodeStringElement(descriptor, 2, value.requestNo)
        output.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
