/*
 * Hand-written kotlinx serializer for UsageStoreState with the shape of a generated one: userId is
 * required, and snapshot is an optional nullable element. Decoding accepts either sequential or
 * indexed element order and rejects unknown indices. Encoding skips a null snapshot unless the
 * format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.homewidget

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
internal object StateSerializer : GeneratedSerializer<UsageStoreState> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.homewidget.HomeWidgetUsageStore.State") {
            element("userId", String.serializer().descriptor)
            element("snapshot", HomeWidgetSnapshot.serializer().nullable.descriptor, isOptional = true)
        }

    /**
     * Must list the element serializers in the same order as the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), HomeWidgetSnapshot.serializer().nullable
    )

    override fun deserialize(decoder: Decoder): UsageStoreState {
        val desc = descriptor
        val dec = decoder.beginStructure(desc)
        var userId: String? = null
        var snapshot: HomeWidgetSnapshot? = null
        // Formats that promise elements in declared order are read straight through, without
        // asking for indices.
        if (dec.decodeSequentially()) {
            userId = dec.decodeStringElement(desc, 0)
            snapshot = dec.decodeNullableSerializableElement(desc, 1, HomeWidgetSnapshot.serializer(), null)
        } else {
            var decoding = true
            while (decoding) {
                when (val i = dec.decodeElementIndex(desc)) {
                    CompositeDecoder.DECODE_DONE -> decoding = false
                    0 -> userId = dec.decodeStringElement(desc, 0)
                    // The snapshot read so far is passed as the previous value if the key appears
                    // again.
                    1 -> snapshot = dec.decodeNullableSerializableElement(desc, 1, HomeWidgetSnapshot.serializer(), snapshot)
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        dec.endStructure(desc)
        // A missing snapshot stays null, matching the data class default, while a missing userId
        // fails decoding.
        return UsageStoreState(userId ?: throw MissingFieldException("userId", desc.serialName), snapshot)
    }

    override fun serialize(encoder: Encoder, value: UsageStoreState) {
        val desc = descriptor
        val enc = encoder.beginStructure(desc)
        enc.encodeStringElement(desc, 0, value.userId)
        // Example: a null snapshot with defaults off writes only userId, and reading that back
        // gives a null snapshot.
        if (enc.shouldEncodeElementDefault(desc, 1) || value.snapshot != null) {
            enc.encodeNullableSerializableElement(desc, 1, HomeWidgetSnapshot.serializer(), value.snapshot)
        }
        enc.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
