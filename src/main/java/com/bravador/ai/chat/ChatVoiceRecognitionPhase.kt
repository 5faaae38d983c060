package com.bravador.ai.chat

/** The voice-input phases are the home input's (Idle, Recording, Recognizing, Submitting). */
typealias ChatVoiceRecognitionPhase = com.bravador.ai.homev2.contracts.HomeV2InputPhase
