package com.bravador.ai.chat

/** mermaidPreviewHeightDp 中逐行使用的 trim 函数引用。 */
internal val mermaidPreviewLineTrimmer: (String) -> String = String::trim
