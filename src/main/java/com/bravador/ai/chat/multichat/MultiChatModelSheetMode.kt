package com.bravador.ai.chat.multichat

/** What the multi-model sheet is open for: models for a new group chat, or editing the current chat's models. */
enum class MultiChatModelSheetMode { Create, Edit }
