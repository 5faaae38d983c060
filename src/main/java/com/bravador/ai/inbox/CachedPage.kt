package com.bravador.ai.inbox

/**
 * 一页缓存数据
 */
data class CachedPage(
    val items: List<InboxMessage>,
    val cursor: String?,
    val hasMore: Boolean,
    val loadedAt: Long
)
