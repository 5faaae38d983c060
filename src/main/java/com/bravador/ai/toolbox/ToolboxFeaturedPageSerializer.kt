/*
 * Converts ToolboxFeaturedPage to and from any kotlinx format, using eight elements at fixed
 * indices 0–7 shared by descriptor, childSerializers, deserialize and serialize. The descriptor is
 * built from childSerializers(), so an element added or reordered in one place must change in all
 * four. Decoding reads all elements in order when the format allows it; otherwise it loops over
 * the indices the decoder reports until DECODE_DONE. Encoding writes a field only when it is
 * non-null or the format asks for defaults. The tags serializer comes from slot 5 of
 * ToolboxFeaturedPage's companion, so both files depend on that slot.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.toolbox

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Serializer for [ToolboxFeaturedPage]. Every element is optional and nullable; a missing element decodes to null.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ToolboxFeaturedPageSerializer : GeneratedSerializer<ToolboxFeaturedPage> {
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.toolbox.ToolboxFeaturedPage") {
            // Building the descriptor calls childSerializers(), which forces the lazy tags
            // serializer on first use of this object.
            val children = childSerializers()
            element("title", children[0].descriptor, isOptional = true)
            element("description", children[1].descriptor, isOptional = true)
            element("page_url", children[2].descriptor, isOptional = true)
            element("artifact_url", children[3].descriptor, isOptional = true)
            element("cover_url", children[4].descriptor, isOptional = true)
            element("tags", children[5].descriptor, isOptional = true)
            element("view_count", children[6].descriptor, isOptional = true)
            element("created_at", children[7].descriptor, isOptional = true)
        }

    /**
     * Each entry is wrapped nullable so that every element descriptor is marked nullable. The !!
     * on slot 5 throws if that companion slot is ever set to null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        (ToolboxFeaturedPage.childSerializers[5]!!.value as KSerializer<List<String>>).nullable,
        Int.serializer().nullable,
        String.serializer().nullable
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ToolboxFeaturedPage {
        val descriptor = descriptor
        // beginStructure is paired with endStructure below; a read in between that throws skips
        // endStructure.
        val composite = decoder.beginStructure(descriptor)
        // All locals start null, so any element the decoder never reports stays null in the
        // result.
        var title: String? = null
        var description: String? = null
        var pageUrl: String? = null
        var artifactUrl: String? = null
        var coverUrl: String? = null
        var tags: List<String>? = null
        var viewCount: Int? = null
        var createdAt: String? = null
        
        // Sequential mode applies only when the format guarantees every element appears once in
        // descriptor order. Each read therefore gets null as its previous value.
        if (composite.decodeSequentially()) {
            title = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            description = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            pageUrl = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), null)
            artifactUrl = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            coverUrl = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
            tags = composite.decodeNullableSerializableElement(descriptor, 5, ToolboxFeaturedPage.childSerializers[5]!!.value as KSerializer<List<String>>, null)
            viewCount = composite.decodeNullableSerializableElement(descriptor, 6, Int.serializer(), null)
            createdAt = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), null)
        } else {
            // The keyed path accepts elements in any order and any subset. For example, input with
            // only view_count=3 yields index 6 and then DECODE_DONE, with everything else null.
            var isDecoding = true
            while (isDecoding) {
                // An index outside 0..7 throws UnknownFieldException. Formats that skip unknown
                // keys do not report them here.
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> isDecoding = false
                    // The current value is passed as previousValue, so a key that repeats is
                    // decoded with the earlier value available to the child serializer.
                    0 -> title = composite.decodeNullableSerializableElement(descriptor, 0, String.serializer(), title)
                    1 -> description = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), description)
                    2 -> pageUrl = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), pageUrl)
                    3 -> artifactUrl = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), artifactUrl)
                    4 -> coverUrl = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), coverUrl)
                    // Uses the same cached list serializer as childSerializers, cast because the
                    // companion array stores it untyped.
                    5 -> tags = composite.decodeNullableSerializableElement(descriptor, 5, ToolboxFeaturedPage.childSerializers[5]!!.value as KSerializer<List<String>>, tags)
                    6 -> viewCount = composite.decodeNullableSerializableElement(descriptor, 6, Int.serializer(), viewCount)
                    7 -> createdAt = composite.decodeNullableSerializableElement(descriptor, 7, String.serializer(), createdAt)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // Must come after every element read so the decoder can finish the structure.
        composite.endStructure(descriptor)
        // Arguments are positional and follow the constructor order.
        return ToolboxFeaturedPage(title, description, pageUrl, artifactUrl, coverUrl, tags, viewCount, createdAt)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ToolboxFeaturedPage) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // Example: when title is null and the format does not encode defaults, the key is omitted
        // entirely; when it does encode defaults, an explicit null is written.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.title != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.title)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.description != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.description)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.pageUrl != null) {
            composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.pageUrl)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 3) || value.artifactUrl != null) {
            composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.artifactUrl)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 4) || value.coverUrl != null) {
            composite.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.coverUrl)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 5) || value.tags != null) {
            // tags is written through the same serializer that reads it, keeping encode and decode
            // symmetric.
            composite.encodeNullableSerializableElement(descriptor, 5, ToolboxFeaturedPage.childSerializers[5]!!.value as KSerializer<List<String>>, value.tags)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 6) || value.viewCount != null) {
            composite.encodeNullableSerializableElement(descriptor, 6, Int.serializer(), value.viewCount)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 7) || value.createdAt != null) {
            composite.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.createdAt)
        }
        // Closes the structure opened above, whether or not any element was written.
        composite.endStructure(descriptor)
    }

    /**
     * The class has no type parameters, so this is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
}
