/*
 * Holds one featured page record whose keys arrive in snake_case. Every field is nullable and
 * defaults to null, so any key missing from the input stays null. ToolboxFeaturedPageSerializer
 * reads the tags list serializer from index 5 of the companion array.
 */
package com.bravador.ai.toolbox

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * The eight constructor parameters, in this order, are the element indices 0–7 that the serializer
 * uses positionally.
 */
@Serializable
data class ToolboxFeaturedPage(
    val title: String? = null,
    val description: String? = null,
    @SerialName("page_url")
    val pageUrl: String? = null,
    @SerialName("artifact_url")
    val artifactUrl: String? = null,
    @SerialName("cover_url")
    val coverUrl: String? = null,
    val tags: List<String>? = null,
    @SerialName("view_count")
    val viewCount: Int? = null,
    @SerialName("created_at")
    val createdAt: String? = null
) {
    /**
     * Slot positions must line up with the constructor order. A null slot means that element needs
     * no cached serializer, and reading it with !! would throw.
     */
    companion object {
        // Per-element serializers created on first use; only the tags slot needs one
        val childSerializers: Array<Lazy<KSerializer<*>>?> = arrayOf(
            null, null, null, null, null, lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) }, null, null
        )
    }
}
