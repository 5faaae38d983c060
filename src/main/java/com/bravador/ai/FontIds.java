/*
 * Font resource ids, held as mutable static ints that are read at run time.
 */
package com.bravador.ai;

public abstract class FontIds {

    public static int dingtalk_jin_bu_ti = 2131230720;

    public static int skill_placeholder = 2131230721;

    public static int smiley_sans = 2131230722;
}
