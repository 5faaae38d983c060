/*
 * Wraps a DisplayRenderer as a ChatContentMarker named Success.
 */
package com.bravador.ai.chat

import io.ratex.DisplayRenderer

data class Success(val renderer: DisplayRenderer) : ChatContentMarker
