package com.bravador.ai.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString

/**
 * Syntax highlighting of a code fence (highlightCodeBlock's engine): one left-to-right scan of the code that marks
 * comments, string literals, numbers, the language's keywords, called functions (a name before "(") and properties
 * (a name after "."), as [ChatCodeHighlightRange]s (end exclusive) in source order, none overlapping. The fence's
 * info string names the language ("kotlin", "py", "ts {.numbers}", ...); an unknown one keeps the common rules
 * (// and # comments, quotes, numbers, calls) without keywords.
 */
object CodeHighlighter {
    private class Language(
        keywords: String,
        val lineComments: List<String> = listOf("//"),
        val blockComment: Pair<String, String>? = "/*" to "*/",
        val quotes: String = "\"'",
        val tripleQuotes: Boolean = false,
        val ignoreCase: Boolean = false,
        val keysAreProperties: Boolean = false,
    ) {
        val keywords: Set<String> = keywords.split(' ').filter { it.isNotEmpty() }.map { if (ignoreCase) it.lowercase() else it }.toSet()
    }

    private val cFamily = "auto break case char const continue default do double else enum extern float for goto if inline int " +
        "long register return short signed sizeof static struct switch typedef union unsigned void volatile while bool true " +
        "false class namespace template typename public private protected virtual override new delete this nullptr using " +
        "operator friend try catch throw constexpr noexcept static_cast dynamic_cast reinterpret_cast const_cast final " +
        "string var foreach in out ref readonly sealed abstract base async await is as null internal get set"
    private val scriptFamily = "break case catch class const continue debugger default delete do else export extends finally for " +
        "function if import in instanceof let new return super switch this throw try typeof var void while with yield async " +
        "await of static get set null undefined true false from interface type enum implements private public protected " +
        "readonly declare namespace abstract as any number string boolean never unknown keyof"

    private val languages: Map<String, Language> = buildMap {
        val kotlin = Language(
            "package import class interface object fun val var if else when for while do return break continue in is as try " +
                "catch finally throw this super null true false typealias companion data sealed enum open abstract override " +
                "private protected public internal inner lateinit const suspend inline reified by init constructor where out " +
                "vararg operator infix tailrec external annotation crossinline noinline actual expect value",
            tripleQuotes = true,
        )
        val java = Language(
            "abstract assert boolean break byte case catch char class const continue default do double else enum extends final " +
                "finally float for goto if implements import instanceof int interface long native new package private protected " +
                "public return short static strictfp super switch synchronized this throw throws transient try void volatile " +
                "while true false null var record yield sealed permits",
        )
        val script = Language(scriptFamily, quotes = "\"'`")
        val c = Language(cFamily, quotes = "\"'")
        val python = Language(
            "False None True and as assert async await break class continue def del elif else except finally for from global " +
                "if import in is lambda nonlocal not or pass raise return try while with yield match case self print",
            lineComments = listOf("#"), blockComment = null, tripleQuotes = true,
        )
        val go = Language(
            "break case chan const continue default defer else fallthrough for func go goto if import interface map package " +
                "range return select struct switch type var nil true false iota string int int64 float64 bool error byte rune",
            quotes = "\"'`",
        )
        val rust = Language(
            "as async await break const continue crate dyn else enum extern false fn for if impl in let loop match mod move mut " +
                "pub ref return self Self static struct super trait true type unsafe use where while",
            quotes = "\"",
        )
        val swift = Language(
            "associatedtype class deinit enum extension func import init inout internal let open operator private protocol " +
                "public static struct subscript typealias var break case continue default defer do else fallthrough for guard " +
                "if in repeat return switch where while as catch false is nil self Self super throw throws true try async await",
            quotes = "\"", tripleQuotes = true,
        )
        val shell = Language(
            "if then else elif fi for while until do done case esac in function return local export readonly echo exit set " +
                "unset source cd alias sudo",
            lineComments = listOf("#"), blockComment = null,
        )
        val sql = Language(
            "select from where insert into values update set delete create table drop alter add join left right inner outer " +
                "full on group by order having limit offset as and or not null is in like between distinct union all primary " +
                "key foreign references index view case when then else end asc desc count sum avg min max exists default",
            lineComments = listOf("--"), ignoreCase = true,
        )
        val json = Language("true false null", lineComments = emptyList(), blockComment = null, quotes = "\"", keysAreProperties = true)
        val yaml = Language("true false null yes no", lineComments = listOf("#"), blockComment = null, keysAreProperties = true)
        val php = Language(scriptFamily + " echo function elseif endif foreach array public private", lineComments = listOf("//", "#"))
        listOf("kotlin", "kt", "kts").forEach { put(it, kotlin) }
        listOf("java", "scala", "groovy", "dart").forEach { put(it, java) }
        listOf("javascript", "js", "jsx", "mjs", "typescript", "ts", "tsx", "vue").forEach { put(it, script) }
        listOf("c", "h", "cpp", "c++", "cc", "hpp", "cxx", "objc", "objective-c", "csharp", "cs", "c#").forEach { put(it, c) }
        listOf("python", "py", "python3").forEach { put(it, python) }
        put("go", go); put("golang", go)
        put("rust", rust); put("rs", rust)
        put("swift", swift)
        listOf("bash", "sh", "shell", "zsh", "console", "powershell", "ps1").forEach { put(it, shell) }
        listOf("sql", "mysql", "postgresql", "sqlite").forEach { put(it, sql) }
        put("json", json); put("yaml", yaml); put("yml", yaml); put("toml", yaml)
        put("php", php)
    }
    private val plain = Language("", lineComments = listOf("//", "#"), quotes = "\"'`")

