/*
 * Converts a MemberUsageRecordsResponse to and from a structured format as two optional elements,
 * user_id and records. The records list serializer is fetched from slot 1 of
 * MemberUsageRecordsResponse.lazySerializers each time it is needed and cast to the required
 * strategy type. Decoding either reads both elements in order or loops over element indices, then
 * substitutes "" or an empty list for anything missing; encoding writes an element only when it
 * differs from that default or the format encodes defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)
package com.bravador.ai.member

import kotlinx.serialization.UnknownFieldException

/**
 * Index 0 is user_id and index 1 is records; childSerializers, deserialize and serialize must keep
 * that order.
 */
object MemberUsageRecordsResponseSerializer : kotlinx.serialization.internal.GeneratedSerializer<MemberUsageRecordsResponse> {
    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor

    init {
        // 2 is the element count and must match the two addElement calls, both of which mark their
        // element optional.
        val pluginDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberUsageRecordsResponse", this, 2)
        pluginDescriptor.addElement("user_id", true)
        pluginDescriptor.addElement("records", true)
        descriptor = pluginDescriptor
    }

    override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        // Slot 1 of lazySerializers supplies the records serializer; !! throws if that slot is
        // null, and the cast assumes it holds a KSerializer, while user_id uses the string
        // serializer directly.
        val lazySerializers = MemberUsageRecordsResponse.lazySerializers
        return arrayOf(kotlinx.serialization.internal.StringSerializer, lazySerializers[1]!!.value as kotlinx.serialization.KSerializer<*>)
    }

    /**
     * The unchecked casts cover the untyped list serializer and the final cast of the decoded
     * List<*> to List<MemberUsageRecord>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): MemberUsageRecordsResponse {
        val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        val lazySerializers = MemberUsageRecordsResponse.lazySerializers
        var userId: String? = null
        var records: List<*>?
        var seen: Int
        // In sequential mode both elements are read in index order with no index lookups.
        if (composite.decodeSequentially()) {
            userId = composite.decodeStringElement(descriptor, 0)
            records = composite.decodeSerializableElement(
                descriptor,
                1,
                lazySerializers[1]!!.value as kotlinx.serialization.DeserializationStrategy<List<*>>,
                null
            )
            // 3 sets both bits: userId and records were both decoded.
            seen = 3
        } else {
            var reading = true
            seen = 0
            records = null
            // Repeats until decodeElementIndex returns -1: index 0 reads user_id and sets bit 1,
            // index 1 reads records and sets bit 2.
            while (reading) {
                val index: Int = composite.decodeElementIndex(descriptor)
                if (index == -1) {
                    reading = false
                } else if (index == 0) {
                    userId = composite.decodeStringElement(descriptor, 0)
                    seen = seen or 1
                } else if (index != 1) {
                    // Any index other than -1, 0 or 1 throws UnknownFieldException.
                    throw UnknownFieldException(index)
                } else {
                    // The current records value is passed as the previous value, so a repeated
                    // records key is decoded with the earlier list in hand.
                    records = composite.decodeSerializableElement(
                        descriptor,
                        1,
                        lazySerializers[1]!!.value as kotlinx.serialization.DeserializationStrategy<List<*>>,
                        records
                    )
                    seen = seen or 2
                }
            }
        }
        // Must follow the last element read so the decoder can consume the end of the structure.
        composite.endStructure(descriptor)
        // An element left unread is null here and takes the response's default, "" or an empty list.
        return MemberUsageRecordsResponse(userId ?: "", (records ?: emptyList<MemberUsageRecord>()) as List<MemberUsageRecord>)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: MemberUsageRecordsResponse) {
        val records = value.records
        val userId = value.userId
        val descriptor = this.descriptor
        val composite = encoder.beginStructure(descriptor)
        val lazySerializers = MemberUsageRecordsResponse.lazySerializers
        if (composite.shouldEncodeElementDefault(descriptor, 0) || userId != "") {
            composite.encodeStringElement(descriptor, 0, userId)
        }
        // Lists compare by content, so any empty records list equals emptyList and is left out
        // unless defaults are encoded, while a list holding one record is always written.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || records != emptyList<Any?>()) {
            composite.encodeSerializableElement(
                descriptor,
                1,
                lazySerializers[1]!!.value as kotlinx.serialization.SerializationStrategy<List<*>>,
                records
            )
        }
        composite.endStructure(descriptor)
    }

    /**
     * MemberUsageRecordsResponse has no type parameters, so the array of their serializers is
     * empty.
     */
    override fun typeParametersSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
        return kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
    }
}
