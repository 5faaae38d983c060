package com.bravador.ai.chat

/** The draft's intent when no special intent is chosen; callers compare against it by identity. */
object ChatIntentDefault : ChatMarkerListener
