package com.bravador.ai.chat.skills

/** A skill as the management API returns it: the envelope holds reference, ownership, lifecycle and capabilities. */
typealias ChatSkillMeta = SkillEnvelope

/** Rows of the plaza and of "my skills" are skill summaries. */
typealias ChatSkillItem = ChatSkillSummary
typealias ChatSkillMineItem = ChatSkillSummary
