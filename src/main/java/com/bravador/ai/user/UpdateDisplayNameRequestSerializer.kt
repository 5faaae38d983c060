/*
 * Turns UpdateDisplayNameRequest into and out of a one-element structure whose display_name key is
 * required. Deserialization notes the read in a bitmask and closes the structure. It then throws a
 * missing-field error naming display_name if the key never showed up, and only after that builds
 * the non-null property. Serialization always writes the string.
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

object UpdateDisplayNameRequestSerializer : GeneratedSerializer<UpdateDisplayNameRequest> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        serialName = "com.bravador.ai.user.UpdateDisplayNameRequest",
        generatedSerializer = this,
        elementsCount = 1
        ).apply {
            // Passing false makes display_name required, and the bit check after endStructure is
            // what enforces it.
            addElement("display_name", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The non-null StringSerializer matches the non-null property.
        return arrayOf<KSerializer<*>>(StringSerializer)
    }

    override fun deserialize(decoder: Decoder): UpdateDisplayNameRequest {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeDecoder: CompositeDecoder = decoder.beginStructure(descriptor)
        // seen records which elements were read as bits; bit 0 stands for display_name.
        var seen = 0
        val decodeSequentially = compositeDecoder.decodeSequentially()
        var displayName: String? = null
        if (decodeSequentially) {
            // In ordered decoding element 0 is read directly, so the bit is set to 1 without a
            // loop.
            val decodedValue = compositeDecoder.decodeStringElement(descriptor, 0)
            seen = 1
            displayName = decodedValue
        } else {
            var index = seen
            var decodedValue = displayName
            // Each round reads one key index until DECODE_DONE. Seeing display_name again just
            // overwrites the value.
            while (compositeDecoder.decodeElementIndex(descriptor).also { index = it } != CompositeDecoder.DECODE_DONE) {
                if (index == 0) {
                    decodedValue = compositeDecoder.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                } else {
                    // Only index 0 exists, so any other index is rejected.
                    throw UnknownFieldException(index)
                }
            }
            displayName = decodedValue
        }
        // The structure is closed before the required check, so the whole object has been consumed
        // by the time a missing key is reported.
        compositeDecoder.endStructure(descriptor)
        // the only element is required
        if ((seen and 1) != 1) {
            // Reached only when the bit is clear, for example on an empty object, where seen = 0
            // against mask 1.
            throwMissingFieldException(seen, 1, descriptor)
        }
        // The check above has already thrown when no value was read, so the !! always finds a
        // string.
        return UpdateDisplayNameRequest(
            displayName = displayName!!
        )
    }

    override fun serialize(encoder: Encoder, value: UpdateDisplayNameRequest) {
        val descriptor: SerialDescriptor = this.descriptor
        val compositeEncoder: CompositeEncoder = encoder.beginStructure(descriptor)
        // Written with no null or default test, since the property can never be null.
        compositeEncoder.encodeStringElement(descriptor, 0, value.displayName)
        compositeEncoder.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return EMPTY_SERIALIZER_ARRAY
    }
}
