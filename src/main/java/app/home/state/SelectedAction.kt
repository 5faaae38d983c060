/*
 * A HomeBrowserEvent that carries the tab target it concerns.
 */
package app.home.state

data class SelectedAction(val target: TabTarget): HomeBrowserEvent
