package com.bravador.ai.chat.share;

import kotlinx.serialization.KSerializer;

public final class ChatShareSerializerCompanion {
	/**
	 * Always returns the single CreateResponseSerializer instance.
	 */
	public final KSerializer serializer() {
		return CreateResponseSerializer.INSTANCE;
	}
}
