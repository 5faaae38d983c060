package com.bravador.ai.webcontext

/** Why the content of a web page could not be read for a question about it. */
enum class WebPageContextError {
    WebViewUnavailable,
    PageNotLoaded,
    UnsupportedUrl,
    JavaScriptDisabled,
    ScriptEvaluationFailed,
    InvalidExtractorResult,
    EmptyContent,
    ContentTooLarge,
    Cancelled,
}
