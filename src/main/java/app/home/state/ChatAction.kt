/*
 * A ContentState that carries the chat conversation it refers to.
 */
package app.home.state

data class ChatAction(val target: ChatTarget): ContentState
