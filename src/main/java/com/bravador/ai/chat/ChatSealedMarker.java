package com.bravador.ai.chat;

/** Marker interface. */
public interface ChatSealedMarker {}
