package com.bravador.ai.chat

/** An event of a chat stream (the parent of the stream event types: ChatErrorInfo, SwitchModel, ...). */
interface ChatEvent2
