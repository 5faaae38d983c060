package com.bravador.ai.chat

import java.io.File

/**
 * This holds a folder, its attachment files and an Analytics value. Equality compares all three.
 */
data class Batch(val folder: File, val attachments: List<File>, val analytics: Analytics)
