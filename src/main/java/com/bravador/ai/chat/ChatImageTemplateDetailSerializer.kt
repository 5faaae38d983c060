/*
 * Converts ChatImageTemplateDetail to and from a structure with three required elements: id,
 * prompt and generation_mode. Element indices 0, 1 and 2 follow the descriptor's order, and
 * serialize and deserialize use them the same way, so reordering the descriptor means changing all
 * three places. Decoding records each element it reads as one bit of a mask and fails if any of
 * the three is absent.
 */
package com.bravador.ai.chat

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object ChatImageTemplateDetailSerializer : GeneratedSerializer<ChatImageTemplateDetail> {
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.chat.ChatImageTemplateDetail") {
    element<Int>("id")
    element<String>("prompt")
    element<ChatImageTemplateGenerationMode>("generation_mode")
  }

  override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf(Int.serializer(), String.serializer(), ChatImageTemplateGenerationMode.serializer())

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  override fun serialize(encoder: Encoder, value: ChatImageTemplateDetail) {
    val composite = encoder.beginStructure(descriptor)
    composite.encodeIntElement(descriptor, 0, value.id)
    composite.encodeStringElement(descriptor, 1, value.prompt)
    composite.encodeSerializableElement(descriptor, 2, ChatImageTemplateGenerationMode.serializer(), value.generationMode)
    composite.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): ChatImageTemplateDetail {
    var id = 0
    var prompt: String? = null
    var generationMode: ChatImageTemplateGenerationMode? = null
    // Bit mask of the elements read so far.
    var seen = 0
    val composite = decoder.beginStructure(descriptor)
    // Formats that decode sequentially supply every element in descriptor order, so all three are
    // read at once and the mask is set to 7, which is bits 1, 2 and 4.
    if (composite.decodeSequentially()) {
      id = composite.decodeIntElement(descriptor, 0)
      prompt = composite.decodeStringElement(descriptor, 1)
      generationMode = composite.decodeSerializableElement(descriptor, 2, ChatImageTemplateGenerationMode.serializer(), null)
      seen = 7
    } else {
      // Otherwise elements arrive by index in any order until DECODE_DONE, and an index outside 0
      // to 2 throws UnknownFieldException.
      while (true) {
        val index = composite.decodeElementIndex(descriptor)
        when (index) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> {
            id = composite.decodeIntElement(descriptor, 0)
            seen = seen or 1
          }
          1 -> {
            prompt = composite.decodeStringElement(descriptor, 1)
            seen = seen or 2
          }
          2 -> {
            // The value decoded so far is passed back in, so a repeated generation_mode element is
            // decoded with the earlier one as its previous value.
            generationMode = composite.decodeSerializableElement(descriptor, 2, ChatImageTemplateGenerationMode.serializer(), generationMode)
            seen = seen or 4
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    composite.endStructure(descriptor)
    // For example, input with id and prompt but no generation_mode leaves seen at 3. Since 3 and 7
    // is not 7, a missing field exception naming the absent element is thrown.
    if ((seen and 7) != 7) {
      throwMissingFieldException(seen, 7, descriptor)
    }
    // After the mask check both nullable locals are set, so requireNotNull only unwraps them here.
    return ChatImageTemplateDetail(
      id = id,
      prompt = requireNotNull(prompt),
      generationMode = requireNotNull(generationMode),
    )
  }
}
