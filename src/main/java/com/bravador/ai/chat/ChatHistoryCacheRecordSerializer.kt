/*
 * Converts ChatHistoryCacheRecord to and from kotlinx.serialization formats as a five-element
 * structure indexed 0 to 4: version, pinMigrationVersion, pinMigrationItems, cachedAtMillis and
 * page. The descriptor, childSerializers and the indices used in deserialize and serialize must
 * stay in this same order. Decoding gathers the values plus a bitmask of the indices it saw and
 * passes both to the record constructor. Encoding skips version when it is 2 and pinMigrationItems
 * when it is empty, unless the format asks for defaults.
 */
package com.bravador.ai.chat

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@Suppress("UNCHECKED_CAST")
object ChatHistoryCacheRecordSerializer : GeneratedSerializer<ChatHistoryCacheRecord> {
	override val descriptor: SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.bravador.ai.chat.ChatHistoryCacheRecord", this, 5).apply {
		// isOptional marks elements that input may leave out; here only version and
		// pinMigrationItems.
		addElement("version", isOptional = true)
		addElement("pinMigrationVersion", isOptional = false)
		addElement("pinMigrationItems", isOptional = true)
		addElement("cachedAtMillis", isOptional = false)
		addElement("page", isOptional = false)
	}

	/**
	 * Entries follow the element indices; element 2 uses the record's own list serializer, the
	 * same one cast in deserialize and serialize.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(kotlinx.serialization.internal.IntSerializer, kotlinx.serialization.internal.IntSerializer, ChatHistoryCacheRecord.childSerializers[2].value, kotlinx.serialization.internal.LongSerializer, ChatHistoryPageSerializer)

	override fun deserialize(decoder: Decoder): ChatHistoryCacheRecord {
		val structDecoder = decoder.beginStructure(descriptor)
		// bitMask0 marks which elements were decoded; it is passed to the record's constructor with the values.
		var bitMask0 = 0
		var version = 0
		var pinMigrationVersion = 0
		var pinMigrationItems: kotlin.collections.List<String>? = null
		var cachedAtMillis = 0L
		var page: com.bravador.ai.chat.ChatHistoryPage? = null
		// When the format promises every element in index order, all five are read directly and
		// the mask is set to 0b11111 (31).
		if (structDecoder.decodeSequentially()) {
			version = structDecoder.decodeIntElement(descriptor, 0)
			pinMigrationVersion = structDecoder.decodeIntElement(descriptor, 1)
			bitMask0 = 0b11111
			pinMigrationItems = structDecoder.decodeSerializableElement(descriptor, 2, ChatHistoryCacheRecord.childSerializers[2].value as DeserializationStrategy<kotlin.collections.List<String>>, pinMigrationItems)
			cachedAtMillis = structDecoder.decodeLongElement(descriptor, 3)
			page = structDecoder.decodeSerializableElement(descriptor, 4, ChatHistoryPageSerializer, page)
		} else {
			// Otherwise indices arrive in any order until DECODE_DONE, each setting its bit; input
			// holding only pinMigrationVersion, cachedAtMillis and page gives 0b11010 (26). An
			// unknown index throws UnknownFieldException.
			while (true) {
				when (val decodedIndex = structDecoder.decodeElementIndex(descriptor)) {
					CompositeDecoder.DECODE_DONE -> break
					0 -> {
						version = structDecoder.decodeIntElement(descriptor, 0)
						bitMask0 = bitMask0 or 0b1
					}
					1 -> {
						pinMigrationVersion = structDecoder.decodeIntElement(descriptor, 1)
						bitMask0 = bitMask0 or 0b10
					}
					2 -> {
						pinMigrationItems = structDecoder.decodeSerializableElement(descriptor, 2, ChatHistoryCacheRecord.childSerializers[2].value as DeserializationStrategy<kotlin.collections.List<String>>, pinMigrationItems)
						bitMask0 = bitMask0 or 0b100
					}
					3 -> {
						cachedAtMillis = structDecoder.decodeLongElement(descriptor, 3)
						bitMask0 = bitMask0 or 0b1000
					}
					4 -> {
						page = structDecoder.decodeSerializableElement(descriptor, 4, ChatHistoryPageSerializer, page)
						bitMask0 = bitMask0 or 0b10000
					}
					else -> throw kotlinx.serialization.UnknownFieldException(decodedIndex)
				}
			}
		}
		structDecoder.endStructure(descriptor)
		// Elements never decoded still hold 0, 0L or null here; the mask tells the constructor
		// which values came from input.
		return ChatHistoryCacheRecord(bitMask0, version, pinMigrationVersion, pinMigrationItems, cachedAtMillis, page)
	}

	override fun serialize(encoder: Encoder, value: ChatHistoryCacheRecord) {
		val structEncoder = encoder.beginStructure(descriptor)
		// Version 2 is omitted under default settings, while version 3 is always written.
		if (structEncoder.shouldEncodeElementDefault(descriptor, 0) || value.version != 2) {
			structEncoder.encodeIntElement(descriptor, 0, value.version)
		}
		// Elements 1, 3 and 4 are written unconditionally.
		structEncoder.encodeIntElement(descriptor, 1, value.pinMigrationVersion)
		// Uses list equality, so any empty list is omitted regardless of its type.
		if (structEncoder.shouldEncodeElementDefault(descriptor, 2) || value.pinMigrationItems != kotlin.collections.emptyList<String>()) {
			structEncoder.encodeSerializableElement(descriptor, 2, ChatHistoryCacheRecord.childSerializers[2].value as SerializationStrategy<kotlin.collections.List<String>>, value.pinMigrationItems)
		}
		structEncoder.encodeLongElement(descriptor, 3, value.cachedAtMillis)
		structEncoder.encodeSerializableElement(descriptor, 4, ChatHistoryPageSerializer, value.page)
		structEncoder.endStructure(descriptor)
	}

	/**
	 * The record has no type parameters, so there are no parameter serializers.
	 */
	override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

}
