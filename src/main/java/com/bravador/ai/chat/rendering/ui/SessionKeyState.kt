/*
 * Tracks a chat session id and a generation counter to produce a key string that changes when the
 * session changes. The key keeps its generation while a pending draft gets its first id.
 */
package com.bravador.ai.chat.rendering.ui

internal class SessionKeyState(sessionId: String?) {
  var sessionId: String? = sessionId.normalizedSessionId()
  var generation: Int = 0
  var key: String = sessionKeyFor(generation, this.sessionId)
  var pending: Boolean = false

  fun updateSession(nextSessionId: String?, hasConversation: Boolean): String {
    val normalized = nextSessionId.normalizedSessionId()
    // For example, from "abc" at generation 0, switching to "xyz" gives "session:xyz#1". A pending
    // draft at "draft#0" that receives "abc" keeps "draft#0".
    if (normalized != sessionId) {
      // a pending draft that just received its session id keeps its key
      val wasPending = sessionId == null && normalized != null && pending
      if (!wasPending) {
        generation += 1
        key = sessionKeyFor(generation, normalized)
      }
      sessionId = normalized
      pending = false
    }
    // Runs after the change check, so a call that switches sessions can set pending again for the
    // new session.
    if (hasConversation) {
      pending = true
    }
    return key
  }

  companion object {
    private fun String?.normalizedSessionId(): String? {
      // Blank ids and ids starting with "local_session_" become null, so they are treated as a
      // draft.
      return this?.takeIf { it.isNotBlank() && !it.startsWith("local_session_") }
    }

    fun sessionKeyFor(generation: Int, sessionId: String?): String {
      val identity = sessionId?.takeIf { it.isNotBlank() }?.let { "session:$it" } ?: "draft"
      return "$identity#$generation"
    }
  }
}
