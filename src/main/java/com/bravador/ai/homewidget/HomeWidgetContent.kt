/*
 * Pairs an optional snapshot with a status; both shared constants carry no snapshot.
 */
package com.bravador.ai.homewidget

data class HomeWidgetContent(
    val snapshot: HomeWidgetSnapshot?,
    val status: HomeWidgetStatus,
) {
    companion object {
        val LOGGED_OUT = HomeWidgetContent(null, HomeWidgetStatus.LoggedOut)
        val UNAVAILABLE = HomeWidgetContent(null, HomeWidgetStatus.Unavailable)
    }
}
