package app.home.state

/** An event of the home browser for one tab: selected, reconciled or scrolled. */
sealed interface HomeBrowserEvent
