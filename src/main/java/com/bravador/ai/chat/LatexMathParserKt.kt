package com.bravador.ai.chat

/** A run of the reply's Markdown between display formulas, as [splitMarkdownBlocks] cuts it (line breaks kept). */
data class ChatMarkdownPart(val text: String) : ChatBaseHolder()

private val beginEnvRegex = Regex("""^\\begin\{([^}]+)\}""")

fun splitMarkdownBlocks(text: String): List<Any> {
    if (text.isEmpty()) return emptyList()
    val lines = text.splitLines()
    val blocks = ArrayList<Any>()
    val pendingMarkdownLines = StringBuilder()
    var activeFence: MarkdownFence? = null
    var index = 0

    while (index < lines.size) {
        val rawLine = lines[index]
        if (activeFence != null) {
            pendingMarkdownLines.append(rawLine)
            val trimmedFenceLine = rawLine.removeLineBreaks()
            if (isFenceClosing(trimmedFenceLine, activeFence)) {
                activeFence = null
            }
            index++
            continue
        }

        val rawLineWithoutLineBreaks = rawLine.removeLineBreaks()
        val openingFence = rawLineWithoutLineBreaks.parseCodeFence()
        if (openingFence != null) {
            pendingMarkdownLines.append(rawLine)
            activeFence = openingFence
            index++
            continue
        }

        val line = rawLine.removeLineBreaks()
        val trimmed = line.trim()
        var match: DisplayFormulaMatch? = null

        // --- $$ display formula ---
        if (trimmed.startsWith("\$\$") || line.contains("\$\$")) {
            val l = lines[index].removeLineBreaks()
            val prefix = l.matchDelimiterPrefix("\$\$")
            if (prefix != null) {
                val startPos = prefix.startOffset
                val lead = prefix.leadingLabel
                val afterFirst = l.substring(startPos + 2)

                val closeOnFirst = l.indexOfUnescaped("\$\$", startPos + 2)
                if (closeOnFirst >= 0) {
                    // Single-line $$...$$
                    val exp = l.substring(startPos + 2, closeOnFirst).trim()
                    if (exp.isNotEmpty()) {
                        match = DisplayFormulaMatch(exp, index + 1, lead, lines[index].textAfterOffset(closeOnFirst + 2))
                    }
                } else {
                    // Multi-line $$
                    val formulaLines = StringBuilder()
                    if (afterFirst.isNotBlank()) {
                        formulaLines.append(afterFirst.trimEnd()).append('\n')
                    }
                    var j = index + 1
                    while (j < lines.size) {
                        val l2 = lines[j].removeLineBreaks()
                        val closeIdx = l2.indexOfUnescaped("\$\$", 0)
                        if (closeIdx >= 0) {
                            formulaLines.append(l2.substring(0, closeIdx))
                            val exp = formulaLines.toString().trim()
                            if (exp.isNotEmpty()) {
                                match = DisplayFormulaMatch(exp, j + 1, lead, lines[j].textAfterOffset(closeIdx + 2))
                            }
                            break
                        }
                        formulaLines.append(l2).append('\n')
                        j++
                    }
                }
            }
        } else if (trimmed.startsWith("\\[") || line.contains("\\[")) {
            val l = lines[index].removeLineBreaks()
            val prefix = l.matchDelimiterPrefix("\\[")
            if (prefix != null) {
                val startPos = prefix.startOffset
                val lead = prefix.leadingLabel
                val afterFirst = l.substring(startPos + 2)

                val closeOnFirst = l.indexOfUnescaped("\\]", startPos + 2)
                if (closeOnFirst >= 0) {
                    val exp = l.substring(startPos + 2, closeOnFirst).trim()
                    if (exp.isNotEmpty()) {
                        match = DisplayFormulaMatch(exp, index + 1, lead, lines[index].textAfterOffset(closeOnFirst + 2))
                    }
                } else {
                    val formulaLines = StringBuilder()
                    if (afterFirst.isNotBlank()) {
                        formulaLines.append(afterFirst.trimEnd()).append('\n')
                    }
                    var j = index + 1
                    while (j < lines.size) {
                        val l2 = lines[j].removeLineBreaks()
                        val closeIdx = l2.indexOfUnescaped("\\]", 0)
                        if (closeIdx >= 0) {
                            formulaLines.append(l2.substring(0, closeIdx))
                            val exp = formulaLines.toString().trim()
                            if (exp.isNotEmpty()) {
                                match = DisplayFormulaMatch(exp, j + 1, lead, lines[j].textAfterOffset(closeIdx + 2))
                            }
                            break
                        }
                        formulaLines.append(l2).append('\n')
                        j++
                    }
                }
            }
        } else if (beginEnvRegex.find(trimmed) != null) {
            // \begin{env} ... \end{env}
            val l = lines[index].removeLineBreaks()
            val beginMatch = beginEnvRegex.find(l.trim())
            val env = beginMatch?.groupValues?.getOrNull(1)
            if (env != null) {
                val beginStr = "\\begin{$env}"
                val bIdx = l.indexOf(beginStr)
                if (bIdx >= 0 && l.substring(0, bIdx).isBlank()) {
                    val formulaLines = StringBuilder()
                    val endStr = "\\end{$env}"
                    var j = index
                    while (j < lines.size) {
                        val l2 = lines[j].removeLineBreaks()
                        val eIdx = l2.indexOf(endStr)
                        if (eIdx >= 0) {
                            formulaLines.append(l2.substring(0, eIdx + endStr.length))
                            val exp = formulaLines.toString().trim()
                            if (exp.isNotEmpty()) {
                                match = DisplayFormulaMatch(exp, j + 1, null, lines[j].textAfterOffset(eIdx + endStr.length))
                            }
                            break
                        }
                        formulaLines.append(l2).append('\n')
                        j++
                    }
                }
            }
        }

        if (match != null) {
            if (pendingMarkdownLines.isNotEmpty()) {
                blocks.add(ChatMarkdownPart(pendingMarkdownLines.toString()))
                pendingMarkdownLines.clear()
            }
            blocks.add(DisplayFormula(match.source, match.leadingLabel))
            pendingMarkdownLines.append(match.trailingMarkdown)
            index = match.nextLineIndex
            continue
        }

        val processedLine = if (rawLine.contains("\\(")) {
            buildString(rawLine.length) {
                var k = 0
                while (k < rawLine.length) {
                    if (rawLine[k] == '`') {
                        var m = k
                        while (m < rawLine.length && rawLine[m] == '`') m++
                        val run = m - k
                        // Find closing run of same length
                        val closeIdx = rawLine.indexOf("`".repeat(run), k + run)
                        if (closeIdx == -1) {
                            append(rawLine, k, rawLine.length)
                            break
                        } else {
                            val end = closeIdx + run
                            append(rawLine, k, end)
                            k = end
                        }
                    } else if (rawLine.startsWith("\\(", k) && !rawLine.isEscaped(k)) {
                        val openIdx = k + 2
                        val closeIdx = rawLine.indexOfUnescaped("\\)", openIdx)
                        if (closeIdx != -1) {
                            val content = rawLine.substring(openIdx, closeIdx)
                            if (content.isNotBlank()) {
                                append('$')
                                append(content)
                                append('$')
                                k = closeIdx + 2
                                continue
                            }
                        }
                        append(rawLine[k])
                        k++
                    } else {
                        append(rawLine[k])
                        k++
                    }
                }
            }
        } else {
            rawLine
        }
        pendingMarkdownLines.append(processedLine)
        index++
    }

    if (pendingMarkdownLines.isNotEmpty()) {
        blocks.add(ChatMarkdownPart(pendingMarkdownLines.toString()))
    }
    return blocks
}

