package com.bravador.ai.homev2.adapters.browser

import com.bravador.ai.homev2.contracts.HomeV2BrowserCommand

/** A browser command with its dispatch number, so collectors can tell repeated dispatches apart. */
data class SequencedCommand(val seq: Long, val command: HomeV2BrowserCommand)
