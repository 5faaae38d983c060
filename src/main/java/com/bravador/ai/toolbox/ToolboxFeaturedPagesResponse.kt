/*
 * Carries one page of featured pages plus a cursor for fetching more. The defaults (an empty list,
 * a null cursor and false) let a payload missing any key still decode. Slot 0 of the companion
 * array holds the pages list serializer used by ToolboxFeaturedPagesResponseSerializer.
 */
package com.bravador.ai.toolbox

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable
data class ToolboxFeaturedPagesResponse(
    val pages: List<ToolboxFeaturedPage> = emptyList(),
    @SerialName("next_cursor")
    val nextCursor: String? = null,
    @SerialName("has_more")
    val hasMore: Boolean = false
) {
    /**
     * Slot 0 must stay non-null, because the response serializer dereferences it with !!.
     */
    companion object {
        // Per-element serializers created on first use; only the pages slot needs one
        val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(ToolboxFeaturedPage.serializer()) },
            null,
            null
        )
    }
}
