/*
 * Points the local HTML store at the given browser profile through setProfile.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.browser.localhtml.LocalHtmlStore

internal suspend fun applyLocalHtmlProfile(
  localHtmlStore: LocalHtmlStore,
  browserProfileId: String,
) {
  localHtmlStore.setProfile(browserProfileId)
}
