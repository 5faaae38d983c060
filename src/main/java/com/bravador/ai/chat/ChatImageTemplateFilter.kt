/*
 * Lists the filters for image templates. Each entry may carry a template category or a generation
 * mode, and All carries neither. title supplies each entry's display label, and visibleEntries
 * fixes which entries are shown and in what order.
 */
package com.bravador.ai.chat

enum class ChatImageTemplateFilter(
    val category: ChatImageTemplateCategory? = null,
    val generationMode: ChatImageTemplateGenerationMode? = null,
) {
    /**
     * Both fields stay null here.
     */
    All,
    /**
     * ImageToImage is the only entry that sets a generation mode; the rest set only a category.
     */
    ImageToImage(generationMode = ChatImageTemplateGenerationMode.ImageToImage),
    Portrait(category = ChatImageTemplateCategory.Portrait),
    Photography(category = ChatImageTemplateCategory.Photography),
    ThreeDimensional(category = ChatImageTemplateCategory.ThreeDimensional),
    Design(category = ChatImageTemplateCategory.Design),
    Illustration(category = ChatImageTemplateCategory.Illustration),
    Other(category = ChatImageTemplateCategory.Other),
    ;

    /**
     * Computed on each read through an exhaustive when, so a new entry must get a branch here or
     * the code will not compile.
     */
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
         * Display order. ImageToImage is deliberately not in this list, although it is a valid
         * entry; list order sets iteration order.
         */
        val visibleEntries: List<ChatImageTemplateFilter> =
            listOf(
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
