/*
 * Immutable pair of a URL and an optional package name.
 */
package com.bravador.ai.upgrade

internal data class AppUpgradeStoreTarget(val url: String, val packageName: String?)
