package com.bravador.ai.chat

import k5.b_2

/**
 * Only holds the given json value and adds no behaviour of its own.
 */
class ChatJsonConfig(val json: b_2)
