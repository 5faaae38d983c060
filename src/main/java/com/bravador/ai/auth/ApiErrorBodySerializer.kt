package com.bravador.ai.auth

import kotlinx.serialization.KSerializer

/**
 * The serializer of the error object that the hand-written response serializers nest.
 */
val ApiErrorBodySerializer: KSerializer<ApiErrorBody> = ApiErrorBody.serializer()
