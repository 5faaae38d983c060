/*
 * Holds two non-final static int identifiers that any code may reassign.
 */
package com.bravador.ai;

public abstract class LayoutIds {

    public static int home_widget_quota_medium = 2131492894;
    public static int home_widget_quota_small = 2131492895;
}
