/*
 * Converts MemberUsageSummary to and from a ten-key structure in the shape of a plugin-generated
 * serializer, with the file-level opt-in and suppression giving access to library internals.
 * deserialize starts every local at the value an absent key should produce. It then fills each
 * local either in descriptor order or key by key as the decoder reports indices, and builds the
 * summary after the structure ends. serialize writes a key only when its value differs from that
 * starting value or when the format asks for defaults, so omitted keys decode back to the same
 * values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.bravador.ai.member

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.JsonElement

/**
 * All ten elements are optional: a missing user_id decodes as "", the rest as null.
 */
object MemberUsageSummarySerializer : GeneratedSerializer<MemberUsageSummary> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.bravador.ai.member.MemberUsageSummary", this, 10).apply {
            // Element order sets indices 0 to 9, which deserialize and serialize must match.
            addElement("user_id", true)
            addElement("member_level", true)
            // usage_percentage and the two reset counts are kept as raw JsonElement, so a number,
            // a string or any other JSON value is accepted without conversion.
            addElement("usage_percentage", true)
            addElement("remaining_reset_hours", true)
            addElement("remaining_reset_minutes", true)
            addElement("current_cycle_start", true)
            addElement("current_cycle_end", true)
            addElement("membership_end_time", true)
            addElement("is_subscription", true)
            addElement("reset_label", true)
        }

    /**
     * Entry i is the serializer for element i; only user_id is non-nullable, matching the String
     * local it decodes into.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        String.serializer().nullable,
        JsonElement.serializer().nullable,
        JsonElement.serializer().nullable,
        JsonElement.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer().nullable,
        String.serializer().nullable
    )

    /**
     * decodeStructure begins the structure, runs the block, ends the structure and returns the
     * block's value, which is the built summary.
     */
    override fun deserialize(decoder: Decoder): MemberUsageSummary {
        return decoder.decodeStructure(descriptor) {
            // Each initial value is the result for a key the payload omits: "" for user_id and
            // null for every other key.
            var userId = ""
            var memberLevel: String? = null
            var usagePercentage: JsonElement? = null
            var remainingResetHours: JsonElement? = null
            var remainingResetMinutes: JsonElement? = null
            var currentCycleStart: String? = null
            var currentCycleEnd: String? = null
            var membershipEndTime: String? = null
            var isSubscription: Boolean? = null
            var resetLabel: String? = null

            // Sequential decoders supply all ten elements in order, so no prior value exists.
            if (decodeSequentially()) {
                // user_id uses decodeStringElement because its local is a non-null String; the
                // other nine elements go through nullable serializers.
                userId = decodeStringElement(descriptor, 0)
                memberLevel = decodeNullableSerializableElement(descriptor, 1, String.serializer(), null)
                usagePercentage = decodeNullableSerializableElement(descriptor, 2, JsonElement.serializer(), null)
                remainingResetHours = decodeNullableSerializableElement(descriptor, 3, JsonElement.serializer(), null)
                remainingResetMinutes = decodeNullableSerializableElement(descriptor, 4, JsonElement.serializer(), null)
                currentCycleStart = decodeNullableSerializableElement(descriptor, 5, String.serializer(), null)
                currentCycleEnd = decodeNullableSerializableElement(descriptor, 6, String.serializer(), null)
                membershipEndTime = decodeNullableSerializableElement(descriptor, 7, String.serializer(), null)
                isSubscription = decodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), null)
                resetLabel = decodeNullableSerializableElement(descriptor, 9, String.serializer(), null)
            } else {
                // Keys may arrive in any order or repeat; a repeated key replaces the earlier
                // value, and any key never seen keeps its initial value.
                while (true) {
                    // The current value is passed as the previous one, and any index outside 0..9
                    // throws UnknownFieldException.
                    when (val index = decodeElementIndex(descriptor)) {
                        // DECODE_DONE ends the loop once the decoder has no more keys.
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> userId = decodeStringElement(descriptor, 0)
                        1 -> memberLevel = decodeNullableSerializableElement(descriptor, 1, String.serializer(), memberLevel)
                        2 -> usagePercentage = decodeNullableSerializableElement(descriptor, 2, JsonElement.serializer(), usagePercentage)
                        3 -> remainingResetHours = decodeNullableSerializableElement(descriptor, 3, JsonElement.serializer(), remainingResetHours)
                        4 -> remainingResetMinutes = decodeNullableSerializableElement(descriptor, 4, JsonElement.serializer(), remainingResetMinutes)
                        5 -> currentCycleStart = decodeNullableSerializableElement(descriptor, 5, String.serializer(), currentCycleStart)
                        6 -> currentCycleEnd = decodeNullableSerializableElement(descriptor, 6, String.serializer(), currentCycleEnd)
                        7 -> membershipEndTime = decodeNullableSerializableElement(descriptor, 7, String.serializer(), membershipEndTime)
                        8 -> isSubscription = decodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), isSubscription)
                        9 -> resetLabel = decodeNullableSerializableElement(descriptor, 9, String.serializer(), resetLabel)
                        else -> throw UnknownFieldException(index)
                    }
                }
            }

            // member_level is passed as reportedMemberLevel; each other local goes to the property
            // of the same name.
            MemberUsageSummary(
                userId = userId,
                reportedMemberLevel = memberLevel,
                usagePercentage = usagePercentage,
                remainingResetHours = remainingResetHours,
                remainingResetMinutes = remainingResetMinutes,
                currentCycleStart = currentCycleStart,
                currentCycleEnd = currentCycleEnd,
                membershipEndTime = membershipEndTime,
                isSubscription = isSubscription,
                resetLabel = resetLabel
            )
        }
    }

    /**
     * Every element follows one rule: it is written when shouldEncodeElementDefault is true for
     * its index, or when its value differs from the decode default. With kotlinx Json that call
     * returns the encodeDefaults setting, so by default a summary with userId "" and every other
     * field null encodes as an empty object.
     */
    override fun serialize(encoder: Encoder, value: MemberUsageSummary) {
        encoder.encodeStructure(descriptor) {
            // The default for user_id is "", so an empty id is skipped unless defaults are
            // encoded, while a non-empty id such as "u1" is always written.
            if (shouldEncodeElementDefault(descriptor, 0) || value.userId != "") {
                encodeStringElement(descriptor, 0, value.userId)
            }
            // For nullable elements the default is null; when defaults are encoded, a null value
            // is still written through encodeNullableSerializableElement.
            if (shouldEncodeElementDefault(descriptor, 1) || value.reportedMemberLevel != null) {
                encodeNullableSerializableElement(descriptor, 1, String.serializer(), value.reportedMemberLevel)
            }
            if (shouldEncodeElementDefault(descriptor, 2) || value.usagePercentage != null) {
                // The stored JsonElement is written back as it is, keeping whatever JSON type it
                // had when decoded.
                encodeNullableSerializableElement(descriptor, 2, JsonElement.serializer(), value.usagePercentage)
            }
            if (shouldEncodeElementDefault(descriptor, 3) || value.remainingResetHours != null) {
                encodeNullableSerializableElement(descriptor, 3, JsonElement.serializer(), value.remainingResetHours)
            }
            if (shouldEncodeElementDefault(descriptor, 4) || value.remainingResetMinutes != null) {
                encodeNullableSerializableElement(descriptor, 4, JsonElement.serializer(), value.remainingResetMinutes)
            }
            if (shouldEncodeElementDefault(descriptor, 5) || value.currentCycleStart != null) {
                encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.currentCycleStart)
            }
            if (shouldEncodeElementDefault(descriptor, 6) || value.currentCycleEnd != null) {
                encodeNullableSerializableElement(descriptor, 6, String.serializer(), value.currentCycleEnd)
            }
            if (shouldEncodeElementDefault(descriptor, 7) || value.membershipEndTime != null) {
                encodeNullableSerializableElement(descriptor, 7, String.serializer(), value.membershipEndTime)
            }
            if (shouldEncodeElementDefault(descriptor, 8) || value.isSubscription != null) {
                encodeNullableSerializableElement(descriptor, 8, Boolean.serializer(), value.isSubscription)
            }
            // reset_label is the last index, 9; adding an element means extending the descriptor,
            // childSerializers, both decode branches, the constructor call and this block
            // together.
            if (shouldEncodeElementDefault(descriptor, 9) || value.resetLabel != null) {
                encodeNullableSerializableElement(descriptor, 9, String.serializer(), value.resetLabel)
            }
        }
    }
}
