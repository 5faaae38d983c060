package app.home.state

/** What the home surface shows: one chat conversation ([ChatAction]) or one browser tab ([BrowserAction]). */
sealed interface ContentState
