/*
 * Wraps a kotlinx.serialization Json instance so it travels as one typed dependency.
 */
package com.bravador.ai.chat

import kotlinx.serialization.json.Json

class ChatJsonConfig(val json: Json)
