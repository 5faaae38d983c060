/*
 * Empty holder with no members; AppearanceMode keeps one instance of it as Companion.
 */
package com.bravador.ai.home;

public final class AppearanceModeCompanion {
}
