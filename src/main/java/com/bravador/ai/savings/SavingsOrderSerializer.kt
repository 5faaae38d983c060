/*
 * Converts a SavingsOrder to and from any kotlinx.serialization format by hand, using sixteen
 * indexed elements with snake_case wire names. The descriptor, childSerializers, deserialize and
 * serialize all address elements by the same index, so adding or moving an element means updating
 * all four. Element 15 nests a whole MeituanSavingsOrder through MeituanSavingsOrderSerializer, so
 * that serializer's descriptor is reached while this one is built. Decoding records each element
 * read in a bit mask that is passed to the constructor as seen1. Encoding always writes the first
 * five elements and drops the other eleven when they hold null, an empty list or false, unless the
 * format asks for defaults.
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
 * The opt-ins cover the internal GeneratedSerializer type and the experimental decoder and encoder
 * calls used below.
 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SavingsOrderSerializer : GeneratedSerializer<SavingsOrder> {
  /**
   * Indices 0 to 4 are required and indices 5 to 15 are optional, and this optional set is exactly
   * the set of elements that serialize may skip.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.bravador.ai.savings.SavingsOrder") {
    element("provider", String.serializer().descriptor, isOptional = false)
    element("order_no", String.serializer().descriptor, isOptional = false)
    element("source_created_at", String.serializer().descriptor, isOptional = false)
    element("reward_status", String.serializer().descriptor, isOptional = false)
    element("reward_amount_fen", Long.serializer().descriptor, isOptional = false)
    element("order_title", String.serializer().nullable.descriptor, isOptional = true)
    element("activity_name", String.serializer().nullable.descriptor, isOptional = true)
    element("estimated_withdrawable_at", String.serializer().nullable.descriptor, isOptional = true)
    element("image_url", String.serializer().nullable.descriptor, isOptional = true)
    element("order_status", String.serializer().nullable.descriptor, isOptional = true)
    element("estimated_reward_amount_fen", Long.serializer().nullable.descriptor, isOptional = true)
    // lines takes its descriptor from SavingsOrder.childSerializers[11].value, the same source
    // that childSerializers and both list calls below use.
    element("lines", SavingsOrder.childSerializers[11].value.descriptor, isOptional = true)
    // review_required and sync_warning are optional but not nullable, so they may be absent, but a
    // value that is present must be a boolean.
    element("review_required", Boolean.serializer().descriptor, isOptional = true)
    element("sync_warning", Boolean.serializer().descriptor, isOptional = true)
    element("updated_at", String.serializer().nullable.descriptor, isOptional = true)
    // The nested Meituan order is both nullable and optional, and its shape comes from
    // MeituanSavingsOrderSerializer's descriptor.
    element("meituan", MeituanSavingsOrderSerializer.nullable.descriptor, isOptional = true)
  }

  /**
   * Each position must line up with its descriptor index; position 15 wraps
   * MeituanSavingsOrderSerializer in nullable to match element 15.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      String.serializer(),
      String.serializer(),
      String.serializer(),
      String.serializer(),
      Long.serializer(),
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      String.serializer().nullable,
      Long.serializer().nullable,
      SavingsOrder.childSerializers[11].value,
      Boolean.serializer(),
      Boolean.serializer(),
      String.serializer().nullable,
      MeituanSavingsOrderSerializer.nullable,
  )

  /**
   * The unchecked casts narrow the list serializer taken from childSerializers to
   * KSerializer<List<SavingsOrderLine>> so that its result can be stored in lines.
   */
  @Suppress("UNCHECKED_CAST")
  override fun deserialize(decoder: Decoder): SavingsOrder {
    // Bit n is set once element n has been read.
    var bitMask0 = 0
    // The required strings start as null and the reward amount starts at 0L; the mask, not these
    // values, records which ones were read.
    var provider: String? = null
    var orderNo: String? = null
    var sourceCreatedAt: String? = null
    var rewardStatus: String? = null
    var rewardAmountFen: Long = 0L
    var orderTitle: String? = null
    var activityName: String? = null
    var estimatedWithdrawableAt: String? = null
    var imageUrl: String? = null
    var orderStatus: String? = null
    // Unlike rewardAmountFen, estimatedRewardAmountFen is a nullable Long, so it can hold an
    // explicit null from the input.
    var estimatedRewardAmountFen: Long? = null
    var lines: List<SavingsOrderLine>? = null
    // The booleans start as false, so an absent review_required leaves false with bit 0x1000
    // clear.
    var reviewRequired: Boolean = false
    var syncWarning: Boolean = false
    var updatedAt: String? = null
    var meituan: MeituanSavingsOrder? = null
    val compositeDecoder = decoder.beginStructure(descriptor)
    // When the format guarantees that all elements come in declaration order, each is read by
    // index without the loop.
    if (compositeDecoder.decodeSequentially()) {
      provider = compositeDecoder.decodeStringElement(descriptor, 0)
      orderNo = compositeDecoder.decodeStringElement(descriptor, 1)
      sourceCreatedAt = compositeDecoder.decodeStringElement(descriptor, 2)
      rewardStatus = compositeDecoder.decodeStringElement(descriptor, 3)
      rewardAmountFen = compositeDecoder.decodeLongElement(descriptor, 4)
      orderTitle = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
      activityName = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
      estimatedWithdrawableAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, String.serializer(), null)
      imageUrl = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, String.serializer(), null)
      orderStatus = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, String.serializer(), null)
      estimatedRewardAmountFen = compositeDecoder.decodeNullableSerializableElement(descriptor, 10, Long.serializer(), null)
      lines = compositeDecoder.decodeSerializableElement(descriptor, 11, SavingsOrder.childSerializers[11].value as KSerializer<List<SavingsOrderLine>>, null)
      reviewRequired = compositeDecoder.decodeBooleanElement(descriptor, 12)
      syncWarning = compositeDecoder.decodeBooleanElement(descriptor, 13)
      updatedAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 14, String.serializer(), null)
      // The nested order is read with MeituanSavingsOrderSerializer, which in turn reads its own
      // thirteen elements.
      meituan = compositeDecoder.decodeNullableSerializableElement(descriptor, 15, MeituanSavingsOrderSerializer, null)
      // 0xFFFF sets bits 0 through 15, one bit for each of the sixteen elements.
      bitMask0 = 0xFFFF
    } else {
      var shouldContinue = true
      // Otherwise the loop keeps asking the format for the next index until it returns -1, and any
      // index outside 0 to 15 raises UnknownFieldException.
      while (shouldContinue) {
        when (val elementIndex = compositeDecoder.decodeElementIndex(descriptor)) {
          -1 -> shouldContinue = false
          0 -> {
            provider = compositeDecoder.decodeStringElement(descriptor, 0)
            // Each branch sets bit 1 shl index; an input that holds only the five required
            // elements gives a mask of 0x1F.
            bitMask0 = bitMask0 or 0x1
          }
          1 -> {
            orderNo = compositeDecoder.decodeStringElement(descriptor, 1)
            bitMask0 = bitMask0 or 0x2
          }
          2 -> {
            sourceCreatedAt = compositeDecoder.decodeStringElement(descriptor, 2)
            bitMask0 = bitMask0 or 0x4
          }
          3 -> {
            rewardStatus = compositeDecoder.decodeStringElement(descriptor, 3)
            bitMask0 = bitMask0 or 0x8
          }
          4 -> {
            rewardAmountFen = compositeDecoder.decodeLongElement(descriptor, 4)
            bitMask0 = bitMask0 or 0x10
          }
          5 -> {
            orderTitle = compositeDecoder.decodeNullableSerializableElement(descriptor, 5, String.serializer(), orderTitle)
            bitMask0 = bitMask0 or 0x20
          }
          6 -> {
            activityName = compositeDecoder.decodeNullableSerializableElement(descriptor, 6, String.serializer(), activityName)
            bitMask0 = bitMask0 or 0x40
          }
          7 -> {
            estimatedWithdrawableAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 7, String.serializer(), estimatedWithdrawableAt)
            bitMask0 = bitMask0 or 0x80
          }
          8 -> {
            imageUrl = compositeDecoder.decodeNullableSerializableElement(descriptor, 8, String.serializer(), imageUrl)
            bitMask0 = bitMask0 or 0x100
          }
          9 -> {
            orderStatus = compositeDecoder.decodeNullableSerializableElement(descriptor, 9, String.serializer(), orderStatus)
            bitMask0 = bitMask0 or 0x200
          }
          10 -> {
            estimatedRewardAmountFen = compositeDecoder.decodeNullableSerializableElement(descriptor, 10, Long.serializer(), estimatedRewardAmountFen)
            bitMask0 = bitMask0 or 0x400
          }
          11 -> {
            // The list read so far is passed back as the previous value if lines appears more than
            // once.
            lines = compositeDecoder.decodeSerializableElement(descriptor, 11, SavingsOrder.childSerializers[11].value as KSerializer<List<SavingsOrderLine>>, lines)
            bitMask0 = bitMask0 or 0x800
          }
          12 -> {
            reviewRequired = compositeDecoder.decodeBooleanElement(descriptor, 12)
            bitMask0 = bitMask0 or 0x1000
          }
          13 -> {
            syncWarning = compositeDecoder.decodeBooleanElement(descriptor, 13)
            bitMask0 = bitMask0 or 0x2000
          }
          14 -> {
            updatedAt = compositeDecoder.decodeNullableSerializableElement(descriptor, 14, String.serializer(), updatedAt)
            bitMask0 = bitMask0 or 0x4000
          }
          15 -> {
            // The nested order already held is passed as the previous value when meituan repeats.
            meituan = compositeDecoder.decodeNullableSerializableElement(descriptor, 15, MeituanSavingsOrderSerializer, meituan)
            bitMask0 = bitMask0 or 0x8000
          }
          else -> throw UnknownFieldException(elementIndex)
        }
      }
    }
    // endStructure closes the object after the last element, before the SavingsOrder is built.
    compositeDecoder.endStructure(descriptor)
    // Every field, whether read or not, goes to the constructor together with the mask as seen1.
    return SavingsOrder(
      seen1 = bitMask0,
      provider = provider,
      orderNo = orderNo,
      sourceCreatedAt = sourceCreatedAt,
      rewardStatus = rewardStatus,
      rewardAmountFen = rewardAmountFen,
      orderTitle = orderTitle,
      activityName = activityName,
      estimatedWithdrawableAt = estimatedWithdrawableAt,
      imageUrl = imageUrl,
      orderStatus = orderStatus,
      estimatedRewardAmountFen = estimatedRewardAmountFen,
      lines = lines,
      reviewRequired = reviewRequired,
      syncWarning = syncWarning,
      updatedAt = updatedAt,
      meituan = meituan,
    )
  }

  /**
   * Writes elements 0 to 4 unconditionally, then checks each optional element against its own skip
   * value before writing it.
   */
  @Suppress("UNCHECKED_CAST")
  override fun serialize(encoder: Encoder, value: SavingsOrder) {
    val compositeEncoder = encoder.beginStructure(descriptor)
    compositeEncoder.encodeStringElement(descriptor, 0, value.provider)
    compositeEncoder.encodeStringElement(descriptor, 1, value.orderNo)
    compositeEncoder.encodeStringElement(descriptor, 2, value.sourceCreatedAt)
    compositeEncoder.encodeStringElement(descriptor, 3, value.rewardStatus)
    compositeEncoder.encodeLongElement(descriptor, 4, value.rewardAmountFen)
    // A null optional string is left out unless shouldEncodeElementDefault reports that the format
    // wants defaults written.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 5) || value.orderTitle != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.orderTitle)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 6) || value.activityName != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.activityName)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 7) || value.estimatedWithdrawableAt != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.estimatedWithdrawableAt)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 8) || value.imageUrl != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 8, String.serializer(), value.imageUrl)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 9) || value.orderStatus != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.orderStatus)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 10) || value.estimatedRewardAmountFen != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 10, Long.serializer(), value.estimatedRewardAmountFen)
    }
    // lines is compared by equality with an empty list, so any empty list is skipped while a list
    // with one line is written.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 11) || value.lines != emptyList<SavingsOrderLine>()) {
      compositeEncoder.encodeSerializableElement(descriptor, 11, SavingsOrder.childSerializers[11].value as KSerializer<List<SavingsOrderLine>>, value.lines)
    }
    // The booleans are written only when they are true or when defaults are requested, so a false
    // review_required produces no key.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 12) || value.reviewRequired != false) {
      compositeEncoder.encodeBooleanElement(descriptor, 12, value.reviewRequired)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 13) || value.syncWarning != false) {
      compositeEncoder.encodeBooleanElement(descriptor, 13, value.syncWarning)
    }
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 14) || value.updatedAt != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 14, String.serializer(), value.updatedAt)
    }
    // A null nested order is dropped, and a non-null one is written as a full structure by
    // MeituanSavingsOrderSerializer.
    if (compositeEncoder.shouldEncodeElementDefault(descriptor, 15) || value.meituan != null) {
      compositeEncoder.encodeNullableSerializableElement(descriptor, 15, MeituanSavingsOrderSerializer, value.meituan)
    }
    compositeEncoder.endStructure(descriptor)
  }

  /**
   * Returns an empty array, so no argument serializers are reported for SavingsOrder.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
