/*
 * A ContentState that carries the browser tab it refers to.
 */
package app.home.state

data class BrowserAction(val target: TabTarget): ContentState
