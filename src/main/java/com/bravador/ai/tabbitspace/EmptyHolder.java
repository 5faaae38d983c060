/*
 * Declares a final class with no members besides the implicit default constructor.
 */
package com.bravador.ai.tabbitspace;

public final class EmptyHolder {
}
