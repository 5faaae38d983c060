/*
 * Converts ToolboxFeaturedPagesResponse using three elements at indices 0–2: pages, next_cursor
 * and has_more. Unlike the page serializer, pages and has_more are non-nullable. An absent pages
 * becomes an empty list, and an absent has_more stays false. Each nested page is handled by
 * ToolboxFeaturedPage.serializer() inside the list serializer. The descriptor, childSerializers,
 * deserialize and serialize must all keep the same index order.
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

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ToolboxFeaturedPagesResponseSerializer : GeneratedSerializer<ToolboxFeaturedPagesResponse> {
    /**
     * All three keys are optional, so a payload with none of them decodes to the defaults.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.bravador.ai.toolbox.ToolboxFeaturedPagesResponse") {
            val children = childSerializers()
            element("pages", children[0].descriptor, isOptional = true)
            element("next_cursor", children[1].descriptor, isOptional = true)
            element("has_more", children[2].descriptor, isOptional = true)
        }

    /**
     * Only next_cursor is wrapped nullable. A JSON null for pages or has_more is rejected by these
     * serializers rather than mapped to a default.
     */
    @Suppress("UNCHECKED_CAST")
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        ToolboxFeaturedPagesResponse.childSerializers[0]!!.value as KSerializer<List<ToolboxFeaturedPage>>,
        String.serializer().nullable,
        Boolean.serializer()
    )

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ToolboxFeaturedPagesResponse {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        // pages is held as nullable so that absence can be detected and replaced with an empty
        // list on return.
        var pages: List<ToolboxFeaturedPage>? = null
        var nextCursor: String? = null
        // Starts at false to match the constructor default when has_more is missing.
        var hasMore: Boolean = false
        
        if (composite.decodeSequentially()) {
            pages = composite.decodeSerializableElement(descriptor, 0, ToolboxFeaturedPagesResponse.childSerializers[0]!!.value as KSerializer<List<ToolboxFeaturedPage>>, null)
            nextCursor = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
            // In sequential mode all three elements are expected in order.
            hasMore = composite.decodeBooleanElement(descriptor, 2)
        } else {
            var isDecoding = true
            while (isDecoding) {
                val index = composite.decodeElementIndex(descriptor)
                when (index) {
                    CompositeDecoder.DECODE_DONE -> isDecoding = false
                    // The earlier list is passed as previousValue when pages repeats.
                    0 -> pages = composite.decodeSerializableElement(descriptor, 0, ToolboxFeaturedPagesResponse.childSerializers[0]!!.value as KSerializer<List<ToolboxFeaturedPage>>, pages)
                    1 -> nextCursor = composite.decodeNullableSerializableElement(descriptor, 1, String.serializer(), nextCursor)
                    2 -> hasMore = composite.decodeBooleanElement(descriptor, 2)
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)
        // Example: input {"has_more":true} yields an empty pages list, a null cursor and true.
        return ToolboxFeaturedPagesResponse(pages ?: emptyList(), nextCursor, hasMore)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ToolboxFeaturedPagesResponse) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // The comparison is list equality, so any empty pages list is omitted unless the format
        // encodes defaults.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.pages != emptyList<ToolboxFeaturedPage>()) {
            composite.encodeSerializableElement(descriptor, 0, ToolboxFeaturedPagesResponse.childSerializers[0]!!.value as KSerializer<List<ToolboxFeaturedPage>>, value.pages)
        }
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.nextCursor != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.nextCursor)
        }
        // Example: hasMore=false is left out by default; on decode it comes back as false anyway.
        if (composite.shouldEncodeElementDefault(descriptor, 2) || value.hasMore != false) {
            composite.encodeBooleanElement(descriptor, 2, value.hasMore)
        }
        composite.endStructure(descriptor)
    }

    /**
     * The class has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
}
