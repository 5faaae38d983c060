package com.bravador.ai.chat.skills

/** The skills sheet's list route (the plaza and mine tabs), which the detail routes return to. */
object ChatSkillsIdleState : ChatSkillCallback
