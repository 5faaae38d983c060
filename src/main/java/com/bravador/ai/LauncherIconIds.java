/*
 * Holds six non-final static int identifiers that any code may reassign at run time; the abstract
 * class cannot itself be instantiated.
 */
package com.bravador.ai;

public abstract class LauncherIconIds {

    public static int ic_launcher = 2131558400;
    public static int ic_launcher_foreground = 2131558401;
    public static int ic_launcher_orange = 2131558402;
    public static int ic_launcher_orange_foreground = 2131558403;
    public static int ic_launcher_orange_round = 2131558404;
    public static int ic_launcher_round = 2131558405;
}