private fun String.textAfterOffset(offset: Int): String {
    val cleanLine = removeLineBreaks()
    if (offset < cleanLine.length) {
        val rest = cleanLine.substring(offset)
        if (rest.isNotBlank()) {
            return substring(offset)
        }
    }
    return ""
}

private val listItemRegex = Regex("""^(\s*)((?:\d+[.)]|[-+*]))\s+$""")

private fun String.matchDelimiterPrefix(marker: String): DisplayFormulaOpening? {
    val start = indexOf(marker)
    if (start < 0) return null
    val prefix = substring(0, start)
    if (prefix.isBlank()) {
        return DisplayFormulaOpening(start, null)
    }
    val listPrefix = listItemRegex.matchEntire(prefix)
    if (listPrefix != null) {
        return DisplayFormulaOpening(start, listPrefix.groupValues[2])
    }
    return null
}

fun splitMath(input: String): List<Any> = splitMathWithCallback(input) { _, _ -> }

private fun String.isEscaped(index: Int): Boolean {
    var backslashCount = 0
    var i = index - 1
    while (i >= 0 && this[i] == '\\') {
        backslashCount++
        i--
    }
    return backslashCount % 2 == 1
}

private fun String.indexOfUnescaped(delimiter: String, startIndex: Int): Int {
    var index = startIndex
    while (index <= length - delimiter.length) {
        if (startsWith(delimiter, index) && !isEscaped(index)) return index
        index++
    }
    return -1
}

