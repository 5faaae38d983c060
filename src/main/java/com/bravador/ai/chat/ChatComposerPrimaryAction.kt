package com.bravador.ai.chat

/** What the composer's primary button does (ChatComposerHelper.resolvePrimaryAction): send, stop the reply, or nothing yet. */
enum class ChatComposerPrimaryAction { Send, Stop, Disabled }
