package com.bravador.ai.chat

/**
 * One turn of the conversation as ChatMessageGrouper groups it: the reply-action context (the message that represents
 * the turn, the ids of all its messages and of their stored sources, the fork target of a finished turn, and whether it
 * streams or can be deleted directly).
 */
internal typealias ChatParticipant = ChatReplyActionContext
