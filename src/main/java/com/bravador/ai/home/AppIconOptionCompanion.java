/*
 * Empty holder with no members; AppIconOption keeps one instance of it as Companion.
 */
package com.bravador.ai.home;

public final class AppIconOptionCompanion {
}
