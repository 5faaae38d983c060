/*
 * Converts HomeWebBrowserRecentTabSection to and from a kotlinx.serialization structure with four
 * required elements: id, title, lastSyncedAtMillis and items. The descriptor fixes their indices 0
 * to 3. serialize writes them in that order, while deserialize reads them either in one sequential
 * pass or one index at a time. Decoded values are collected into locals and a bit mask, and both
 * go to the class constructor. The items list serializer comes from slot 3 of the class's lazily
 * built `$childSerializers` array.
 */
package com.bravador.ai.home.webbrowser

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
@Suppress("UNCHECKED_CAST")
internal object HomeWebBrowserRecentTabSectionSerializer : GeneratedSerializer<HomeWebBrowserRecentTabSection> {

    /**
     * Passing false to addElement marks an element as not optional. The order of these calls
     * defines the indices used by every method below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.home.webbrowser.HomeWebBrowserRecentTabSection", this, 4).apply {
            addElement("id", false)
            addElement("title", false)
            addElement("lastSyncedAtMillis", false)
            addElement("items", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // The array order must match the descriptor indices, so index 3 has to stay the list
        // serializer taken from the shared lazy array.
        return arrayOf(String.serializer(), String.serializer(), Long.serializer(), HomeWebBrowserRecentTabSection.`$childSerializers`[3].value)
    }

    override fun deserialize(decoder: Decoder): HomeWebBrowserRecentTabSection {
        val descriptor = this.descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        val kSerializerArr: Array<Lazy<KSerializer<*>>> = HomeWebBrowserRecentTabSection.`$childSerializers`

        var str: String? = null
        var str2: String? = null
        var j = 0L
        var list: List<HomeWebBrowserHistoryItem>? = null

        // Bit mask of the elements that were read
        var i = 0
        // Sequential mode means the format supplies every element in declaration order, so each
        // one is read exactly once. The mask is then 15, binary 1111, with all four bits set.
        if (beginStructure.decodeSequentially()) {
            str = beginStructure.decodeStringElement(descriptor, 0)
            str2 = beginStructure.decodeStringElement(descriptor, 1)
            j = beginStructure.decodeLongElement(descriptor, 2)
            list = beginStructure.decodeSerializableElement(descriptor, 3, kSerializerArr[3].value as DeserializationStrategy<List<HomeWebBrowserHistoryItem>>, null)
            i = 15
        } else {
            var z = true
            while (z) {
                // A return of -1 signals the end of the structure. Any index above 3 is rejected
                // with UnknownFieldException.
                val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> z = false
                    0 -> {
                        str = beginStructure.decodeStringElement(descriptor, 0)
                        // Each element sets its own bit: id 1, title 2, lastSyncedAtMillis 4,
                        // items 8. For example, input carrying only id and items leaves the mask
                        // at 1 or 8, which is 9.
                        i = i or 1
                    }
                    1 -> {
                        str2 = beginStructure.decodeStringElement(descriptor, 1)
                        i = i or 2
                    }
                    2 -> {
                        j = beginStructure.decodeLongElement(descriptor, 2)
                        i = i or 4
                    }
                    3 -> {
                        // The list read so far is passed as the previous value, so a repeated
                        // items key is handled by the list serializer rather than simply dropped.
                        list = beginStructure.decodeSerializableElement(descriptor, 3, kSerializerArr[3].value as DeserializationStrategy<List<HomeWebBrowserHistoryItem>>, list)
                        i = i or 8
                    }
                    else -> throw UnknownFieldException(decodeElementIndex)
                }
            }
        }
        // endStructure must come after all element reads so that the decoder can finish the
        // structure.
        beginStructure.endStructure(descriptor)
        // Elements that never appeared are still null, or 0 for lastSyncedAtMillis. The mask is
        // what tells them apart from elements that were actually read.
        return HomeWebBrowserRecentTabSection(i, str, str2, j, list)
    }

    /**
     * All four elements are written unconditionally, because none of them is optional in the
     * descriptor.
     */
    override fun serialize(encoder: Encoder, value: HomeWebBrowserRecentTabSection) {
        val descriptor = this.descriptor
        val beginStructure = encoder.beginStructure(descriptor)
        val kSerializerArr: Array<Lazy<KSerializer<*>>> = HomeWebBrowserRecentTabSection.`$childSerializers`
        beginStructure.encodeStringElement(descriptor, 0, value.id)
        beginStructure.encodeStringElement(descriptor, 1, value.title)
        beginStructure.encodeLongElement(descriptor, 2, value.lastSyncedAtMillis)
        beginStructure.encodeSerializableElement(descriptor, 3, kSerializerArr[3].value as SerializationStrategy<List<HomeWebBrowserHistoryItem>>, value.items)
        beginStructure.endStructure(descriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
