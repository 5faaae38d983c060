/*
 * Validates and normalizes user-entered text. It pulls the last path segment out of a URL and
 * accepts only absolute http or https URLs whose file name is not one of the app's default avatar
 * files. It also checks nicknames and maps each nickname error to a display message. Blank,
 * invalid or unparsable input yields an empty string rather than an exception.
 */
package com.bravador.ai.user

import app.constants.AppConstants
import java.net.URI

object UserInputUtils {
    private val INVALID_NICKNAME_CHARS = setOf('<', '>', '{', '}', '[', ']', '\\', '/')

    fun extractPath(fromUrl: String): String {
        if (fromUrl.isBlank()) return ""
        val path = runCatching { URI(fromUrl).path }.getOrNull().orEmpty()
        return path.substringAfterLast('/', path).trim()
    }

    fun nicknameErrorMessage(error: NicknameValidationError): String {
        return when (error) {
            NicknameValidationError.Empty -> "昵称不能为空"
            NicknameValidationError.Invalid -> "昵称不合法，请重新输入"
            NicknameValidationError.Length -> "昵称需为 2-20 个字符，支持中英文、数字和标点"
        }
    }

    fun sanitizeHttpUrl(url: String): String {
        val trimmed = url.trim()
        if (trimmed.isBlank()) return ""
        val path = extractPath(trimmed)
        // The check compares the file name only, so a default avatar file is rejected at any host
        // or directory.
        if (AppConstants.defaultAvatarFiles.contains(path)) return ""
        val uri = runCatching { URI(trimmed) }.getOrNull() ?: return ""
        val scheme = uri.scheme?.lowercase()
        // The scheme is lower-cased first, so "HTTPS" passes, while a relative URL has no scheme
        // and is rejected.
        if (scheme != "http" && scheme != "https") return ""
        val host = uri.host
        return if (host.isNullOrBlank()) "" else trimmed
    }

    fun validateNickname(raw: String): NicknameValidationError? {
        val nickname = raw.trim()
        if (nickname.isEmpty()) return NicknameValidationError.Empty
        // Checks run in the order empty, forbidden character, length, so "<" reports Invalid
        // rather than Length. Length counts UTF-16 units, so an emoji counts as two.
        if (nickname.any { it in INVALID_NICKNAME_CHARS }) return NicknameValidationError.Invalid
        val length = nickname.length
        if (length !in 2..20) return NicknameValidationError.Length
        return null
    }
}
