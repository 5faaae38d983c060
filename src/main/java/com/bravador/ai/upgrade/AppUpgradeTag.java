/*
 * Empty interface that declares no methods for implementers to provide.
 */
package com.bravador.ai.upgrade;

public interface AppUpgradeTag {
}
