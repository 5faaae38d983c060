/*
 * Static int view ids for the parts of a home-screen widget: arc and ring quota displays, a
 * progress bar and its track, a button grid, and the reset-coupon count, icon and pill. One
 * referral binding id sits alongside them.
 */
package com.bravador.ai;

/**
 * Non-final view ids, read at run time. home_widget_arc_bottom through home_widget_ring_slot are
 * 22 consecutive values, 2131296378 to 2131296399, in name order. bravador_referral_web_binding
 * stands apart at 2131296490.
 */
public abstract class HomeWidgetIds {

    public static int home_widget_arc_bottom = 2131296378;

    public static int home_widget_arc_label = 2131296379;

    public static int home_widget_arc_number = 2131296380;

    public static int home_widget_arc_reset = 2131296381;

    public static int home_widget_arc_text = 2131296382;

    public static int home_widget_buttons_grid = 2131296383;

    public static int home_widget_ghost = 2131296384;

    public static int home_widget_grid_coupon = 2131296385;

    public static int home_widget_grid_new_chat = 2131296386;

    public static int home_widget_grid_upload_file = 2131296387;

    public static int home_widget_grid_upload_image = 2131296388;

    public static int home_widget_progress = 2131296389;

    public static int home_widget_progress_track = 2131296390;

    public static int home_widget_quota_area = 2131296391;

    public static int home_widget_reset_coupon_count = 2131296392;

    public static int home_widget_reset_coupon_icon = 2131296393;

    public static int home_widget_reset_coupon_pill = 2131296394;

    public static int home_widget_ring_label = 2131296395;

    public static int home_widget_ring_number = 2131296396;

    public static int home_widget_ring_reset = 2131296397;

    public static int home_widget_ring_reset_box = 2131296398;

    public static int home_widget_ring_slot = 2131296399;

    /**
     * The only id without the home_widget_ prefix. It sits 91 above home_widget_ring_slot, so
     * counting on from that run does not reach it.
     */
    public static int bravador_referral_web_binding = 2131296490;
}
