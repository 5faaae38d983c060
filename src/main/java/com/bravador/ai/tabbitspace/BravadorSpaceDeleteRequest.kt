/*
 * Holds the file ids sent in a delete request, serialized under the key "file_ids"; its list
 * serializer sits in a lazy slot that the hand-written serializer reads.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

@Serializable
internal data class BravadorSpaceDeleteRequest(
    @SerialName("file_ids")
    val fileIds: List<String>
) {
    /**
     * Index 0 is read by BravadorSpaceDeleteRequestSerializer for its descriptor, encoding and
     * decoding.
     */
    companion object {
        @JvmField
        val serializers: Array<Lazy<KSerializer<*>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ListSerializer(String.serializer()) }
        )
    }
}
