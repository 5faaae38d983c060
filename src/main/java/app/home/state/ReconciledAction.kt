/*
 * A HomeBrowserEvent that carries the tab target it concerns.
 */
package app.home.state

data class ReconciledAction(val target: TabTarget): HomeBrowserEvent
