/*
 * Converts a MeituanSavingsOrder to and from any kotlinx.serialization format by hand, using a
 * fixed list of thirteen indexed elements. The descriptor gives each element a snake_case wire
 * name and an index, and childSerializers, deserialize and serialize all address elements by those
 * same indices, so the four must change together. Decoding either reads all thirteen elements in
 * order or loops over whatever indices the format reports, recording each read in a bit mask that
 * is passed to the constructor as seen1. Encoding writes every element except
 * expected_available_at, which is left out when null unless the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package com.bravador.ai.savings

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The opt-ins are needed because GeneratedSerializer lives in kotlinx.serialization.internal and
 * some decoder and encoder calls below are marked experimental.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object MeituanSavingsOrderSerializer : GeneratedSerializer<MeituanSavingsOrder> {
  /**
   * The order of elements here fixes the index used by every decode and encode call below; a
   * format sees only the snake_case wire names such as order_no, not the Kotlin property names.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.savings.MeituanSavingsOrder") {
    element("provider", String.serializer().descriptor, isOptional = false)
    element("order_no", String.serializer().descriptor, isOptional = false)
    element("title", String.serializer().descriptor, isOptional = false)
    element("paid_at", String.serializer().descriptor, isOptional = false)
    element("last_checked_at", String.serializer().descriptor, isOptional = false)
    element("cashback_status", String.serializer().descriptor, isOptional = false)
    element("locked_fen", Long.serializer().descriptor, isOptional = false)
    element("credited_fen", Long.serializer().descriptor, isOptional = false)
    // Element 8 is the only optional element here, and its nullable descriptor lets the input
    // either omit the key or carry an explicit null.
    element("expected_available_at", String.serializer().nullable.descriptor, isOptional = true)
    element("user_share_basis_points", Int.serializer().descriptor, isOptional = false)
    element("review_required", Boolean.serializer().descriptor, isOptional = false)
    element("sync_warning", Boolean.serializer().descriptor, isOptional = false)
    // The voucher list descriptor comes from the serializer at
    // MeituanSavingsOrder.childSerializers[12].value, the same source that childSerializers and
    // both list calls below use.
    element("vouchers", MeituanSavingsOrder.childSerializers[12].value.descriptor, isOptional = false)
  }

  /**
   * Holds one serializer per element in descriptor index order; the nullable string at position 8
   * matches the optional expected_available_at element.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      Long.serializer(),
      Long.serializer(),
      String.serializer().nullable,
      Int.serializer(),
      Boolean.serializer(),
      Boolean.serializer(),
      MeituanSavingsOrder.childSerializers[12].value,
  )

  /**
   * The unchecked casts narrow the list serializer taken from childSerializers to
   * KSerializer<List<MeituanSavingsVoucher>> so that its result can be stored in vouchers.
   */
  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): MeituanSavingsOrder {
    // Bit n is set once element n has been read.
    var bitMask0 = 0
    // The string and list fields start as null, and bitMask0 records whether each one was actually
    // read.
    var provider: String? = null
    var orderNo: String? = null
    var title: String? = null
    var paidAt: String? = null
    var lastCheckedAt: String? = null
    var cashbackStatus: String? = null
    // The Long, Int and Boolean fields cannot be null, so they start at 0L, 0 and false; a missing
    // locked_fen leaves lockedFen at 0L with bit 0x40 clear, so the mask shows absence and the
    // value does not.
    var lockedFen: Long = 0L
    var creditedFen: Long = 0L
    var expectedAvailableAt: String? = null
    var userShareBasisPoints: Int = 0
    var reviewRequired: Boolean = false
    var syncWarning: Boolean = false
    var vouchers: List<MeituanSavingsVoucher>? = null
    val compositeDecoder = decoder.beginStructure(descriptor)
    // When the format guarantees every element in declaration order, each element is read directly
    // by its index without calling decodeElementIndex.
    if (compositeDecoder.decodeSequentially()) {
      provider = compositeDecoder.decodeStringElement(descriptor, 0)
      orderNo = compositeDecoder.decodeStringElement(descriptor, 1)
      title = compositeDecoder.decodeStringElement(descriptor, 2)
      paidAt = compositeDecoder.decodeStringElement(descriptor, 3)
      lastCheckedAt = compositeDecoder.decodeStringElement(descriptor, 4)
      cashbackStatus = compositeDecoder.decodeStringElement(descriptor, 5)
      lockedFen = compositeDecoder.decodeLongElement(descriptor, 6)
      creditedFen = compositeDecoder.decodeLongElement(descriptor, 7)
      expectedAvailableAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, String.serializer(), null)
      userShareBasisPoints = compositeDecoder.decodeIntElement(descriptor, 9)
      reviewRequired = compositeDecoder.decodeBooleanElement(descriptor, 10)
      syncWarning = compositeDecoder.decodeBooleanElement(descriptor, 11)
      vouchers = compositeDecoder.decodeSerializableElement(descriptor, 12, MeituanSavingsOrder.childSerializers[12].value as KSerializer<List<MeituanSavingsVoucher>>, null)
      // 0x1FFF sets bits 0 through 12, which marks all thirteen elements as read.
      bitMask0 = 0x1FFF
    } else {
      var shouldContinue = true
      // Otherwise elements may arrive in any order or be missing, so the loop asks the format for
      // the next index until it returns -1.
      while (shouldContinue) {
        when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
          -1 -> shouldContinue = false
          0 -> {
            provider = compositeDecoder.decodeStringElement(descriptor, 0)
            // Each branch ORs in 1 shl index; for example, reading only provider and order_no
            // gives a mask of 0x3.
            bitMask0 = bitMask0 or 0x1
          }
          1 -> {
            orderNo = compositeDecoder.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x2
          }
          2 -> {
            title = compositeDecoder.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 0x4
          }
          3 -> {
            paidAt = compositeDecoder.decodeStringElement(descriptor, 3)
            bitMask0 = bitMask0 or 0x8
          }
          4 -> {
            lastCheckedAt = compositeDecoder.decodeStringElement(descriptor, 4)
            bitMask0 = bitMask0 or 0x10
          }
          5 -> {
            cashbackStatus = compositeDecoder.decodeStringElement(descriptor, 5)
            bitMask0 = bitMask0 or 0x20
          }
          6 -> {
            lockedFen = compositeDecoder.decodeLongElement(descriptor, 6)
            bitMask0 = bitMask0 or 0x40
          }
          7 -> {
            creditedFen = compositeDecoder.decodeLongElement(descriptor, 7)
            bitMask0 = bitMask0 or 0x80
          }
          8 -> {
            // The value already held is passed as the previous value, so a repeated key is decoded
            // with what was read before.
            expectedAvailableAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, String.serializer(), expectedAvailableAt)
            bitMask0 = bitMask0 or 0x100
          }
          9 -> {
            userShareBasisPoints = compositeDecoder.decodeIntElement(descriptor, 9)
            bitMask0 = bitMask0 or 0x200
          }
          10 -> {
            reviewRequired = compositeDecoder.decodeBooleanElement(descriptor, 10)
            bitMask0 = bitMask0 or 0x400
          }
          11 -> {
            syncWarning = compositeDecoder.decodeBooleanElement(descriptor, 11)
            bitMask0 = bitMask0 or 0x800
          }
          12 -> {
            // As with element 8, the list read so far is handed back as the previous value when
            // vouchers appears again.
            vouchers = compositeDecoder.decodeSerializableElement(descriptor, 12, MeituanSavingsOrder.childSerializers[12].value as KSerializer<List<MeituanSavingsVoucher>>, vouchers)
            bitMask0 = bitMask0 or 0x1000
          }
          else -> throw UnknownFieldException(elementIndex)
        }
      }
    }
    // endStructure is called after the last element so that the format can close the object before
    // the result is built.
    compositeDecoder.endStructure(descriptor)
    // Every field, including any that were never read, goes to the constructor together with the
    // mask as seen1.
    return MeituanSavingsOrder(
      seen1 = bitMask0,
      provider = provider,
      orderNo = orderNo,
      title = title,
      paidAt = paidAt,
      lastCheckedAt = lastCheckedAt,
      cashbackStatus = cashbackStatus,
      lockedFen = lockedFen,
      creditedFen = creditedFen,
      expectedAvailableAt = expectedAvailableAt,
      userShareBasisPoints = userShareBasisPoints,
      reviewRequired = reviewRequired,
      syncWarning = syncWarning,
      vouchers = vouchers,
    )
  }

  /**
   * Writes the elements in descriptor order between beginStructure and endStructure, and element 8
   * is the only one that can be skipped.
   */
  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, value: MeituanSavingsOrder) {
    val compositeEncoder = encoder.beginStructure(descriptor)
    compositeEncoder.encodeStringElement(descriptor, 0, value.provider)
    compositeEncoder.encodeStringElement(descriptor, 1, value.orderNo)
    compositeEncoder.encodeStringElement(descriptor, 2, value.title)
    compositeEncoder.encodeStringElement(descriptor, 3, value.paidAt)
    compositeEncoder.encodeStringElement(descriptor, 4, value.lastCheckedAt)
    compositeEncoder.encodeStringElement(descriptor, 5, value.cashbackStatus)
    compositeEncoder.encodeLongElement(descriptor, 6, value.lockedFen)
    compositeEncoder.encodeLongElement(descriptor, 7, value.creditedFen)
    // expected_available_at is left out when it is null, unless shouldEncodeElementDefault reports
    // that the format wants defaults written.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) || value.expectedAvailableAt != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.expectedAvailableAt)
    }
    compositeEncoder.encodeIntElement(descriptor, 9, value.userShareBasisPoints)
    compositeEncoder.encodeBooleanElement(descriptor, 10, value.reviewRequired)
    compositeEncoder.encodeBooleanElement(descriptor, 11, value.syncWarning)
    // vouchers is always written, even when the list is empty.
    compositeEncoder.encodeSerializableElement(descriptor, 12, MeituanSavingsOrder.childSerializers[12].value as KSerializer<List<MeituanSavingsVoucher>>, value.vouchers)
    compositeEncoder.endStructure(descriptor)
  }

  /**
   * Returns an empty array, so no argument serializers are reported for this type.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
