/*
 * Holds scanner analytics labels and an event recorder, which defaults to AnalyzeTracker::record
 * and can be replaced by the caller.
 */
package com.bravador.ai.scanner

import com.bravador.ai.analytics.AnalyticsEvent
import com.bravador.ai.analyze.AnalyzeTracker

class ScannerMeasurement(
  private val record: (AnalyticsEvent) -> Unit = AnalyzeTracker::record,
) {
  private enum class Destination(val value: String) {
    WebView("webview"),
    App("app"),
    Composer("composer"),
  }

  enum class Source(val value: String) {
    Camera("camera"),
    Gallery("gallery"),
  }
}
