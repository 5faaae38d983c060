package com.bravador.ai.chat

/** A web reference as a reply's link row shows it: its title (the host when untitled), URL and page icon. */
data class ChatWebReferenceDisplay(val title: String, val url: String, val pageIconUrl: String?)
