/*
 * Final class with no members, so it carries no values or behavior.
 */
package com.bravador.ai.upgrade;

public final class AppUpgradeConstants {
}