fun splitMathWithCallback(
    text: String,
    onItem: (Int, Int) -> Unit
): List<Any> {
    if (text.isEmpty()) return emptyList()
    if ('$' !in text && "\\(" !in text) return listOf(ChatTextBlock(text))

    var index = 0
    var plainTextStart = 0
    val result = ArrayList<Any>()

    fun appendPlainText(endIndex: Int) {
        if (endIndex > plainTextStart) {
            val plainText = text.substring(plainTextStart, endIndex)
            result.add(ChatTextBlock(plainText))
        }
    }

    while (index < text.length) {
        if (text.startsWith("\\(", index) && !text.isEscaped(index)) {
            val contentStart = index + 2
            val contentEnd = text.indexOfUnescaped("\\)", contentStart)
            if (contentEnd != -1) {
                val latex = text.substring(contentStart, contentEnd).trim()
                if (latex.isNotEmpty()) {
                    appendPlainText(index)
                    result.add(ChatLatexFormula(latex))
                    val itemStart = index
                    index = contentEnd + 2
                    onItem(itemStart, index)
                    plainTextStart = index
                    continue
                }
            }
        }

        if (text[index] == '$' && !text.isEscaped(index)) {
            if (index + 1 >= text.length || text[index + 1] == '$') {
                index += 2
                continue
            }

            val contentStart = index + 1
            if (text[contentStart].isWhitespace()) {
                index++
                continue
            }

            var colorPrefixIndex = contentStart
            var foundCloser = -1
            while (colorPrefixIndex < text.length) {
                if (text[colorPrefixIndex] == '$' && !text.isEscaped(colorPrefixIndex)) {
                    val isDoubleDollar =
                        colorPrefixIndex + 1 < text.length && text[colorPrefixIndex + 1] == '$'
                    val isClosingValid = !text[colorPrefixIndex - 1].isWhitespace()
                    if (!isDoubleDollar && isClosingValid) {
                        foundCloser = colorPrefixIndex
                        break
                    }
                }
                colorPrefixIndex++
            }
            if (foundCloser == -1) {
                index++
                continue
            }

            val latex = text.substring(contentStart, foundCloser).trim()
            if (latex.isNotEmpty()) {
                appendPlainText(index)
                result.add(ChatLatexFormula(latex))
                val itemStart = index
                index = foundCloser + 1
                onItem(itemStart, index)
                plainTextStart = index
                continue
            }
        }

        index++
    }

    appendPlainText(text.length)
    return result
}
