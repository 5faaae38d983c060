package com.bravador.ai.chat

/**
 * Returns a lambda that clears the open sheet request (currentRequest); repeated calls leave it null.
 */
@Suppress("FunctionName")
internal fun ModelSelectionSheetState.ModelSheetDismissAction(): () -> Unit = { currentRequest = null }
