package com.bravador.ai.tabbitspace

import kotlinx.serialization.Serializable

@Serializable(with = BravadorSpaceFileSerializer::class)
data class BravadorSpaceFile(
    val id: String,
    val fileId: String,
    val filename: String,
    val fileType: String,
    val contentType: String? = null,
    val fileStatus: String? = null,
    val artifactKind: String? = null,
    val cover: BravadorSpaceCover? = null,
    val source: BravadorSpaceSource? = null,
    val createdAt: String? = null
) {
    /**
     * The match ignores case. Empty or unlisted types give Other. The value is computed on each
     * read and is not serialized.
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
