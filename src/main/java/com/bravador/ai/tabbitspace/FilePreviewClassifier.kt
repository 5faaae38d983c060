/*
 * Chooses how a file is previewed from its name and content type: HTML, Markdown and code open in
 * the app, and anything else goes to the system. The file's extension is checked first, then a few
 * exact file names, and the MIME type only when neither matched.
 */
package com.bravador.ai.tabbitspace

import java.util.Locale

internal object FilePreviewClassifier {
    /**
     * Extension sets are matched against the lower-cased output of fileExtension, so entries must
     * stay lower case.
     */
    private val htmlExtensions = setOf("html", "htm", "xhtml")
    private val markdownExtensions = setOf("md", "markdown")
    private val codeExtensions = setOf(
        "c", "cc", "cpp", "cxx", "h", "hh", "hpp", "hxx",
        "cs", "java", "kt", "kts", "swift", "m", "mm", "go", "rs", "py", "pyw", "rb", "php",
        "js", "mjs", "cjs", "jsx", "ts", "mts", "cts", "tsx", "css", "scss", "sass", "less",
        "sql", "sh", "bash", "zsh", "fish", "ps1", "bat", "cmd", "gradle", "groovy", "dart",
        "lua", "r", "scala", "clj", "cljs", "ex", "exs", "erl", "hrl", "fs", "fsx", "vb",
        "vue", "svelte", "json", "jsonl", "xml", "xsd", "yaml", "yml", "toml", "ini", "conf",
        "properties", "env"
    )
    /**
     * Matched against the whole trimmed, lower-cased name, so "Dockerfile" counts as code although
     * it has no extension.
     */
    private val codeFileNames = setOf("dockerfile", "makefile", "rakefile", "gemfile", "podfile")
    private val codeMimeTypes = setOf(
        "application/javascript",
        "application/json",
        "application/ld+json",
        "application/sql",
        "application/typescript",
        "application/xml",
        "application/x-sh",
        "application/x-shellscript",
        "text/css",
        "text/javascript",
        "text/x-java-source",
        "text/x-kotlin",
        "text/x-python",
        "text/xml"
    )

    /** Lower-cased extension of [filename], or an empty string when it has none. */
    fun fileExtension(filename: String): String {
        // Takes the text after the last dot: "Report.Final.MD" gives "md", "archive.tar.gz" gives
        // "gz", ".env" gives "env", and a name with no dot gives "".
        return filename.substringAfterLast('.', "")
            .trim()
            .lowercase(Locale.ROOT)
            .takeIf { it != filename.trim().lowercase(Locale.ROOT) }
            ?: ""
    }

    fun resolvePreviewKind(file: BravadorSpaceFile): BravadorSpacePreviewKind {
        val name = file.filename.trim().lowercase(Locale.ROOT)
        val extension = fileExtension(file.filename)
        // Parameters are dropped, so "text/x-python; charset=utf-8" becomes "text/x-python"; a
        // blank type becomes null.
        val mime = file.contentType?.substringBefore(';')?.trim()?.lowercase(Locale.ROOT)?.takeIf { it.isNotEmpty() }
        // Order matters: "notes.md" sent as text/plain is still Markdown, and any other text/x-
        // type, such as text/x-foo, falls back to code.
        return when {
            extension in htmlExtensions -> BravadorSpacePreviewKind.InAppHtml
            extension in markdownExtensions -> BravadorSpacePreviewKind.InAppMarkdown
            extension in codeExtensions || name in codeFileNames -> BravadorSpacePreviewKind.InAppCode
            mime == "text/html" || mime == "application/xhtml+xml" -> BravadorSpacePreviewKind.InAppHtml
            mime == "text/markdown" || mime == "text/x-markdown" -> BravadorSpacePreviewKind.InAppMarkdown
            mime != null && (mime in codeMimeTypes || mime.startsWith("text/x-")) -> BravadorSpacePreviewKind.InAppCode
            else -> BravadorSpacePreviewKind.System
        }
    }
}
