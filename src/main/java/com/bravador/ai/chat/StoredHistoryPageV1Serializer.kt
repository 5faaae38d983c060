/*
 * Converts StoredHistoryPage to and from a three-element structure: an Int version, a Long
 * cachedAtMillis and a page handled by ChatHistoryPageSerializer. serialize always writes all
 * three elements in index order. deserialize accepts either sequential or indexed input and
 * records which elements it actually read in a bit mask. That mask goes to the StoredHistoryPage
 * constructor together with the values.
 */
package com.bravador.ai.chat

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object StoredHistoryPageV1Serializer : GeneratedSerializer<StoredHistoryPage> {
  /**
   * The serial name, element names and their indices 0–2 define the stored layout. Renaming or
   * reordering them changes what previously cached data decodes into.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor(
      "com.bravador.ai.chat.SqliteChatHistoryCacheStore.StoredHistoryPageV1",
      this,
      3,
    ).apply {
      addElement("version", false)
      addElement("cachedAtMillis", false)
      addElement("page", false)
    }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  override fun childSerializers(): Array<KSerializer<*>> =
    arrayOf<KSerializer<*>>(Int.serializer(), Long.serializer(), ChatHistoryPageSerializer)

  override fun deserialize(decoder: Decoder): StoredHistoryPage {
    val compositeDecoder = decoder.beginStructure(descriptor)
    var version = 0
    var cachedAtMillis = 0L
    // Bit mask of the elements that were read from the input.
    var seenMask = 0
    var page: ChatHistoryPage? = null

    // In sequential mode the format promises every element in declared order, so all three are
    // read and the mask is set to 7 (1|2|4).
    if (compositeDecoder.decodeSequentially()) {
      version = compositeDecoder.decodeIntElement(descriptor, 0)
      cachedAtMillis = compositeDecoder.decodeLongElement(descriptor, 1)
      page = compositeDecoder.decodeSerializableElement(descriptor, 2, ChatHistoryPageSerializer, null)
      seenMask = 7
    } else {
      var readMore = true
      while (readMore) {
        // In indexed mode elements may come in any order or be missing. -1 ends the loop and any
        // other unknown index throws. If only version and page arrive, the mask ends as 5.
        val index = compositeDecoder.decodeElementIndex(descriptor)
        when (index) {
          -1 -> readMore = false
          0 -> {
            version = compositeDecoder.decodeIntElement(descriptor, 0)
            seenMask = seenMask or 1
          }

          1 -> {
            cachedAtMillis = compositeDecoder.decodeLongElement(descriptor, 1)
            seenMask = seenMask or 2
          }

          2 -> {
            // The page decoded so far is passed as the previous value, so a repeated page element
            // is decoded with the earlier one available.
            page = compositeDecoder.decodeSerializableElement(descriptor, 2, ChatHistoryPageSerializer, page)
            seenMask = seenMask or 4
          }

          else -> throw UnknownFieldException(index)
        }
      }
    }

    compositeDecoder.endStructure(descriptor)
    // Fields that never arrived keep their defaults (0, 0L, null), and the mask tells the
    // constructor which ones were really present.
    return StoredHistoryPage(seenMask, version, cachedAtMillis, page)
  }

  override fun serialize(encoder: Encoder, value: StoredHistoryPage) {
    val compositeEncoder = encoder.beginStructure(descriptor)
    compositeEncoder.encodeIntElement(descriptor, 0, value.version)
    compositeEncoder.encodeLongElement(descriptor, 1, value.cachedAtMillis)
    compositeEncoder.encodeSerializableElement(descriptor, 2, ChatHistoryPageSerializer, value.page)
    compositeEncoder.endStructure(descriptor)
  }
}
