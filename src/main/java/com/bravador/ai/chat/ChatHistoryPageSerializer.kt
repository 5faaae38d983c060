// The descriptor and helpers used here are internal to the serialization library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.bravador.ai.chat

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object ChatHistoryPageSerializer : GeneratedSerializer<HistoryPage> {
    /**
     * The six elements keep a fixed index order, and deserialize, serialize and childSerializers
     * all rely on it: index i matches bit 1 shl i in the mask. Elements 0 to 3 are marked
     * required. Elements 4 (pinned_session_ids) and 5 (search_scope) are marked optional, so a
     * format may leave them out.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bravador.ai.chat.ChatHistoryPage", this, 6).apply {
        addElement("sessions", false)
        addElement("page", false)
        addElement("total_pages", false)
        addElement("total", false)
        addElement("pinned_session_ids", true)
        addElement("search_scope", true)
    }

    /**
     * Entries must follow the descriptor indices. Element 5 is wrapped in nullable because
     * searchScope may be null, while element 4 is used as is.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        HistoryPage.serializers[0].value,
        IntSerializer,
        IntSerializer,
        IntSerializer,
        HistoryPage.serializers[4].value,
        HistoryPage.serializers[5].value.nullable,
    )

    /**
     * Each element read sets its bit in bitMask, and the mask goes to the HistoryPage constructor
     * along with the values. For example, input holding only sessions, page, total_pages and total
     * gives 1 or 2 or 4 or 8 = 15, which leaves bits 16 and 32 clear.
     */
    override fun deserialize(decoder: Decoder): HistoryPage {
        var bitMask = 0
        var sessions: List<ChatSession?>? = null
        var page = 0
        var totalPages = 0
        var total = 0
        var pinnedSessionIds: List<String>? = null
        var searchScope: ChatHistorySearchScope? = null
        val desc = descriptor
        var it = decoder.beginStructure(desc)
        // With sequential decoding the format supplies every element once, in index order, so all
        // six are read directly and the mask is 63.
        if (it.decodeSequentially()) {
            sessions = it.decodeSerializableElement(desc, 0, HistoryPage.serializers[0].value, null)
            page = it.decodeIntElement(desc, 1)
            totalPages = it.decodeIntElement(desc, 2)
            total = it.decodeIntElement(desc, 3)
            pinnedSessionIds = it.decodeSerializableElement(desc, 4, HistoryPage.serializers[4].value, null)
            searchScope = it.decodeNullableSerializableElement(desc, 5, HistoryPage.serializers[5].value, null) as ChatHistorySearchScope?
            bitMask = 63
        } else {
            var sessionsLoading = true
            while (sessionsLoading) {
                // decodeElementIndex returns -1 once the structure has no more elements. Any index
                // above 5 ends decoding with UnknownFieldException.
                val output = it.decodeElementIndex(desc)
                when (output) {
                    -1 -> sessionsLoading = false
                    0 -> {
                        // The value read so far is passed as the previous value, so a repeated key
                        // goes to the element serializer together with the earlier result.
                        sessions = it.decodeSerializableElement(desc, 0, HistoryPage.serializers[0].value, sessions)
                        bitMask = bitMask or 1
                    }
                    1 -> {
                        page = it.decodeIntElement(desc, 1)
                        bitMask = bitMask or 2
                    }
                    2 -> {
                        totalPages = it.decodeIntElement(desc, 2)
                        bitMask = bitMask or 4
                    }
                    3 -> {
                        total = it.decodeIntElement(desc, 3)
                        bitMask = bitMask or 8
                    }
                    4 -> {
                        pinnedSessionIds = it.decodeSerializableElement(desc, 4, HistoryPage.serializers[4].value, pinnedSessionIds)
                        bitMask = bitMask or 16
                    }
                    5 -> {
                        searchScope = it.decodeNullableSerializableElement(desc, 5, HistoryPage.serializers[5].value, searchScope) as ChatHistorySearchScope?
                        bitMask = bitMask or 32
                    }
                    else -> throw UnknownFieldException(output)
                }
            }
        }
        // endStructure must follow the last element read, on both the sequential and the looped
        // path.
        it.endStructure(desc)
        // If a required element is missing, sessions stays null and the ints stay 0. Only the mask
        // shows that they were absent.
        return HistoryPage(bitMask, sessions, page, totalPages, total, pinnedSessionIds, searchScope)
    }

    /**
     * Elements 0 to 3 are always written. The two optional elements are skipped when they hold
     * their default, unless the format asks for defaults to be encoded.
     */
    override fun serialize(encoder: Encoder, value: HistoryPage) {
        val desc = descriptor
        val it = encoder.beginStructure(desc)
        it.encodeSerializableElement(desc, 0, HistoryPage.serializers[0].value, value.sessions)
        it.encodeIntElement(desc, 1, value.page)
        it.encodeIntElement(desc, 2, value.totalPages)
        it.encodeIntElement(desc, 3, value.total)
        // An empty pinnedSessionIds list counts as the default, so it is omitted; for example,
        // emptyList() writes no pinned_session_ids key.
        if (it.shouldEncodeElementDefault(desc, 4) || value.pinnedSessionIds != emptyList<String>()) {
            it.encodeSerializableElement(desc, 4, HistoryPage.serializers[4].value, value.pinnedSessionIds)
        }
        // A null searchScope is omitted in the same way.
        if (it.shouldEncodeElementDefault(desc, 5) || value.searchScope != null) {
            it.encodeNullableSerializableElement(desc, 5, HistoryPage.serializers[5].value, value.searchScope)
        }
        it.endStructure(desc)
    }

    /**
     * HistoryPage has no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
