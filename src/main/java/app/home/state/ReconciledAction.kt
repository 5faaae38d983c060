package app.home.state

/**
 * Browser event for a tab. Two events are equal when their target ids match.
 */
data class Reconciled(val target: HomeV2TabTarget): HomeBrowserEvent
