/*
 * Serializes HomeWebBrowserPlazaScript with kotlinx.serialization as six elements in a fixed index
 * order: id, title, summary, forkCount, and the optional iconId and colorHex. serialize always
 * writes the four required fields, and writes the two optional ones only when they are non-null or
 * the encoder asks for defaults. deserialize reads either sequentially or by element index and
 * records each index it reads in a bit mask. It fails if any required field is absent, and only
 * then builds the object.
 */
package com.bravador.ai.home.webbrowser

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object HomeWebBrowserPlazaScriptSerializer : GeneratedSerializer<HomeWebBrowserPlazaScript> {
  /**
   * Element indices must match the order of childSerializers and the indices used in serialize and
   * deserialize; the true flag marks iconId and colorHex as optional.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor("com.bravador.ai.home.webbrowser.HomeWebBrowserPlazaScript", this, 6).apply {
      addElement("id", false)
      addElement("title", false)
      addElement("summary", false)
      addElement("forkCount", false)
      addElement("iconId", true)
      addElement("colorHex", true)
    }

  override fun childSerializers(): Array<KSerializer<*>> {
    val stringSerializer = String.serializer()
    return arrayOf(
      stringSerializer,
      stringSerializer,
      stringSerializer,
      Int.serializer(),
      stringSerializer.nullable,
      stringSerializer.nullable,
    )
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

  override fun serialize(encoder: Encoder, value: HomeWebBrowserPlazaScript) {
    encoder.encodeStructure(descriptor) {
      encodeStringElement(descriptor, 0, value.id)
      encodeStringElement(descriptor, 1, value.title)
      encodeStringElement(descriptor, 2, value.summary)
      encodeIntElement(descriptor, 3, value.forkCount)
      // A null iconId is left out unless the encoder reports that defaults should be written, so a
      // decoder later finds no element and keeps null.
      if (shouldEncodeElementDefault(descriptor, 4) || value.iconId != null) {
        encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.iconId)
      }
      if (shouldEncodeElementDefault(descriptor, 5) || value.colorHex != null) {
        encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.colorHex)
      }
    }
  }

  override fun deserialize(decoder: Decoder): HomeWebBrowserPlazaScript {
    val composite = decoder.beginStructure(descriptor)
    var idValue: String? = null
    var titleValue: String? = null
    var summaryValue: String? = null
    // Zero is only a placeholder; the mask check below rejects input that lacks forkCount.
    var forkCountValue = 0
    var iconIdValue: String? = null
    var colorHexValue: String? = null
    // One bit per decoded element index.
    var seen = 0
    // Sequential mode, which a decoder may offer when elements arrive in descriptor order, reads
    // all six in turn and sets every bit.
    if (composite.decodeSequentially()) {
      idValue = composite.decodeStringElement(descriptor, 0)
      titleValue = composite.decodeStringElement(descriptor, 1)
      summaryValue = composite.decodeStringElement(descriptor, 2)
      forkCountValue = composite.decodeIntElement(descriptor, 3)
      iconIdValue = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), null)
      colorHexValue = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
      seen = 0x3f
    } else {
      while (true) {
        when (val index = composite.decodeElementIndex(descriptor)) {
          CompositeDecoder.DECODE_DONE -> break
          0 -> {
            idValue = composite.decodeStringElement(descriptor, 0)
            seen = seen or 0x1
          }
          1 -> {
            titleValue = composite.decodeStringElement(descriptor, 1)
            seen = seen or 0x2
          }
          2 -> {
            summaryValue = composite.decodeStringElement(descriptor, 2)
            seen = seen or 0x4
          }
          3 -> {
            forkCountValue = composite.decodeIntElement(descriptor, 3)
            seen = seen or 0x8
          }
          4 -> {
            iconIdValue = composite.decodeNullableSerializableElement(descriptor, 4, String.serializer(), iconIdValue)
            seen = seen or 0x10
          }
          5 -> {
            colorHexValue = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), colorHexValue)
            seen = seen or 0x20
          }
          else -> throw UnknownFieldException(index)
        }
      }
    }
    composite.endStructure(descriptor)
    // id, title, summary and forkCount are required.
    if ((seen and 0xf) != 0xf) {
      // Mask 0xf covers indices 0 to 3; for example, input with id, title and summary but no
      // forkCount gives seen 0x7, so the exception names forkCount as missing.
      throwMissingFieldException(seen, 0xf, descriptor)
    }
    // The non-null assertions hold because the mask check above guarantees all three strings were
    // assigned.
    return HomeWebBrowserPlazaScript(
      id = idValue!!,
      title = titleValue!!,
      summary = summaryValue!!,
      forkCount = forkCountValue,
      iconId = iconIdValue,
      colorHex = colorHexValue,
    )
  }
}
