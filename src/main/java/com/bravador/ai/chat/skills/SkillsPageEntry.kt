/*
 * Pairs an owner object with the composable lambda for its page.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.internal.ComposableLambda

data class SkillsPageEntry(val owner: Any, val content: ComposableLambda)
