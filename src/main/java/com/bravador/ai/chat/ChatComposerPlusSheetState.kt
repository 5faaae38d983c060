package com.bravador.ai.chat

/**
 * Defaults describe a closed, collapsed sheet on the Main page.
 */
internal data class ChatComposerPlusSheetState(
    val isOpen: Boolean = false,
    val isExpanded: Boolean = false,
    val page: ChatComposerPlusSheetPage = ChatComposerPlusSheetPage.Main
)

/** The composer's plus sheet, as its callers name it. */
internal typealias PlusSheetState = ChatComposerPlusSheetState
