/*
 * Carries the untouched scanned text with optional web and external links.
 */
package com.bravador.ai.scanner

data class ScannerResult(
  val text: String,
  val webUrl: String?,
  val externalUrl: String?,
)
