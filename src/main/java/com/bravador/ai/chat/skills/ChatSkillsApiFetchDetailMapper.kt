package com.bravador.ai.chat.skills

// Maps a skill envelope to its chat detail.
internal object ChatSkillsApiFetchDetailMapper : (SkillEnvelope) -> ChatSkillDetail {
    /**
     * A stateless singleton, so every call can share one instance.
     */
    override fun invoke(envelope: SkillEnvelope): ChatSkillDetail = envelope.toCard()
}
