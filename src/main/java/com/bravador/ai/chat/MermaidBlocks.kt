/*
 * Finds mermaid code fences in markdown and estimates a window height for a chart.
 * parseMermaidBlocks walks the lines and pairs each opening fence with its closing line. It hands
 * the body to createMermaidBlock, which keeps it only when the first word of the info string is
 * mermaid or mmd, in any case.
 */
package com.bravador.ai.chat

import kotlin.math.max

internal object MermaidBlocks {
  val mermaidFenceLanguages = setOf("mermaid", "mmd")

  val flowchartDirectionRegex =
    Regex("""(?im)^\s*(?:(?:flowchart|graph)\s+(?:LR|RL)\b|direction\s+(?:LR|RL)\b)""")

  fun parseMermaidBlocks(markdown: String): LinkedHashSet<ChatMarkdownMermaidFenceKey> {
    val markdownLines = markdown.splitLines()
    val blocks = linkedSetOf<ChatMarkdownMermaidFenceKey>()
    var index = 0

    while (index < markdownLines.size) {
      val info = markdownLines[index].removeLineBreaks().parseCodeFence()
      if (info == null) {
        index += 1
        continue
      }

      val body = StringBuilder()
      var closed = false
      index += 1
      // An unclosed fence consumes every remaining line and adds nothing.
      while (index < markdownLines.size) {
        val line = markdownLines[index].removeLineBreaks()
        if (isFenceClosing(line, info)) {
          closed = true
          break
        }
        body.append(line).append('\n')
        index += 1
      }

      if (closed) {
        createMermaidBlock(
          rawInfo = info.language,
          content = body.toString().trim(),
        )?.let(blocks::add)
      }
      // Steps past the closing fence line.
      index += 1
    }

    return blocks
  }

  fun createMermaidBlock(
    rawInfo: String?,
    content: String,
  ): ChatMarkdownMermaidFenceKey? {
    // Example: the info string "  Mermaid  title" yields "mermaid"; a blank info string or another
    // language returns null.
    val language =
      rawInfo
        ?.trimStart()
        ?.ifEmpty { null }
        ?.split(Regex("""\s+"""))
        ?.firstOrNull()
        ?.lowercase()
        ?.takeIf(mermaidFenceLanguages::contains)
        ?: return null

    return ChatMarkdownMermaidFenceKey(
      languageToken = language,
      content = content.trim(),
    )
  }

  fun estimateWindowHeight(code: String): Int {
    // Left-to-right and right-to-left flowcharts get a fixed 120. Other charts get 120 plus 34 per
    // line, clamped to 180..560, so 3 lines give 222 and 15 lines give 560.
    if (flowchartDirectionRegex.containsMatchIn(code)) return 120

    val lineCount = code.lines().size
    return (120 + max(1, lineCount) * 34).coerceIn(180, 560)
  }
}

/** The sources of the closed mermaid/mmd fences of [markdown] (a render plan's complete chart keys). */
internal fun findCompleteMermaidFenceKeys(markdown: String): Set<String> =
  MermaidBlocks.parseMermaidBlocks(markdown).mapTo(LinkedHashSet()) { it.content }
