/*
 * Empty subclass that gives HomeWidgetStyle.QuotaMedium a provider class separate from the one
 * used by QuotaSmall.
 */
package com.bravador.ai.homewidget;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 0)
public final class HomeWidgetQuotaMediumProvider extends HomeWidgetQuotaProvider {
}
