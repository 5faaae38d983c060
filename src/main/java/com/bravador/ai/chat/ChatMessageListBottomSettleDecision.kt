package com.bravador.ai.chat

/** What the message list does next while it settles at the bottom (decideBottomSettle). */
internal enum class ChatMessageListBottomSettleDecision { Empty, ReachedBottom, MaxPasses, Stalled, Continue }
