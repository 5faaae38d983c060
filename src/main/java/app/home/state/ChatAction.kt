package app.home.state

/**
 * Content state that shows a single chat conversation target.
 */
data class Chat(val target: HomeV2ChatTarget): ContentState
