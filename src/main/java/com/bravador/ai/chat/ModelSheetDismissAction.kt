package com.bravador.ai.chat

/**
 * Returns a lambda that clears current; repeated calls leave it null.
 */
@Suppress("FunctionName")
internal fun ModelSheetState.ModelSheetDismissAction(): () -> Unit = { current = null }
