/*
 * Nine named int values for home widget dimensions, one public static field each. The fields are
 * not final, so readers get whatever value was last assigned.
 */
package com.bravador.ai;

public abstract class HomeWidgetDimens {

    public static int home_widget_tile_gap = 2131099754;

    public static int home_widget_content_padding = 2131099747;

    public static int home_widget_corner_radius = 2131099748;

    public static int home_widget_label_size = 2131099750;

    public static int home_widget_secondary_size = 2131099752;

    public static int home_widget_arc_number_size = 2131099746;

    public static int home_widget_section_gap = 2131099753;

    public static int home_widget_min_touch_size = 2131099751;

    public static int home_widget_coupon_pill_height = 2131099749;
}
