/*
 * Serializes ChatHistoryPinMigrationItem by hand in the kotlinx.serialization plugin's style,
 * using a two-element descriptor in which sessionId is required and attemptCount is optional.
 * serialize always writes sessionId and writes attemptCount only when it is non-zero or the format
 * asks for defaults. deserialize reads the fields either in declared order or by element index,
 * records which ones arrived in a bitmask, and hands that mask to the item's constructor along
 * with the values.
 */
package com.bravador.ai.chat

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ChatHistoryPinMigrationItemSerializer : GeneratedSerializer<ChatHistoryPinMigrationItem> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.chat.ChatHistoryPinMigrationItem", this, 2).apply {
    // false marks sessionId as required; true on attemptCount marks it optional, so input may
    // leave it out.
    addElement("sessionId", false)
    addElement("attemptCount", true)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(String.serializer(), Int.serializer())
  }

  override fun serialize(
    encoder: Encoder,
    value: ChatHistoryPinMigrationItem
  ) {
    val sessionId = value.sessionId
    val attemptCount = value.attemptCount
    val composite = encoder.beginStructure(descriptor)
    composite.encodeStringElement(descriptor, 0, sessionId)
    // A zero count is skipped unless the format encodes defaults, e.g. attemptCount 0 is omitted
    // but 2 is written.
    if (composite.shouldEncodeElementDefault(descriptor, 1) || attemptCount != 0) {
      composite.encodeIntElement(descriptor, 1, attemptCount)
    }
    composite.endStructure(descriptor)
  }

  override fun deserialize(decoder: Decoder): ChatHistoryPinMigrationItem {
    val composite = decoder.beginStructure(descriptor)
    var sessionId: String? = null
    var attemptCount = 0
    // Bit 1 stands for sessionId and bit 2 for attemptCount; e.g. input holding only sessionId
    // ends with bits = 1.
    var bits = 0
    // Formats that promise every field in declared order are read directly, so both bits are set.
    if (composite.decodeSequentially()) {
      sessionId = composite.decodeStringElement(descriptor, 0)
      attemptCount = composite.decodeIntElement(descriptor, 1)
      bits = 3
    } else {
      var done = false
      while (!done) {
        when (val index = composite.decodeElementIndex(descriptor)) {
          -1 -> done = true
          0 -> {
            sessionId = composite.decodeStringElement(descriptor, 0)
            bits = bits or 1
          }
          1 -> {
            attemptCount = composite.decodeIntElement(descriptor, 1)
            bits = bits or 2
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    composite.endStructure(descriptor)
    // The mask comes first, then the decoded values; sessionId is still null here if the input
    // lacked it.
    return ChatHistoryPinMigrationItem(
      bits,
      sessionId,
      attemptCount,
    )
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> {
    return super.typeParametersSerializers()
  }
}
