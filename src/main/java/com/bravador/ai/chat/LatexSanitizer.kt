package com.bravador.ai.chat

/**
 * Repairs LaTeX in chat text whose commands lost their backslash, or had it read as a control
 * character.
 */
object LatexSanitizer {
    /**
     * Drops a noindent whose backslash became a newline. Group 1 keeps the preceding line start
     * and indentation.
     */
    val noindentPattern =
        Regex("((?:^|[\\r\\n])[ \\t]*)\\noindent(?=\\s|$)")
    /**
     * Tokens for fixLeftRightPairs: a literal \left or \right, or a newline then "ight" before a
     * closing delimiter, which is a \right whose "\r" became a newline.
     */
    val leftRightPattern =
        Regex("\\\\(?:left|right)(?![A-Za-z])|\\n[ \\t]*ight(?=\\s*[\\]\\)\\}\\|.])")
    /**
     * A carriage return, optional whitespace, then "ight" before a closing delimiter: a \right
     * whose "\r" was read as a control character.
     */
    val brokenRightPattern = Regex("\\r\\s*ight(?=\\s*[\\]\\)\\}\\|.])")
    /**
     * A "right" not after a backslash and before a closing delimiter. Group 1 keeps the preceding
     * character, so only the backslash is inserted.
     */
    val rightPattern = Regex("(^|[^\\\\])right(?=\\s*[\\]\\)\\}\\|.])")
    val leftPattern = Regex("(^|[^\\\\])left(?=\\s*[\\[\\(\\{\\|.])")
    val doubleDollarPattern = Regex("\\$\\$([\\s\\S]*?)\\$\\$")
    val bracketDisplayPattern = Regex("\\\\\\[([\\s\\S]*?)\\\\\\]")
    val parenInlinePattern = Regex("\\\\\\(([\\s\\S]*?)\\\\\\)")
    /**
     * A single-dollar formula spanning a line break that holds a broken right. The leading group
     * rejects a preceding dollar, so $$ never matches.
     */
    val dollarMultilinePattern =
        Regex("(^|[^$])\\$([^$]*\\n[ \\t]*ight(?=\\s*[\\]\\)\\}\\|.])[^$]*?)\\$(?!\\$)")
    /**
     * A single-line $...$ formula. The group and the lookahead keep it out of $$ pairs.
     */
    val inlineDollarPattern = Regex("(^|[^$])\\$([^$\\n]+?)\\$(?!\\$)")

