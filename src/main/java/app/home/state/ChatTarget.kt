/*
 * Wraps a chat id string, and where it is not boxed it is passed as the bare String.
 */
package app.home.state

@JvmInline
value class ChatTarget(val id: String)