    /** The highlight ranges of [code], a fence whose info string is [language]. */
    fun highlight(code: String, language: String): List<ChatCodeHighlightRange> {
        val lang = languages[language.trim().substringBefore(' ').substringBefore('{').lowercase()] ?: plain
        val ranges = ArrayList<ChatCodeHighlightRange>()
        val n = code.length
        var i = 0
        while (i < n) {
            val c = code[i]
            val block = lang.blockComment
            val start = i
            var kind: ChatCodeHighlightKind? = null
            when {
                block != null && code.startsWith(block.first, i) -> {
                    val close = code.indexOf(block.second, i + block.first.length)
                    i = if (close < 0) n else close + block.second.length
                    kind = ChatCodeHighlightKind.Comment
                }
                lang.lineComments.any { code.startsWith(it, i) } -> {
                    i = code.indexOf('\n', i).let { if (it < 0) n else it }
                    kind = ChatCodeHighlightKind.Comment
                }
                c in lang.quotes -> {
                    i = stringEnd(code, i, lang.tripleQuotes)
                    kind = if (lang.keysAreProperties && nextNonSpace(code, i) == ':') ChatCodeHighlightKind.Property else ChatCodeHighlightKind.StringLiteral
                }
                c.isDigit() && (i == 0 || !isNamePart(code[i - 1])) -> {
                    i++
                    while (i < n && (isNamePart(code[i]) || code[i] == '.' && i + 1 < n && code[i + 1].isDigit())) i++
                    kind = ChatCodeHighlightKind.Number
                }
                c.isLetter() || c == '_' || c == '$' -> {
                    while (i < n && isNamePart(code[i])) i++
                    val word = code.substring(start, i)
                    kind = when {
                        (if (lang.ignoreCase) word.lowercase() else word) in lang.keywords -> ChatCodeHighlightKind.Keyword
                        nextNonSpace(code, i) == '(' -> ChatCodeHighlightKind.Function
                        previousNonSpace(code, start) == '.' -> ChatCodeHighlightKind.Property
                        lang.keysAreProperties && nextNonSpace(code, i) == ':' -> ChatCodeHighlightKind.Property
                        else -> null
                    }
                }
                else -> i++
            }
            if (kind != null && i > start) ranges += ChatCodeHighlightRange(start, i, kind)
        }
        return ranges
    }

    /** The end (exclusive) of the string literal opening at [start]: its closing quote, a line end (not in `...`), or the code's end. */
    private fun stringEnd(code: String, start: Int, tripleQuotes: Boolean): Int {
        val quote = code[start]
        val triple = quote.toString().repeat(3)
        if (tripleQuotes && code.startsWith(triple, start)) {
            val close = code.indexOf(triple, start + 3)
            return if (close < 0) code.length else close + 3
        }
        var i = start + 1
        while (i < code.length) {
            when (code[i]) {
                '\\' -> i++
                quote -> return i + 1
                '\n' -> if (quote != '`') return i
            }
            i++
        }
        return code.length
    }

    private fun isNamePart(c: Char) = c.isLetterOrDigit() || c == '_' || c == '$'

    private fun nextNonSpace(code: String, from: Int): Char? {
        var i = from
        while (i < code.length && (code[i] == ' ' || code[i] == '\t')) i++
        return code.getOrNull(i)
    }

    private fun previousNonSpace(code: String, before: Int): Char? {
        var i = before - 1
        while (i >= 0 && (code[i] == ' ' || code[i] == '\t')) i--
        return code.getOrNull(i)
    }
}

/** [text] with each of [ranges] (clipped to the text) in its kind's colour of [colors]. */
fun highlightCode(text: String, ranges: List<ChatCodeHighlightRange>, colors: ChatCodeSyntaxColors): AnnotatedString =
    buildAnnotatedString {
        append(text)
        for (range in ranges) {
            val start = range.start.coerceIn(0, text.length)
            val end = range.end.coerceIn(start, text.length)
            if (end == start) continue
            val color = when (range.kind) {
                ChatCodeHighlightKind.Comment -> colors.comment
                ChatCodeHighlightKind.Keyword -> colors.keyword
                ChatCodeHighlightKind.StringLiteral -> colors.string
                ChatCodeHighlightKind.Number -> colors.number
                ChatCodeHighlightKind.Property -> colors.property
                ChatCodeHighlightKind.Function -> colors.function
            }
            addStyle(SpanStyle(color = Color(color.toULong())), start, end)
        }
    }
