package com.bravador.ai.chat

internal enum class ChatImageTemplateFilter(
    val category: ChatImageTemplateCategory?,
    val generationMode: ChatImageTemplateGenerationMode? = null,
) {
    /**
     * All and ImageToImage both have a null category; only generationMode tells them apart.
     */
    All(null),
    /**
     * Filters by generation mode, not category.
     */
    ImageToImage(category = null, generationMode = ChatImageTemplateGenerationMode.ImageToImage),
    Portrait(ChatImageTemplateCategory.Portrait),
    Photography(ChatImageTemplateCategory.Photography),
    ThreeDimensional(ChatImageTemplateCategory.ThreeDimensional),
    Design(ChatImageTemplateCategory.Design),
    Illustration(ChatImageTemplateCategory.Illustration),
    Other(ChatImageTemplateCategory.Other),
    ;

    val title: String
        get() = when (this) {
            All -> "全部"
            ImageToImage -> "图生图"
            Portrait -> "人像"
            Photography -> "摄影"
            ThreeDimensional -> "3D"
            Design -> "设计"
            Illustration -> "插画"
            Other -> "其他"
        }

    companion object {
        /**
         * ImageToImage is left out, so it is never listed here; list order sets iteration order.
         */
        val visibleEntries = listOf(
            All,
            Portrait,
            Photography,
            ThreeDimensional,
            Design,
            Illustration,
            Other,
        )
    }
}