    /**
     * Fenced blocks and inline code spans are copied unchanged, except latex or tex fences, which
     * only get command normalization. Text outside code gets formula fixes.
     */
    fun fixCodeFences(content: String): String {
        if (content.isEmpty()) return content

        val result = StringBuilder(content.length)
        var index = 0
        var plainStart = 0

        while (index < content.length) {
            var fence: MarkdownFence? = null
            // Fences are recognized only at the start of a line.
            val isLineStart = index == 0 || content[index - 1] == '\n'

            if (isLineStart) {
                val lineEnd = content.indexOf('\n', index).takeIf { it != -1 } ?: content.length
                val line = content.substring(index, lineEnd)
                // Spaces and tabs both count as indent. An all-blank line counts wholly as indent.
                val indentEnd = line.indexOfFirst { it != ' ' && it != '\t' }
                    .let { if (it == -1) line else line.substring(0, it) }.length

                // At most three indent characters, as in CommonMark. Deeper lines are not fences.
                if (indentEnd <= 3) {
                    val markerStart = line.drop(indentEnd)
                    val markerChar = markerStart.firstOrNull()?.takeIf { it == '`' || it == '~' }
                    if (markerChar != null) {
                        val markerRaw = markerStart.takeWhile { it == markerChar }
                        if (markerRaw.length >= 3) {
                            val infoString = markerStart.drop(markerRaw.length).trim()
                            // A backtick fence whose info string holds a backtick is not a fence.
                            // Tilde fences allow it.
                            if (markerChar != '`' || !infoString.contains('`')) {
                                // Language is the first word of the info string, minus a leading
                                // "{" and "." and a trailing "}". So "{.LaTeX}" gives "latex".
                                fence = MarkdownFence(
                                    marker = markerChar,
                                    markerLength = markerRaw.length,
                                    language = infoString.takeWhile { !it.isWhitespace() }
                                        .removePrefix("{")
                                        .removePrefix(".")
                                        .removeSuffix("}")
                                        .lowercase(),
                                )
                            }
                        }
                    }
                }
            }

            if (fence != null) {
                val language = fence.language

                // Flush pending plain text before the block, with formula fixes.
                result.append(fixFormulaDelimiters(content.substring(plainStart, index)))

                // Scan for the closing fence; an unclosed fence runs to the end of the content.
                var contentStart = content.indexOf('\n', index).takeIf { it != -1 }?.plus(1) ?: content.length
                // If the opening fence is the last line, contentStart equals the length and no
                // closing fence is searched.
                var closingIndex = contentStart
                var blockEnd = content.length
                while (closingIndex < content.length) {
                    val lineEnd = content.indexOf('\n', closingIndex).takeIf { it != -1 } ?: content.length
                    val line = content.substring(closingIndex, lineEnd)
                    val indentEnd = line.indexOfFirst { it != ' ' && it != '\t' }
                        .let { if (it == -1) line else line.substring(0, it) }.length
                    if (indentEnd <= 3) {
                        val markerStart = line.drop(indentEnd)
                        val marker = markerStart.takeWhile { it == fence.marker }
                        // A closing fence uses the same character, at least as many of them, and
                        // only whitespace after. Four backticks close three, but three do not
                        // close four.
                        if (marker.length >= fence.markerLength && markerStart.drop(marker.length).trim().isEmpty()) {
                            // Take the closing line's newline, so scanning resumes at a line
                            // start.
                            blockEnd = if (lineEnd == content.length) lineEnd else lineEnd + 1
                            break
                        }
                    }
                    // The last line had no newline, so blockEnd stays at the end: an unclosed
                    // fence takes the rest of the content.
                    if (lineEnd == content.length) {
                        closingIndex = lineEnd
                        break
                    }
                    closingIndex = lineEnd + 1
                }

                val block = content.substring(index, blockEnd)
                if (language == "latex" || language == "tex") {
                    result.append(normalizeLatexCommands(block))
                } else {
                    result.append(block)
                }
                index = blockEnd
                plainStart = index
                continue
            }

            // An inline span is n backticks closed by the next run of n. For "``a``" at index 0, n
            // is 2 and closeIndex is 3 + 2 = 5.
            if (content[index] == '`') {
                val delimiterLength = content.drop(index).takeWhile { it == '`' }.length
                val closeIndex = content.indexOf("`".repeat(delimiterLength), index + delimiterLength)
                    .takeIf { it != -1 }
                    ?.let { it + delimiterLength }
                // With no closing run, the backtick stays plain text and the scan advances one
                // character.
                if (closeIndex != null) {
                    result.append(fixFormulaDelimiters(content.substring(plainStart, index)))
                    result.append(content.substring(index, closeIndex))
                    index = closeIndex
                    plainStart = index
                    continue
                }
            }

            index += 1
        }

        // Plain text after the last code segment.
        result.append(fixFormulaDelimiters(content.substring(plainStart)))
        return result.toString()
    }

    /**
     * Adds missing backslashes first. balance counts open \left. A newline-"ight" token becomes
     * \right only while balance is positive, so "\left(x", newline, "ight)" gives
     * "\left(x\right)". balance never drops below zero.
     */
    fun fixLeftRightPairs(content: String): String {
        val normalized = normalizeLatexCommands(content)
            .replace(brokenRightPattern) { match -> "\\right" }
            .replace(rightPattern) { match -> "${match.groupValues[1]}\\right" }
            .replace(leftPattern) { match -> "${match.groupValues[1]}\\left" }

        val result = StringBuilder(normalized.length)
        var balance = 0
        var lastIndex = 0
        for (match in leftRightPattern.findAll(normalized)) {
            val token = match.value
            result.append(normalized, lastIndex, match.range.first)
            when {
                token == "\\left" -> {
                    balance += 1
                    result.append(token)
                }
                token == "\\right" -> {
                    if (balance > 0) balance -= 1
                    result.append(token)
                }
                balance > 0 -> {
                    balance -= 1
                    result.append("\\right")
                }
                else -> result.append(token)
            }
            lastIndex = match.range.last + 1
        }
        result.append(normalized, lastIndex, normalized.length)
        return result.toString()
    }

