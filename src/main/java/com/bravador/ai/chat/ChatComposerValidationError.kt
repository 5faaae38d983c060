package com.bravador.ai.chat

/** Why the composer refuses to send (ChatComposerValidation.error), in the order the switch map numbers them. */
enum class ChatComposerValidationError { EmptyInput, InputTooLong, Uploading, MultiModelTooFew, MultiModelTooMany, Generating }
