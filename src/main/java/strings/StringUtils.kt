package strings

/**
 * The trimmed text, or null when it is null or blank.
 */
fun String?.nonBlankOrNull(): String? = this?.trim()?.takeIf { it.isNotEmpty() }
