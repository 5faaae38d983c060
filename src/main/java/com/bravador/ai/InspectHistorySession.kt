package com.bravador.ai

import com.bravador.ai.chat.ChatSession

/**
 * 会话标记不为 true 时才打开查看。
 *
 * @param session 历史会话
 * @param onInspectHistorySession 查看会话的回调
 */
fun inspectHistorySession(
  session: ChatSession,
  onInspectHistorySession: (ChatSession) -> Unit
) {
  // A null flag counts as not inspected, so the session opens.
  if (session.isInspected != true) {
    onInspectHistorySession(session)
  }
}
