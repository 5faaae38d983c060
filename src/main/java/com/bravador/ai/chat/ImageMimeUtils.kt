/*
 * Picks an image MIME type for a download from its Content-Type header or its URL, then builds a
 * matching file name. Both steps use the lowercase extension of the URL path, which is empty when
 * none can be read.
 */
package com.bravador.ai.chat

import java.net.URI
import java.util.Locale

/**
 * 图片下载的 MIME 类型与文件名生成工具。
 */
object ImageMimeUtils {

    private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp", "gif", "avif", "heic", "heif")

    /**
     * 根据响应头 Content-Type 和 URL 扩展名解析 MIME 类型。
     * 优先级：Content-Type > URL 扩展名 > 默认 image/jpeg。
     */
    fun resolveMimeType(contentType: String?, url: String): String {
        // Parameters are dropped and case is folded, so "Image/PNG; q=1" gives "image/png"; a
        // non-image type such as text/html falls through to the URL.
        val fromHeader = contentType?.substringBefore(';')?.trim()?.lowercase()
            ?.takeIf { it.startsWith("image/") }
        // image/jpg is normalized to image/jpeg.
        if (fromHeader != null) return if (fromHeader == "image/jpg") "image/jpeg" else fromHeader

        return when (extractExtension(url)) {
            "png" -> "image/png"
            "gif" -> "image/gif"
            "webp" -> "image/webp"
            "avif" -> "image/avif"
            "heic" -> "image/heic"
            "heif" -> "image/heif"
            else -> "image/jpeg"
        }
    }

    /**
     * 根据 MIME 类型和 URL 扩展名生成文件名。
     */
    fun buildFileName(timestamp: Long, mimeType: String, url: String): String {
        // For image/jpeg or an unknown type, a known image extension from the URL is kept, so a
        // .jpeg URL yields jpeg and a .bmp URL yields jpg.
        val ext = when (mimeType.lowercase()) {
            "image/png" -> "png"
            "image/gif" -> "gif"
            "image/webp" -> "webp"
            "image/avif" -> "avif"
            "image/heic" -> "heic"
            "image/heif" -> "heif"
            else -> extractExtension(url).takeIf { it in IMAGE_EXTENSIONS } ?: "jpg"
        }
        return "chatimg_$timestamp.$ext"
    }

    /**
     * 从 URL 路径中提取文件扩展名。
     */
    private fun extractExtension(url: String): String {
        return try {
            // The path excludes the query and fragment, and a path with no dot gives empty; a dot
            // in a directory name gives text that is not a known extension, so /a.v2/img gives
            // v2/img, and a malformed URL gives empty.
            URI(url).path?.substringAfterLast('.', "")?.lowercase().orEmpty()
        } catch (_: Throwable) {
            ""
        }
    }
}
