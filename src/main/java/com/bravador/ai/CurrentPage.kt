/*
 * Browser state marker that carries the current page's route as a ChatApi value.
 */
package com.bravador.ai

import com.bravador.ai.chat.ChatApi

data class CurrentPage(val route: ChatApi) : BrowserStateMarker
