/*
 * Opens a private SharedPreferences file and exposes it unchanged; nothing here reads or writes
 * keys.
 */
package com.bravador.ai.chat

import android.content.Context
import android.content.SharedPreferences

internal class ChatFontSizeStore(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("bravador_chat_font_size", Context.MODE_PRIVATE)

}
