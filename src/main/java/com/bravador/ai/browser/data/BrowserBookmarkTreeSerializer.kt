/*
 * Converts BrowserBookmarkTree to and from any kotlinx.serialization format as a three-element
 * structure of version, root and tombstones, all marked optional in the descriptor. Decoding reads
 * the elements in one of two ways. If the decoder allows sequential access, it reads them in fixed
 * order. Otherwise it loops over the element indices the decoder reports. Either way it records
 * each index read in a bit mask, which goes to the BrowserBookmarkTree constructor with the
 * values. Encoding writes an element only when the format asks for defaults or the value differs
 * from its default: version 1, a freshly created root node, or an empty tombstone list.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BrowserBookmarkTreeSerializer : GeneratedSerializer<BrowserBookmarkTree> {
    /**
     * Element order here fixes the indices 0, 1 and 2 that deserialize and serialize use, so
     * reordering or inserting an element shifts every index after it. The true flag marks each
     * element optional, so input may omit any of them.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.bravador.ai.browser.data.BrowserBookmarkTree",
            this,
            3,
        ).also { serialDescriptor ->
            serialDescriptor.addElement("version", true)
            serialDescriptor.addElement("root", true)
            serialDescriptor.addElement("tombstones", true)
        }

    /**
     * Must return one serializer per descriptor element in the same index order. The tombstones
     * entry comes from BrowserBookmarkTree.childSerializers, the same entry the decode and encode
     * paths cast and use.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val childSerializers = BrowserBookmarkTree.childSerializers
        return arrayOf(
            Int.serializer(), BrowserBookmarkNodeSerializer, childSerializers[2].value,
        )
    }

    /**
     * BrowserBookmarkTree has no type parameters, so there are no parameter serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun deserialize(decoder: Decoder): BrowserBookmarkTree {
        val beginStructure = decoder.beginStructure(descriptor)
        val childSerializers = BrowserBookmarkTree.childSerializers
        var index: Int
        // One bit per element index that was read
        var bits: Int = 0
        // Placeholder initial values: an element whose bit stays clear reaches the constructor
        // with these values.
        var version: Int = 0
        var root: BookmarkNode? = null
        var tombstones: List<BookmarkTombstone>? = null
        // When the format promises every element in declaration order, all three are read straight
        // through and marked present. 7 is 0b111, bits 0 to 2.
        if (beginStructure.decodeSequentially()) {
            version = beginStructure.decodeIntElement(descriptor, 0)
            root = beginStructure.decodeSerializableElement(
                descriptor,
                1,
                BrowserBookmarkNodeSerializer,
                null
            )
            tombstones = beginStructure.decodeSerializableElement(
                descriptor,
                2,
                childSerializers[2].value as DeserializationStrategy<List<BookmarkTombstone>>,
                null
            )
            bits = 7
        } else {
            var done = false
            while (!done) {
                // Otherwise the decoder returns indices in the order the input holds them. -1 ends
                // the structure, and any index outside 0..2 is rejected. Example: input holding
                // only root leaves bits at 0x2, with version and tombstones unread.
                index = beginStructure.decodeElementIndex(descriptor)
                when (index) {
                    0 -> {
                        version = beginStructure.decodeIntElement(descriptor, 0)
                        bits = bits or 0x1
                    }
                    1 -> {
                        root = beginStructure.decodeSerializableElement(
                            descriptor,
                            1,
                            BrowserBookmarkNodeSerializer,
                            root
                        )
                        bits = bits or 0x2
                    }
                    2 -> {
                        // The tombstone list read so far is passed as the previous value, so a
                        // repeated tombstones element reaches the list serializer together with
                        // it.
                        tombstones = beginStructure.decodeSerializableElement(
                            descriptor,
                            2,
                            childSerializers[2].value as DeserializationStrategy<List<BookmarkTombstone>>,
                            tombstones
                        )
                        bits = bits or 0x4
                    }
                    -1 -> done = true
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Closes the structure once all elements are consumed and before the object is built, as
        // the decoder contract expects.
        beginStructure.endStructure(descriptor)
        // The mask travels with the values, so the constructor receives which of the three
        // elements were actually present in the input.
        return BrowserBookmarkTree(
            mask0 = bits,
            version = version,
            root = root,
            tombstones = tombstones,
            serializationConstructorMarker = null
        )
    }

    override fun serialize(encoder: Encoder, value: BrowserBookmarkTree) {
        val beginStructure = encoder.beginStructure(descriptor)
        val childSerializers = BrowserBookmarkTree.childSerializers
        val _tombstones = value.tombstones
        val _root = value.root
        val _version = value.version
        // shouldEncodeElementDefault reflects the format's setting for writing defaults. Without
        // it, version is written only when it is not 1, so a tree at version 1 produces no version
        // element.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 0) || _version != 1) {
            beginStructure.encodeIntElement(descriptor, 0, _version)
        }
        // Builds a new root node on every call and compares with equals. A tree whose root still
        // equals that fresh node omits root from the output.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || _root != BookmarkGuids.createRootNode()) {
            beginStructure.encodeSerializableElement(
                descriptor,
                1,
                BrowserBookmarkNodeSerializer,
                _root
            )
        }
        // Any empty list equals emptyList(), so an empty tombstone list is skipped, while a list
        // with one or more tombstones is written.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 2) || _tombstones != emptyList<Any>()) {
            beginStructure.encodeSerializableElement(
                descriptor,
                2,
                childSerializers[2].value as SerializationStrategy<List<BookmarkTombstone>>,
                _tombstones
            )
        }
        beginStructure.endStructure(descriptor)
    }
}
