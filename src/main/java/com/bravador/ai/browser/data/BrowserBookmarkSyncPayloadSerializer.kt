/*
 * Converts BrowserBookmarkSyncPayload to and from a serial format by hand. It uses the
 * five-element layout that the serialization plugin would generate. The descriptor,
 * childSerializers and both directions share one index order: node 0, parentGuid 1, parentServerId
 * 2, tombstone 3, rootKey 4. If fields are added or reordered, the descriptor, the serializer
 * array, the decoding branches and the encoding blocks must all change together.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

internal object BrowserBookmarkSyncPayloadSerializer : GeneratedSerializer<BrowserBookmarkSyncPayload> {

    /**
     * The serial name is the class's fully qualified name. Every element is marked optional
     * because each property defaults to null, so input may omit any of them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.browser.data.BrowserBookmarkSyncPayload", this, 5).apply {
        addElement("node", isOptional = true)
        addElement("parentGuid", isOptional = true)
        addElement("parentServerId", isOptional = true)
        addElement("tombstone", isOptional = true)
        addElement("rootKey", isOptional = true)
    }

    /**
     * The array order must match the descriptor indices. Every entry is nullable, so an explicit
     * null in the input decodes instead of failing.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val stringSerializer: KSerializer<String?> = String.serializer().nullable
        return arrayOf(
            BrowserBookmarkNodeSerializer.nullable,
            stringSerializer, stringSerializer, BrowserBookmarkTombstone.serializer().nullable, stringSerializer,
        )
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * Starts every field at null so that elements missing from the input keep the constructor
     * defaults.
     */
    override fun deserialize(decoder: Decoder): BrowserBookmarkSyncPayload {
        val d = decoder.beginStructure(descriptor)
        var node: BookmarkNode? = null
        var parentGuid: String? = null
        var parentServerId: String? = null
        var tombstone: BrowserBookmarkTombstone? = null
        var rootKey: String? = null
        val stringSerializer = String.serializer()
        // Formats that promise every element in index order take this fast path. It reads indices
        // 0 through 4 directly, without asking for each index.
        if (d.decodeSequentially()) {
            node = d.decodeNullableSerializableElement(descriptor, 0, BrowserBookmarkNodeSerializer, null)
            parentGuid = d.decodeNullableSerializableElement(descriptor, 1, stringSerializer, null)
            parentServerId = d.decodeNullableSerializableElement(descriptor, 2, stringSerializer, null)
            tombstone = d.decodeNullableSerializableElement(descriptor, 3, BrowserBookmarkTombstone.serializer(), null)
            rootKey = d.decodeNullableSerializableElement(descriptor, 4, stringSerializer, null)
        } else {
            var keepLoading = true
            while (keepLoading) {
                // Other formats report elements in any order. For example, input with only rootKey
                // yields index 4 and then DECODE_DONE, which leaves the other four fields null.
                val i = d.decodeElementIndex(descriptor)
                when (i) {
                    CompositeDecoder.DECODE_DONE -> keepLoading = false
                    // The current value is passed as the old value, so a repeated key replaces or
                    // merges with the earlier value instead of starting from nothing.
                    0 -> node = d.decodeNullableSerializableElement(descriptor, 0, BrowserBookmarkNodeSerializer, node)
                    1 -> parentGuid = d.decodeNullableSerializableElement(descriptor, 1, stringSerializer, parentGuid)
                    2 -> parentServerId = d.decodeNullableSerializableElement(descriptor, 2, stringSerializer, parentServerId)
                    3 -> tombstone = d.decodeNullableSerializableElement(descriptor, 3, BrowserBookmarkTombstone.serializer(), tombstone)
                    4 -> rootKey = d.decodeNullableSerializableElement(descriptor, 4, stringSerializer, rootKey)
                    else -> throw UnknownFieldException(i)
                }
            }
        }
        // endStructure must follow the last element read, so the decoder can check or consume the
        // end of the object.
        d.endStructure(descriptor)
        return BrowserBookmarkSyncPayload(node, parentGuid, parentServerId, tombstone, rootKey)
    }

    /**
     * Writes an element only when it is non-null or the format asks for defaults. Under default
     * settings, a payload with only a tombstone writes just element 3.
     */
    override fun serialize(encoder: Encoder, value: BrowserBookmarkSyncPayload) {
        val d = encoder.beginStructure(descriptor)
        val stringSerializer = String.serializer()
        if (d.shouldEncodeElementDefault(descriptor, 0) || value.node != null) {
            d.encodeNullableSerializableElement(descriptor, 0, BrowserBookmarkNodeSerializer, value.node)
        }
        if (d.shouldEncodeElementDefault(descriptor, 1) || value.parentGuid != null) {
            d.encodeNullableSerializableElement(descriptor, 1, stringSerializer, value.parentGuid)
        }
        if (d.shouldEncodeElementDefault(descriptor, 2) || value.parentServerId != null) {
            d.encodeNullableSerializableElement(descriptor, 2, stringSerializer, value.parentServerId)
        }
        if (d.shouldEncodeElementDefault(descriptor, 3) || value.tombstone != null) {
            d.encodeNullableSerializableElement(descriptor, 3, BrowserBookmarkTombstone.serializer(), value.tombstone)
        }
        if (d.shouldEncodeElementDefault(descriptor, 4) || value.rootKey != null) {
            d.encodeNullableSerializableElement(descriptor, 4, stringSerializer, value.rootKey)
        }
        d.endStructure(descriptor)
    }
}
