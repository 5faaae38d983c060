package chat.render

/**
 * Markdown 流式渲染状态快照。
 *
 * @property rawSource 原始累积文本。
 * @property normalizedSource 规范化文本。
 * @property epoch 会话标识符。
 * @property blocks 当前的Markdown块。
 * @property fullContextRequired 是否需要全文本上下文渲染。
 * @property requiresTableCompletionValidation 是否需要校验表格补全。
 */
public data class ChatMarkdownStreamState(
    val rawSource: String,
    val normalizedSource: String,
    val epoch: String,
    val blocks: List<ChatMarkdownStreamBlock>,
    val fullContextRequired: Boolean,
    val requiresTableCompletionValidation: Boolean,
)
