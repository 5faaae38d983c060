package chat.render

/**
 * 诊断：消息列表条目的稳定键碰撞。
 *
 * @property baseKey 碰撞的基础键。
 * @property firstIndex 第一个使用该键的条目的索引。
 * @property duplicateIndex 重复使用该键的条目的索引。
 * @property resolvedKey 解析后替换的稳定键。
 * @property contentType 碰撞时包含的条目内容类型。
 */
public data class ChatMessageListKeyCollision(
    val baseKey: String,
    val firstIndex: Int,
    val duplicateIndex: Int,
    val resolvedKey: String,
    val contentType: String,
)
