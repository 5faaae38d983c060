/*
 * Closes the search sheet when invoked as a plain no-argument callback.
 */
package com.bravador.ai

class SearchSheetCloseAction(
  private val searchController: HomeWebBrowserSearchController,
) : () -> Unit {
  override fun invoke() {
    searchController.closeSearchSheet()
  }
}
