/*
 * Holds one shared spacing constant, 4, stored as a float with no unit attached here.
 */
package com.bravador.ai.ui.screens.login;

public abstract class LoginDimens {
    public static final float spacing = 4;
}
