/*
 * Reads and writes BrowserSessionSyncPayload through kotlinx.serialization as a structure of seven
 * elements, of which only sessionTag is required. Decoding takes one of two paths. Formats that
 * report sequential decoding have every element read once in declaration order, while the others
 * are driven by the element indexes the decoder returns. Both paths build a bit mask of the
 * elements read and pass it to the payload constructor with the values. Encoding always writes
 * sessionTag and writes each other element only when it differs from its default or the format
 * asks for defaults.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
public object BrowserSessionSyncPayloadSerializer : GeneratedSerializer<BrowserSessionSyncPayload> {
    override val descriptor: SerialDescriptor
    init {
        // Element names and their order fix the indexes 0 to 6 used throughout. The second
        // addElement argument marks an element optional, so only sessionTag is mandatory.
        val serialDesc =
            PluginGeneratedSerialDescriptor("com.bravador.ai.browser.data.BrowserSessionSyncPayload", this, 7)
        serialDesc.addElement("sessionTag", false)
        serialDesc.addElement("clientName", true)
        serialDesc.addElement("selectedTabIndex", true)
        serialDesc.addElement("sessionTabIds", true)
        serialDesc.addElement("tabNodeIds", true)
        serialDesc.addElement("tabNodeId", true)
        serialDesc.addElement("tab", true)
        descriptor = serialDesc
    }

    /**
     * Serializers are returned in element order. The two list elements reuse the lazily created
     * serializers held at indexes 3 and 4 of BrowserSessionSyncPayload.childSerializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazyChildSerializers =
            BrowserSessionSyncPayload.childSerializers
        return arrayOf<KSerializer<*>>(String.serializer(), String.serializer().nullable, Int.serializer(), lazyChildSerializers[3]!!.value, lazyChildSerializers[4]!!.value, Int.serializer().nullable, BrowserTabSnapshotSerializer.nullable)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): BrowserSessionSyncPayload {
        val desc = descriptor
        val compositeDecoder = decoder.beginStructure(desc)
        val lazyChildSerializers =
            BrowserSessionSyncPayload.childSerializers
        var sessionTag: String?
        var clientName: String?
        var selectedTabIndex: Int
        var sessionTabIds: List<Int>?
        var tabNodeIds: List<Int>?
        var tabNodeId: Int?
        var tab: BrowserTabSnapshot?
        var seenMask: Int
        // In sequential mode all elements arrive in order, so each is read once and the mask 127
        // sets all seven bits.
        if (compositeDecoder.decodeSequentially()) {
            sessionTag = compositeDecoder.decodeStringElement(desc, 0)
            clientName = compositeDecoder.decodeNullableSerializableElement(desc, 1, String.serializer(), null)
            selectedTabIndex = compositeDecoder.decodeIntElement(desc, 2)
            sessionTabIds = compositeDecoder.decodeSerializableElement(desc, 3, lazyChildSerializers[3]!!.value as DeserializationStrategy<List<Int>>, null)
            tabNodeIds = compositeDecoder.decodeSerializableElement(desc, 4, lazyChildSerializers[4]!!.value as DeserializationStrategy<List<Int>>, null)
            tabNodeId = compositeDecoder.decodeNullableSerializableElement(desc, 5, Int.serializer(), null)
            tab = compositeDecoder.decodeNullableSerializableElement(desc, 6, BrowserTabSnapshotSerializer, null)
            seenMask = 127
        } else {
            var continueDecoding = true
            // These starting values are placeholders; the mask, not these values, records which
            // elements were actually read.
            selectedTabIndex = 0
            tab = null
            sessionTag = null
            clientName = null
            sessionTabIds = null
            tabNodeIds = null
            seenMask = 0
            tabNodeId = null
            // Each element's bit is its index as a power of two, so reading only sessionTag and
            // tab gives 1 or 64 = 65.
            while (continueDecoding) {
                val index = compositeDecoder.decodeElementIndex(desc)
                when (index) {
                    -1 -> continueDecoding = false
                    0 -> {
                        sessionTag = compositeDecoder.decodeStringElement(desc, 0)
                        seenMask = seenMask or 1
                    }
                    1 -> {
                        // The value already held is passed as the previous value, so a decoder can
                        // merge an element that appears more than once.
                        clientName = compositeDecoder.decodeNullableSerializableElement(desc, 1, String.serializer(), clientName)
                        seenMask = seenMask or 2
                    }
                    2 -> {
                        selectedTabIndex = compositeDecoder.decodeIntElement(desc, 2)
                        seenMask = seenMask or 4
                    }
                    3 -> {
                        sessionTabIds = compositeDecoder.decodeSerializableElement(desc, 3, lazyChildSerializers[3]!!.value as DeserializationStrategy<List<Int>>, sessionTabIds)
                        seenMask = seenMask or 8
                    }
                    4 -> {
                        tabNodeIds = compositeDecoder.decodeSerializableElement(desc, 4, lazyChildSerializers[4]!!.value as DeserializationStrategy<List<Int>>, tabNodeIds)
                        seenMask = seenMask or 16
                    }
                    5 -> {
                        tabNodeId = compositeDecoder.decodeNullableSerializableElement(desc, 5, Int.serializer(), tabNodeId)
                        seenMask = seenMask or 32
                    }
                    6 -> {
                        tab = compositeDecoder.decodeNullableSerializableElement(desc, 6, BrowserTabSnapshotSerializer, tab)
                        seenMask = seenMask or 64
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure runs after every element is consumed, in either mode, and before the object
        // is built.
        compositeDecoder.endStructure(desc)
        // The trailing null fills the constructor's last parameter.
        return BrowserSessionSyncPayload(seenMask, sessionTag, clientName, selectedTabIndex, sessionTabIds, tabNodeIds, tabNodeId, tab, null)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: BrowserSessionSyncPayload) {
        val desc = descriptor
        val compositeEncoder = encoder.beginStructure(desc)
        val lazyChildSerializers = BrowserSessionSyncPayload.childSerializers
        val sessionTag = value.sessionTag
        val clientName = value.clientName
        val selectedTabIndex = value.selectedTabIndex
        val sessionTabIds = value.sessionTabIds
        val tabNodeIds = value.tabNodeIds
        val tabNodeId = value.tabNodeId
        val tab = value.tab
        // sessionTag is required, so it is written unconditionally.
        compositeEncoder.encodeStringElement(desc, 0, sessionTag)
        if (compositeEncoder.shouldEncodeElementDefault(desc, 1) || clientName != null) {
            compositeEncoder.encodeNullableSerializableElement(desc, 1, String.serializer(), clientName)
        }
        // -1 is treated as the default index, so -1 is skipped unless defaults are requested,
        // while 0 is written.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 2) || selectedTabIndex != -1) {
            compositeEncoder.encodeIntElement(desc, 2, selectedTabIndex)
        }
        // The check compares against an empty list. Empty lists are equal whatever their element
        // type, so an empty List<Int> is skipped.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 3) || sessionTabIds != emptyList<String>()) {
            compositeEncoder.encodeSerializableElement(desc, 3, lazyChildSerializers[3]!!.value as SerializationStrategy<List<Int>>, sessionTabIds)
        }
        if (compositeEncoder.shouldEncodeElementDefault(desc, 4) || tabNodeIds != emptyList<String>()) {
            compositeEncoder.encodeSerializableElement(desc, 4, lazyChildSerializers[4]!!.value as SerializationStrategy<List<Int>>, tabNodeIds)
        }
        if (compositeEncoder.shouldEncodeElementDefault(desc, 5) || tabNodeId != null) {
            compositeEncoder.encodeNullableSerializableElement(desc, 5, Int.serializer(), tabNodeId)
        }
        // A null tab is skipped, and a present one is written through
        // BrowserTabSnapshotSerializer, which childSerializers also lists as nullable.
        if (compositeEncoder.shouldEncodeElementDefault(desc, 6) || tab != null) {
            compositeEncoder.encodeNullableSerializableElement(desc, 6, BrowserTabSnapshotSerializer, tab)
        }
        compositeEncoder.endStructure(desc)
    }

    /**
     * The payload has no type parameters, so none need serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
