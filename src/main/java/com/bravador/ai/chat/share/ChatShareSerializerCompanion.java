package com.bravador.ai.chat.share;

import kotlinx.serialization.KSerializer;

public final class ChatShareSerializerCompanion {
	/**
	 * Always returns the plugin's CreateResponse serializer.
	 */
	public final KSerializer serializer() {
		return CreateResponse.Companion.serializer();
	}
}
