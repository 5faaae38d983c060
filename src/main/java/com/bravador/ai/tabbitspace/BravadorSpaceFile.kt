/*
 * Describes one stored file: four required strings, optional metadata strings, and nested cover
 * and source objects, each mapped from a snake_case key. fileKind sorts the raw file type into a
 * small set of kinds.
 */
package com.bravador.ai.tabbitspace

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BravadorSpaceFile(
    val id: String,
    @SerialName("file_id") val fileId: String,
    val filename: String,
    @SerialName("file_type") val fileType: String,
    @SerialName("content_type") val contentType: String? = null,
    @SerialName("file_status") val fileStatus: String? = null,
    @SerialName("artifact_kind") val artifactKind: String? = null,
    val cover: BravadorSpaceCover? = null,
    val source: BravadorSpaceSource? = null,
    @SerialName("created_at") val createdAt: String? = null
) {
    /**
     * Computed on every access from fileType with case ignored; e.g. "HTML" and "web_page" both
     * give Html, while an unlisted type such as "video" gives Other.
     */
    val fileKind: BravadorSpaceFileKind
        get() = when (fileType.lowercase()) {
            "image" -> BravadorSpaceFileKind.Image
            "spreadsheet" -> BravadorSpaceFileKind.Spreadsheet
            "web_page", "html" -> BravadorSpaceFileKind.Html
            "text", "document" -> BravadorSpaceFileKind.Document
            else -> BravadorSpaceFileKind.Other
        }
}
