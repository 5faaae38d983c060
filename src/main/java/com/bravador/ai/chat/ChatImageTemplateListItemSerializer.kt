/*
 * Encodes and decodes ChatImageTemplateListItem by hand through the kotlinx.serialization plugin
 * API, mapping ten snake_case element names to its properties. The descriptor fixes element order
 * and indexes, and serialize, deserialize and childSerializers must all use those same indexes.
 * Decoding fills local variables, tracks which elements arrived in a bitmask, and refuses to build
 * the item unless every element except description was seen.
 */
package com.bravador.ai.chat

import kotlinx.serialization.InternalSerializationApi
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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ChatImageTemplateListItemSerializer : GeneratedSerializer<ChatImageTemplateListItem> {
    /**
     * The index of each addElement call is the index used by serialize and deserialize. Only
     * description (index 3) is flagged optional, so the format may leave it out.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.chat.ChatImageTemplateListItem", this, 10).apply {
            addElement("id", false)
            addElement("template_key", false)
            addElement("title", false)
            addElement("description", true)
            addElement("cover_url", false)
            addElement("category", false)
            addElement("generation_mode", false)
            addElement("is_featured", false)
            addElement("locale", false)
            addElement("updated_at", false)
        }

    /**
     * Positions line up with the descriptor indexes: index 3 is the nullable String for
     * description, and indexes 5 and 6 use the enum-like types' own serializers.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(),
        String.serializer(),
        String.serializer(),
        String.serializer().nullable,
        String.serializer(),
        ChatImageTemplateCategory.Companion.serializer(),
        ChatImageTemplateGenerationMode.Companion.serializer(),
        Boolean.serializer(),
        String.serializer(),
        String.serializer()
    )

    override fun serialize(encoder: Encoder, value: ChatImageTemplateListItem) {
        val output = encoder.beginStructure(descriptor)
        output.encodeIntElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.templateKey)
        output.encodeStringElement(descriptor, 2, value.title)
        // A null description is written only when the format asks for defaults, so formats that
        // skip defaults leave the key out. Any non-null value is always written.
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.description != null) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.description)
        }
        output.encodeStringElement(descriptor, 4, value.coverUrl)
        output.encodeSerializableElement(descriptor, 5, ChatImageTemplateCategory.Companion.serializer(), value.category)
        output.encodeSerializableElement(descriptor, 6, ChatImageTemplateGenerationMode.Companion.serializer(), value.generationMode)
        output.encodeBooleanElement(descriptor, 7, value.isFeatured)
        output.encodeStringElement(descriptor, 8, value.locale)
        output.encodeStringElement(descriptor, 9, value.updatedAt)
        output.endStructure(descriptor)
    }

    /**
     * Primitive locals start at 0 and false, and the others start at null. The seen mask, not the
     * local's value, shows whether an element was actually read.
     */
    override fun deserialize(decoder: Decoder): ChatImageTemplateListItem {
        // Bit n is set once element n is read. For example, index 8 (locale) sets 0x100.
        var seen = 0
        var id = 0
        var templateKey: String? = null
        var title: String? = null
        var description: String? = null
        var coverUrl: String? = null
        var category: ChatImageTemplateCategory? = null
        var generationMode: ChatImageTemplateGenerationMode? = null
        var isFeatured = false
        var locale: String? = null
        var updatedAt: String? = null

        val input = decoder.beginStructure(descriptor)
        // A decoder that reads sequentially promises elements in descriptor order with none
        // missing, so all ten are read directly.
        if (input.decodeSequentially()) {
            id = input.decodeIntElement(descriptor, 0)
            templateKey = input.decodeStringElement(descriptor, 1)
            title = input.decodeStringElement(descriptor, 2)
            description = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), null)
            coverUrl = input.decodeStringElement(descriptor, 4)
            category = input.decodeSerializableElement(descriptor, 5, ChatImageTemplateCategory.Companion.serializer(), null)
            generationMode = input.decodeSerializableElement(descriptor, 6, ChatImageTemplateGenerationMode.Companion.serializer(), null)
            isFeatured = input.decodeBooleanElement(descriptor, 7)
            locale = input.decodeStringElement(descriptor, 8)
            updatedAt = input.decodeStringElement(descriptor, 9)
            // 1023 is 0x3FF, all ten bits set, because the sequential path has read every element.
            seen = 1023
        } else {
            var keepReading = true
            while (keepReading) {
                // Elements may arrive in any order. A repeated key overwrites the earlier value
                // and ORs the same bit again.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> keepReading = false
                    0 -> {
                        id = input.decodeIntElement(descriptor, 0)
                        seen = seen or 0x1
                    }
                    1 -> {
                        templateKey = input.decodeStringElement(descriptor, 1)
                        seen = seen or 0x2
                    }
                    2 -> {
                        title = input.decodeStringElement(descriptor, 2)
                        seen = seen or 0x4
                    }
                    3 -> {
                        // The current value goes in as the previous one, so a repeated description
                        // key is decoded against what was already read.
                        description = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), description)
                        seen = seen or 0x8
                    }
                    4 -> {
                        coverUrl = input.decodeStringElement(descriptor, 4)
                        seen = seen or 0x10
                    }
                    5 -> {
                        category = input.decodeSerializableElement(descriptor, 5, ChatImageTemplateCategory.Companion.serializer(), category)
                        seen = seen or 0x20
                    }
                    6 -> {
                        generationMode = input.decodeSerializableElement(descriptor, 6, ChatImageTemplateGenerationMode.Companion.serializer(), generationMode)
                        seen = seen or 0x40
                    }
                    7 -> {
                        isFeatured = input.decodeBooleanElement(descriptor, 7)
                        seen = seen or 0x80
                    }
                    8 -> {
                        locale = input.decodeStringElement(descriptor, 8)
                        seen = seen or 0x100
                    }
                    9 -> {
                        updatedAt = input.decodeStringElement(descriptor, 9)
                        seen = seen or 0x200
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }
        // endStructure runs before the missing-field check, so the decoder finishes reading even
        // when the check then throws.
        input.endStructure(descriptor)

        // Every element except the optional description (bit 0x8) is required.
        if ((seen and 0x3F7) != 0x3F7) {
            // 0x3F7 is 0x3FF without the 0x8 bit. Input lacking locale leaves seen at 0x2F7, so
            // the masked value differs and the exception reports the missing field from the seen
            // bits.
            throwMissingFieldException(seen, 0x3F7, descriptor)
        }

        // The non-null assertions rely on the mask check above, which ensures each required
        // reference field was assigned.
        return ChatImageTemplateListItem(
            id = id,
            templateKey = templateKey!!,
            title = title!!,
            description = description,
            coverUrl = coverUrl!!,
            category = category!!,
            generationMode = generationMode!!,
            isFeatured = isFeatured,
            locale = locale!!,
            updatedAt = updatedAt!!
        )
    }
}