    /**
     * Commands are normalized first. $$ pairs are converted before single dollars, and their
     * \[...\] output passes the bracket step again. Example: "a $x$ b" becomes "a \(x\) b".
     */
    fun fixFormulaDelimiters(content: String): String {
        return content
            .let(::normalizeLatexCommands)
            .replace(doubleDollarPattern) { match -> "\\[${fixLeftRightPairs(match.groupValues[1])}\\]" }
            .replace(bracketDisplayPattern) { match -> "\\[${fixLeftRightPairs(match.groupValues[1])}\\]" }
            .replace(parenInlinePattern) { match -> "\\(${fixLeftRightPairs(match.groupValues[1])}\\)" }
            .replace(dollarMultilinePattern) { match -> "${match.groupValues[1]}\\[${fixLeftRightPairs(match.groupValues[2])}\\]" }
            .replace(inlineDollarPattern) { match -> "${match.groupValues[1]}\\(${fixLeftRightPairs(match.groupValues[2])}\\)" }
    }

    fun normalizeLatexCommands(content: String): String {
        // Rules then apply in list order, each on the previous result.
        var normalized = content.replace(noindentPattern) { match -> match.groupValues[1] }
        for (replacement in commandRules) {
            normalized = replacement.pattern.replace(normalized) { match -> replacement.replacement }
        }
        return normalized
    }

    // Commands whose leading backslash was consumed as a control character (\b, \f, \n, \r, \t, \v).
    val commandRules = listOf(
        ControlCommandReplacement(Regex("\boldsymbol(?=\\s*\\{)"), "\\boldsymbol"),
        ControlCommandReplacement(Regex("\begin(?=\\s*\\{)"), "\\begin"),
        ControlCommandReplacement(Regex("\beta(?![A-Za-z])"), "\\beta"),
        ControlCommandReplacement(Regex("\bar(?=\\s*\\{)"), "\\bar"),
        ControlCommandReplacement(Regex("\binom(?=\\s*\\{)"), "\\binom"),
        ControlCommandReplacement(Regex("\\frac(?=\\s*\\{)"), "\\frac"),
        ControlCommandReplacement(Regex("\\forall(?![A-Za-z])"), "\\forall"),
        ControlCommandReplacement(Regex("\\nabla(?![A-Za-z])"), "\\nabla"),
        ControlCommandReplacement(Regex("\\neq(?![A-Za-z])"), "\\neq"),
        ControlCommandReplacement(Regex("\\notin(?![A-Za-z])"), "\\notin"),
        ControlCommandReplacement(Regex("\\rangle(?![A-Za-z])"), "\\rangle"),
        ControlCommandReplacement(Regex("\\rho(?![A-Za-z])"), "\\rho"),
        ControlCommandReplacement(Regex("\\rightarrow(?![A-Za-z])"), "\\rightarrow"),
        ControlCommandReplacement(Regex("\\textbf(?=\\s*\\{)"), "\\textbf"),
        ControlCommandReplacement(Regex("\\textit(?=\\s*\\{)"), "\\textit"),
        ControlCommandReplacement(Regex("\\texttt(?=\\s*\\{)"), "\\texttt"),
        ControlCommandReplacement(Regex("\\textsc(?=\\s*\\{)"), "\\textsc"),
        ControlCommandReplacement(Regex("\\textsf(?=\\s*\\{)"), "\\textsf"),
        ControlCommandReplacement(Regex("\\textnormal(?=\\s*\\{)"), "\\textnormal"),
        ControlCommandReplacement(Regex("\\textcolor(?=\\s*\\{)"), "\\textcolor"),
        ControlCommandReplacement(Regex("\\text(?=\\s*\\{)"), "\\text"),
        ControlCommandReplacement(Regex("\\tau(?![A-Za-z])"), "\\tau"),
        ControlCommandReplacement(Regex("\\tfrac(?=\\s*\\{)"), "\\tfrac"),
        ControlCommandReplacement(Regex("\\therefore(?![A-Za-z])"), "\\therefore"),
        ControlCommandReplacement(Regex("\\tilde(?=\\s*\\{)"), "\\tilde"),
        ControlCommandReplacement(Regex("\\times(?![A-Za-z])"), "\\times"),
        ControlCommandReplacement(Regex("\\theta(?![A-Za-z])"), "\\theta"),
        ControlCommandReplacement(Regex("\\triangle(?![A-Za-z])"), "\\triangle"),
        ControlCommandReplacement(Regex("\u000Bspace(?=\\s*\\{)"), "\\vspace"),
    )
}
