/*
 * Opens the private "bravador_chat" SharedPreferences through the application context, so no
 * Activity is retained.
 */
package com.bravador.ai.chat

import android.content.Context
import android.content.SharedPreferences

class ChatPreferences2(context: Context) {
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("bravador_chat", Context.MODE_PRIVATE)
}
