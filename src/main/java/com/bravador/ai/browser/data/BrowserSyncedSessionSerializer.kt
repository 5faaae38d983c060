/*
 * Encodes and decodes BrowserSyncedSession as five elements in the order sessionTag, clientName,
 * savedAtMillis, selectedTabGuid, tabs. Decoding keeps each element in a local, sets one bit per
 * element seen, and passes the values and that bitmask to the session's seen1 constructor.
 * Encoding always writes the two required elements and skips the other three when they hold null
 * or an empty list, unless the format asks for defaults.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.browser.data

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object BrowserSyncedSessionSerializer : GeneratedSerializer<BrowserSyncedSession> {
  /**
   * The second argument of addElement marks an element optional: sessionTag and savedAtMillis are
   * required, and the indices 0 to 4 set here are the ones every element call below uses.
   */
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(
              "com.bravador.ai.browser.data.BrowserSyncedSession", this, 5)
          .apply {
            addElement("sessionTag", false)
            addElement("clientName", true)
            addElement("savedAtMillis", false)
            addElement("selectedTabGuid", true)
            addElement("tabs", true)
          }

  /**
   * Order must match the descriptor's indices; slot 4 reuses the tabs serializer held in
   * BrowserSyncedSession.childSerializers.
   */
  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(
          StringSerializer,
          StringSerializer.nullable,
          LongSerializer,
          StringSerializer.nullable,
          BrowserSyncedSession.childSerializers[4]!!.value,
      )

  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): BrowserSyncedSession {
    val descriptor: SerialDescriptor = this.descriptor
    val composite: CompositeDecoder = decoder.beginStructure(descriptor)
    val local0 = BrowserSyncedSession.childSerializers
    var local1: String? = null
    var local2: String? = null
    // Absent elements keep these starting values, so a missing savedAtMillis stays 0 and missing
    // strings stay null; only the flags show they were absent.
    var local3: Long = 0L
    var local4: String? = null
    var local5: List<BrowserTab>? = null
    // One bit per element: 1 sessionTag, 2 clientName, 4 savedAtMillis, 8 selectedTabGuid, 16
    // tabs; input with only sessionTag and savedAtMillis gives 1 or 4 = 5.
    var flags: Int = 0
    // When the decoder promises every element in index order, all five are read directly and all
    // bits are set, giving 31.
    if (composite.decodeSequentially()) {
      local1 = composite.decodeStringElement(descriptor, 0)
      local2 = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local2)
      local3 = composite.decodeLongElement(descriptor, 2)
      local4 = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local4)
      local5 = composite.decodeSerializableElement(descriptor, 4, local0[4]!!.value as KSerializer<List<BrowserTab>>, local5)
      flags = 31
    } else {
      do {
        // An index of -1 is CompositeDecoder.DECODE_DONE and ends the loop; any index outside 0 to
        // 4 raises UnknownFieldException.
        val index = composite.decodeElementIndex(descriptor)
        when (index) {
          -1 -> break
          0 -> local1 = composite.decodeStringElement(descriptor, 0).also { flags = flags or 1 }
          1 -> local2 = composite.decodeNullableSerializableElement(descriptor, 1, StringSerializer, local2).also { flags = flags or 2 }
          2 -> local3 = composite.decodeLongElement(descriptor, 2).also { flags = flags or 4 }
          3 -> local4 = composite.decodeNullableSerializableElement(descriptor, 3, StringSerializer, local4).also { flags = flags or 8 }
          4 -> local5 = composite.decodeSerializableElement(descriptor, 4, local0[4]!!.value as KSerializer<List<BrowserTab>>, local5).also { flags = flags or 16 }
          else -> throw UnknownFieldException(index)
        }
      } while (true)
    }
    // The structure is closed before the session is built, so the decoder finishes reading it
    // first.
    composite.endStructure(descriptor)
    return BrowserSyncedSession(
        seen1 = flags,
        sessionTag = local1,
        clientName = local2,
        savedAtMillis = local3,
        selectedTabGuid = local4,
        tabs = local5,
    )
  }

  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, value: BrowserSyncedSession) {
    val descriptor: SerialDescriptor = this.descriptor
    val composite: CompositeEncoder = encoder.beginStructure(descriptor)
    val local0 = BrowserSyncedSession.childSerializers
    composite.encodeStringElement(descriptor, 0, value.sessionTag)
    // A null clientName is written only when the format asks to encode defaults; the same test
    // guards selectedTabGuid and tabs below.
    var flag = composite.shouldEncodeElementDefault(descriptor, 1)
    if (flag || value.clientName != null) {
      composite.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.clientName)
    }
    composite.encodeLongElement(descriptor, 2, value.savedAtMillis)
    flag = composite.shouldEncodeElementDefault(descriptor, 3)
    if (flag || value.selectedTabGuid != null) {
      composite.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.selectedTabGuid)
    }
    flag = composite.shouldEncodeElementDefault(descriptor, 4)
    // With the default check false, a session with no tabs is written without a tabs element.
    if (flag || value.tabs != emptyList<BrowserTab>()) {
      composite.encodeSerializableElement(descriptor, 4, local0[4]!!.value as KSerializer<List<BrowserTab>>, value.tabs)
    }
    composite.endStructure(descriptor)
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
