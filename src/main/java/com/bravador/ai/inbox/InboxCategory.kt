package com.bravador.ai.inbox

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 收件箱分类数据模型
 */
@Serializable
data class InboxCategory(
    val code: String,                         // 分类编码
    @SerialName("display_name")
    val name: String,                         // 显示名称
    @SerialName("sort_order")
    val order: Int = 0,
    @SerialName("unread_count")
    val unread: Int = 0
)
