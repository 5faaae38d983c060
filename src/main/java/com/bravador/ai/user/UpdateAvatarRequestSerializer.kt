/*
 * Reads and writes UpdateAvatarRequest, whose single element avatar_filename is required. Decoding
 * tracks whether that element arrived in the seen bitmask, ends the structure, and then throws a
 * missing-field error if the element never came. The non-null property is therefore only ever
 * built from a value that was read. Writing emits the string unconditionally.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)

package com.bravador.ai.user

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object UpdateAvatarRequestSerializer : GeneratedSerializer<UpdateAvatarRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bravador.ai.user.UpdateAvatarRequest",
        generatedSerializer = this,
        elementsCount = 1
        ).apply {
            // Passing false marks the element required, which the mask check after decoding
            // enforces.
            addElement("avatar_filename", false)
        }

    /**
     * The plain StringSerializer is used because the property is non-null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf<KSerializer<*>>(StringSerializer)
    }

    override fun deserialize(decoder: Decoder): UpdateAvatarRequest {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // seen is a bitmask of elements read; bit 0 set means avatar_filename arrived.
        var seen = 0
        val decodeSequentially = compositeDecoder.decodeSequentially()
        var avatarFileName: String? = null
        if (decodeSequentially) {
            val decodedValue = compositeDecoder.decodeStringElement(descriptor, 0)
            // The ordered branch always reads element 0, so its bit is set outright.
            seen = 1
            avatarFileName = decodedValue
        } else {
            var index = seen
            var decodedValue = avatarFileName
            // Loops until DECODE_DONE. A repeated key just replaces decodedValue and sets the same
            // bit again.
            while (compositeDecoder.decodeElementIndex(descriptor).also { index = it } != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    decodedValue = compositeDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                } else {
                    // Index 0 is the only element, so anything else aborts.
                    throw UnknownFieldException(index)
                }
            }
            avatarFileName = decodedValue
        }
        // The structure is ended before the required check, so a missing field is reported only
        // after the whole object was consumed.
        compositeDecoder.endStructure(descriptor)
        // the only element is required
        if ((seen and 1) != 1) {
            // With seen = 0 and required mask 1, this throws and the error names the missing key from
            // the descriptor.
            throwMissingFieldException(seen, 1, descriptor)
        }
        // The !! cannot fail here, because a clear bit already threw above.
        return UpdateAvatarRequest(
            avatarFileName = avatarFileName!!
        )
    }

    override fun serialize(encoder: Encoder, value: UpdateAvatarRequest) {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // There is no default or null handling: the string is written every time.
        compositeEncoder.encodeStringElement(descriptor, 0, value.avatarFileName)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
