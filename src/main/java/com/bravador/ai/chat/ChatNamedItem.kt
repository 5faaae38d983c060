package com.bravador.ai.chat

/** A row of the delete-messages picker: its id and the ids of the stored messages it stands for. */
data class ChatNamedItem(val id: String, val sourceIds: List<String>)
