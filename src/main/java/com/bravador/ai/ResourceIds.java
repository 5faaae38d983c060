/*
 * Holds a flat table of integer identifiers for drawables, one public static field per image,
 * grouped by name prefix such as chat_, home_, interaction_, savings_, settings_, tab_ and web_.
 * No method reads, checks or changes these values, so the class serves only as a place to look a
 * number up by name. The class is abstract and declares only static members, so nothing here
 * creates an instance of it. Values rise strictly in declaration order, from 2131165263 on the
 * first field to 2131165793 on the last, in consecutive runs broken by a few skipped numbers.
 * Because no field is final, every use reads the field at run time.
 */
package com.bravador.ai;

// Drawable resource ids.
public abstract class ResourceIds {
    /**
     * The first and lowest value in the table. Each field that follows a neighbour without a skip
     * is exactly one higher, so app_icon_preview_primary on the next line is 2131165264.
     */
    public static int app_icon_preview_orange = 2131165263;
    /**
     * Like every field in this class, this one is public, static and not final. That makes it a
     * plain variable rather than a constant variable, so a switch case label cannot use it. Each
     * read is a field access, and the first access triggers class initialization. Nothing in this
     * class assigns these fields after their initializers.
     */
    public static int app_icon_preview_primary = 2131165264;
    /**
     * Ends the first run at 2131165265. The next field jumps to 2131165277, so no field in this
     * class holds the eleven numbers from 2131165266 to 2131165276.
     */
    public static int app_review_laurel = 2131165265;
    public static int carrier_phone_login = 2131165277;
    /**
     * The chat_artifact_reference_ entries run from 2131165278 (suffix _ai) to 2131165302 (suffix
     * _zip). That is 25 consecutive values, one per suffix, ordered alphabetically by suffix.
     */
    public static int chat_artifact_reference_ai = 2131165278;
    public static int chat_artifact_reference_css = 2131165279;
    public static int chat_artifact_reference_csv = 2131165280;
    public static int chat_artifact_reference_doc = 2131165281;
    /**
     * _doc and _docx are separate fields one apart, at 2131165281 and 2131165282. Because one
     * suffix is a prefix of the other, a lookup by name must match the whole suffix to pick the
     * right id. The same applies to _ppt and _pptx, and to _xls and _xlsx, further down.
     */
    public static int chat_artifact_reference_docx = 2131165282;
    public static int chat_artifact_reference_gif = 2131165283;
    public static int chat_artifact_reference_html = 2131165284;
    public static int chat_artifact_reference_jpg = 2131165285;
    public static int chat_artifact_reference_js = 2131165286;
    public static int chat_artifact_reference_mov = 2131165287;
    public static int chat_artifact_reference_mp3 = 2131165288;
    public static int chat_artifact_reference_mp4 = 2131165289;
    public static int chat_artifact_reference_pdf = 2131165290;
    public static int chat_artifact_reference_png = 2131165291;
    public static int chat_artifact_reference_ppt = 2131165292;
    public static int chat_artifact_reference_pptx = 2131165293;
    public static int chat_artifact_reference_psd = 2131165294;
    public static int chat_artifact_reference_py = 2131165295;
    public static int chat_artifact_reference_rar = 2131165296;
    public static int chat_artifact_reference_svg = 2131165297;
    public static int chat_artifact_reference_txt = 2131165298;
    public static int chat_artifact_reference_wav = 2131165299;
    public static int chat_artifact_reference_xls = 2131165300;
    public static int chat_artifact_reference_xlsx = 2131165301;
    public static int chat_artifact_reference_zip = 2131165302;
    /**
     * Continues straight after the artifact run at 2131165303 with no gap. The remaining chat_
     * fields stay consecutive up to chat_thinking_reset at 2131165382.
     */
    public static int chat_composer_shopping_bag = 2131165303;
    /**
     * Not the same field as interaction_chat_composer_skills_crisp, which is 2131165422. The names
     * share a suffix, but the values differ by 118, so substituting one for the other refers to a
     * different drawable.
     */
    public static int chat_composer_skills_crisp = 2131165304;
    public static int chat_composer_web_browsing_thin = 2131165305;
    public static int chat_financial_disclaimer_shield_alert = 2131165306;
    public static int chat_generated_image_placeholder_background = 2131165307;
    public static int chat_home_group_thin = 2131165308;
    public static int chat_home_savings_coin = 2131165309;
    public static int chat_inline_link_arrow = 2131165310;
    public static int chat_meituan_living_assistant_icon = 2131165311;
    public static int chat_parallel_best_of_all = 2131165312;
    public static int chat_parallel_comparison = 2131165313;
    public static int chat_plus_feature_skills_standard = 2131165314;
    public static int chat_share_copy_link = 2131165315;
    public static int chat_share_image = 2131165316;
    public static int chat_share_moments = 2131165317;
    public static int chat_share_more = 2131165318;
    public static int chat_share_save_image = 2131165319;
    public static int chat_share_wechat = 2131165320;
    /**
     * The chat_skill_ run covers 2131165321 (_armchair) through 2131165374 (_zap). That is 54
     * consecutive values in alphabetical order of suffix.
     */
    public static int chat_skill_armchair = 2131165321;
    public static int chat_skill_baseline = 2131165322;
    public static int chat_skill_blocks = 2131165323;
    public static int chat_skill_book = 2131165324;
    public static int chat_skill_box = 2131165325;
    public static int chat_skill_brain = 2131165326;
    public static int chat_skill_brush = 2131165327;
    public static int chat_skill_calendar = 2131165328;
    public static int chat_skill_cat = 2131165329;
    public static int chat_skill_chart_no_axes_combined = 2131165330;
    public static int chat_skill_circlequestionmark = 2131165331;
    public static int chat_skill_clapperboard = 2131165332;
    public static int chat_skill_clipboard = 2131165333;
    /**
     * The trailing digit belongs to the name and is not a position. This field and
     * chat_skill_file_type_2 have no _1 partner anywhere in this class.
     */
    public static int chat_skill_code_2 = 2131165334;
    public static int chat_skill_crown = 2131165335;
    public static int chat_skill_database = 2131165336;
    public static int chat_skill_eraser = 2131165337;
    public static int chat_skill_file_image = 2131165338;
    public static int chat_skill_file_spreadsheet = 2131165339;
    public static int chat_skill_file_text = 2131165340;
    public static int chat_skill_file_type_2 = 2131165341;
    public static int chat_skill_flag = 2131165342;
    public static int chat_skill_frame = 2131165343;
    public static int chat_skill_gamepad = 2131165344;
    public static int chat_skill_glasses = 2131165345;
    public static int chat_skill_goal = 2131165346;
    public static int chat_skill_hand = 2131165347;
    public static int chat_skill_handbag = 2131165348;
    public static int chat_skill_heart = 2131165349;
    public static int chat_skill_key = 2131165350;
    public static int chat_skill_languages = 2131165351;
    public static int chat_skill_lightbulb = 2131165352;
    public static int chat_skill_map = 2131165353;
    public static int chat_skill_moon = 2131165354;
    public static int chat_skill_music = 2131165355;
    public static int chat_skill_package = 2131165356;
    public static int chat_skill_panda = 2131165357;
    public static int chat_skill_pocketknife = 2131165358;
    public static int chat_skill_pointer = 2131165359;
    public static int chat_skill_presentation = 2131165360;
    public static int chat_skill_route = 2131165361;
    public static int chat_skill_ruler = 2131165362;
    public static int chat_skill_sailboat = 2131165363;
    public static int chat_skill_scroll = 2131165364;
    public static int chat_skill_send = 2131165365;
    public static int chat_skill_sheet = 2131165366;
    public static int chat_skill_shield = 2131165367;
    public static int chat_skill_smile = 2131165368;
    public static int chat_skill_sticker = 2131165369;
    public static int chat_skill_store = 2131165370;
    public static int chat_skill_type = 2131165371;
    public static int chat_skill_umbrella = 2131165372;
    public static int chat_skill_wand = 2131165373;
    public static int chat_skill_zap = 2131165374;
    public static int chat_table_download = 2131165375;
    /**
     * chat_table_expand (2131165376) and ic_chat_table_expand (2131165413) are two distinct fields
     * 37 apart, despite the near-identical names.
     */
    public static int chat_table_expand = 2131165376;
    public static int chat_task_confirmation_brand_icon = 2131165377;
    public static int chat_task_confirmation_mode = 2131165378;
    public static int chat_task_confirmation_usage = 2131165379;
    /**
     * The chat_thinking_ group is three consecutive ids, 2131165380 to 2131165382. _brain and
     * _brain_off are separate values, not one id with a variant.
     */
    public static int chat_thinking_brain = 2131165380;
    public static int chat_thinking_brain_off = 2131165381;
    public static int chat_thinking_reset = 2131165382;
    /**
     * Follows a two-number skip. chat_thinking_reset ends at 2131165382 and this field is
     * 2131165385, so no field here holds 2131165383 or 2131165384.
     */
    public static int funboo_empty_hero = 2131165385;
    public static int home_daily_meituan_coupon_guide_artwork = 2131165386;
    public static int home_mobile_promotion_reward_artwork = 2131165387;
    /**
     * The home_v2_ group holds four consecutive ids, 2131165388 to 2131165391. The v2 is part of
     * each name, and this class declares no other home_v fields.
     */
    public static int home_v2_input_chat = 2131165388;
    public static int home_v2_input_chevron = 2131165389;
    public static int home_v2_input_web = 2131165390;
    public static int home_v2_search_history = 2131165391;
    /**
     * home_widget_ entries span 2131165392 to 2131165402, eleven values. The four names ending in
     * _background are distinct ids, with no single shared value.
     */
    public static int home_widget_act_background = 2131165392;
    public static int home_widget_background = 2131165393;
    public static int home_widget_icon_coupon = 2131165394;
    public static int home_widget_icon_new_chat = 2131165395;
    public static int home_widget_icon_reset_ticket = 2131165396;
    public static int home_widget_icon_upload_file = 2131165397;
    public static int home_widget_icon_upload_image = 2131165398;
    public static int home_widget_pill_background = 2131165399;
    /**
     * Ordered by suffix, so _quota_medium (2131165400) comes one below _quota_small (2131165401).
     * Value order here says nothing about size.
     */
    public static int home_widget_preview_quota_medium = 2131165400;
    public static int home_widget_preview_quota_small = 2131165401;
    public static int home_widget_tile_background = 2131165402;
    /**
     * After home_widget_tile_background at 2131165402 the numbers jump to 2131165409. The six
     * values from 2131165403 to 2131165408 have no field in this class.
     */
    public static int ic_chat_rich_collapse = 2131165409;
    public static int ic_chat_rich_copy = 2131165410;
    public static int ic_chat_rich_download = 2131165411;
    public static int ic_chat_rich_expand = 2131165412;
    public static int ic_chat_table_expand = 2131165413;
    /**
     * The two launcher backgrounds are neighbours, at 2131165414 and 2131165415. They are not
     * related by offset to the app_icon_preview_ pair at the top, which sits at 2131165263 and
     * 2131165264.
     */
    public static int ic_launcher_background = 2131165414;
    public static int ic_launcher_orange_background = 2131165415;
    public static int ic_lucide_lightbulb = 2131165416;
    public static int ic_lucide_scope = 2131165417;
    public static int ic_lucide_sparkles = 2131165418;
    /**
     * A single number, 2131165419, is skipped just before this field, which holds 2131165420.
     */
    public static int inbox_empty_notification = 2131165420;
    /**
     * The interaction_ entries run unbroken from 2131165421 to 2131165468, 48 values in all. They
     * span the chat composer, footer, menu, reply menu and selection sets, then the drawer set,
     * the scan field and one tab action.
     */
    public static int interaction_chat_composer_edit = 2131165421;
    public static int interaction_chat_composer_skills_crisp = 2131165422;
    public static int interaction_chat_footer_branch = 2131165423;
    /**
     * The _footer_ and _menu_ sets repeat suffixes such as _copy, _delete, _share, _translate,
     * _voice and _web, yet each field has its own id. For example, footer copy is 2131165424 and
     * menu copy is 2131165432, eight apart.
     */
    public static int interaction_chat_footer_copy = 2131165424;
    public static int interaction_chat_footer_delete = 2131165425;
    public static int interaction_chat_footer_model = 2131165426;
    public static int interaction_chat_footer_share = 2131165427;
    public static int interaction_chat_footer_translate = 2131165428;
    public static int interaction_chat_footer_voice = 2131165429;
    public static int interaction_chat_footer_web = 2131165430;
    public static int interaction_chat_information = 2131165431;
    public static int interaction_chat_menu_copy = 2131165432;
    public static int interaction_chat_menu_delete = 2131165433;
    public static int interaction_chat_menu_edit = 2131165434;
    public static int interaction_chat_menu_fork = 2131165435;
    public static int interaction_chat_menu_regenerate = 2131165436;
    public static int interaction_chat_menu_select = 2131165437;
    public static int interaction_chat_menu_share = 2131165438;
    public static int interaction_chat_menu_translate = 2131165439;
    public static int interaction_chat_menu_voice = 2131165440;
    public static int interaction_chat_menu_web = 2131165441;
    public static int interaction_chat_regenerate_model_menu = 2131165442;
    /**
     * _reply_menu_branch (2131165443), _footer_branch (2131165423) and _menu_fork (2131165435) are
     * three separate ids.
     */
    public static int interaction_chat_reply_menu_branch = 2131165443;
    public static int interaction_chat_reply_menu_delete = 2131165444;
    public static int interaction_chat_selection_copy = 2131165445;
    public static int interaction_chat_selection_voice = 2131165446;
    public static int interaction_chat_selection_web = 2131165447;
    /**
     * interaction_drawer_ fields run from 2131165448 to 2131165466. Several of their suffixes
     * recur under sidebar_benefit_ with different values. For example, interaction_drawer_savings
     * is 2131165461, while sidebar_benefit_savings is 2131165710.
     */
    public static int interaction_drawer_chevron = 2131165448;
    public static int interaction_drawer_clock = 2131165449;
    public static int interaction_drawer_coupon_referral = 2131165450;
    public static int interaction_drawer_daily_sign_in = 2131165451;
    public static int interaction_drawer_delete = 2131165452;
    public static int interaction_drawer_desktop_pet = 2131165453;
    public static int interaction_drawer_edit = 2131165454;
    public static int interaction_drawer_membership = 2131165455;
    /**
     * _menu_pin (2131165456), _pin (2131165460) and _unpin (2131165466) are three distinct ids.
     * Alphabetical placement spreads them across the drawer run instead of grouping them together.
     */
    public static int interaction_drawer_menu_pin = 2131165456;
    public static int interaction_drawer_message_inbox = 2131165457;
    public static int interaction_drawer_more = 2131165458;
    public static int interaction_drawer_multi_chat = 2131165459;
    public static int interaction_drawer_pin = 2131165460;
    public static int interaction_drawer_savings = 2131165461;
    public static int interaction_drawer_search = 2131165462;
    public static int interaction_drawer_settings = 2131165463;
    public static int interaction_drawer_skills = 2131165464;
    public static int interaction_drawer_student_verification = 2131165465;
    public static int interaction_drawer_unpin = 2131165466;
    public static int interaction_scan = 2131165467;
    public static int interaction_tab_action_more = 2131165468;
    public static int invitation_characters_low_sheen = 2131165469;
    public static int login_space_scene_2 = 2131165470;
    /**
     * model_logo_ runs from 2131165471 to 2131165481, eleven ids. One entry ending in _default is
     * out of alphabetical order, at 2131165480 just before the final model_logo_ field, so value
     * order and name order disagree within this group.
     */
    public static int model_logo_deepseek = 2131165471;
    public static int model_logo_doubao = 2131165472;
    public static int model_logo_gemini = 2131165473;
    public static int model_logo_hunyuan = 2131165474;
    public static int model_logo_kimi = 2131165475;
    public static int model_logo_longcat = 2131165476;
    public static int model_logo_mimo = 2131165477;
    public static int model_logo_minimax = 2131165478;
    public static int model_logo_qwen = 2131165479;
    public static int model_logo_bravador_default = 2131165480;
    public static int model_logo_zai = 2131165481;
    /**
     * The model_picker_ ids (2131165482 to 2131165485) and model_quick_mode_zap (2131165486) close
     * this run. The next field, plus_bot, is 2131165500, leaving thirteen numbers from 2131165487
     * to 2131165499 with no field here.
     */
    public static int model_picker_info_circle = 2131165482;
    public static int model_picker_quick_lightning = 2131165483;
    public static int model_picker_task_shuffle = 2131165484;
    public static int model_picker_thinking_gauge = 2131165485;
    public static int model_quick_mode_zap = 2131165486;
    public static int plus_bot = 2131165500;
    public static int plus_camera = 2131165501;
    public static int plus_chat = 2131165502;
    public static int plus_file = 2131165503;
    public static int plus_file_add = 2131165504;
    /**
     * plus_sheet_ fields, 2131165505 to 2131165515, sit inside a plus_ run that stays consecutive
     * from 2131165500 to 2131165516. Pairs like _bot and _sheet_bot_thin, or _file_add and
     * _sheet_file_add_thin, are distinct ids.
     */
    public static int plus_sheet_banner = 2131165505;
    public static int plus_sheet_bot_thin = 2131165506;
    public static int plus_sheet_create_image = 2131165507;
    public static int plus_sheet_create_web_page = 2131165508;
    public static int plus_sheet_deep_search = 2131165509;
    public static int plus_sheet_document = 2131165510;
    public static int plus_sheet_file_add_thin = 2131165511;
    public static int plus_sheet_folder_add = 2131165512;
    public static int plus_sheet_panel_top_thin = 2131165513;
    public static int plus_sheet_search_thin = 2131165514;
    public static int plus_sheet_sparkles_thin = 2131165515;
    public static int plus_wechat = 2131165516;
    /**
     * savings_brand_ fields run from 2131165517 to 2131165576, sixty consecutive values in
     * alphabetical order of suffix.
     */
    public static int savings_brand_amap = 2131165517;
    public static int savings_brand_baidu_disk = 2131165518;
    public static int savings_brand_bliss_cake = 2131165519;
    public static int savings_brand_burgerking = 2131165520;
    public static int savings_brand_china_mobile = 2131165521;
    public static int savings_brand_china_telecom = 2131165522;
    public static int savings_brand_china_unicom = 2131165523;
    public static int savings_brand_coco = 2131165524;
    public static int savings_brand_ctrip = 2131165525;
    public static int savings_brand_daojia = 2131165526;
    public static int savings_brand_dianping = 2131165527;
    public static int savings_brand_dida = 2131165528;
    public static int savings_brand_didi = 2131165529;
    public static int savings_brand_dq = 2131165530;
    public static int savings_brand_eleme = 2131165531;
    public static int savings_brand_fliggy = 2131165532;
    public static int savings_brand_haagen_dazs = 2131165533;
    public static int savings_brand_hellobike = 2131165534;
    public static int savings_brand_heytea = 2131165535;
    public static int savings_brand_hivebox = 2131165536;
    public static int savings_brand_honeymoon_dessert = 2131165537;
    public static int savings_brand_huaxiaozhu = 2131165538;
    public static int savings_brand_iqiyi = 2131165539;
    public static int savings_brand_jd = 2131165540;
    public static int savings_brand_jdlogistics = 2131165541;
    public static int savings_brand_keep = 2131165542;
    public static int savings_brand_kfc = 2131165543;
    public static int savings_brand_kuaidi100 = 2131165544;
    public static int savings_brand_luckin = 2131165545;
    public static int savings_brand_maoyan = 2131165546;
    public static int savings_brand_mcdonalds = 2131165547;
    public static int savings_brand_meituan = 2131165548;
    public static int savings_brand_meituan_waimai = 2131165549;
    public static int savings_brand_naixue = 2131165550;
    public static int savings_brand_netease_music = 2131165551;
    public static int savings_brand_pagoda = 2131165552;
    public static int savings_brand_pdd = 2131165553;
    public static int savings_brand_pizzahut = 2131165554;
    public static int savings_brand_qqmusic = 2131165555;
    public static int savings_brand_qqreading = 2131165556;
    public static int savings_brand_railway = 2131165557;
    public static int savings_brand_real_kungfu = 2131165558;
    public static int savings_brand_sf = 2131165559;
    public static int savings_brand_starbucks = 2131165560;
    public static int savings_brand_suningcoupon = 2131165561;
    public static int savings_brand_taobao = 2131165562;
    public static int savings_brand_taopiaopiao = 2131165563;
    public static int savings_brand_tencent_video = 2131165564;
    public static int savings_brand_three_squirrels = 2131165565;
    public static int savings_brand_tmall = 2131165566;
    public static int savings_brand_tmallsupermarket = 2131165567;
    public static int savings_brand_tongcheng = 2131165568;
    public static int savings_brand_uu = 2131165569;
    public static int savings_brand_vip = 2131165570;
    public static int savings_brand_weread = 2131165571;
    public static int savings_brand_wps = 2131165572;
    public static int savings_brand_xiaozhu = 2131165573;
    public static int savings_brand_ximalaya = 2131165574;
    public static int savings_brand_youku = 2131165575;
    public static int savings_brand_zto = 2131165576;
    /**
     * Follows the brand run directly at 2131165577. The savings_ prefix then continues unbroken
     * through 2131165647 across its platform, scene, section and service subgroups.
     */
    public static int savings_empty_receipt = 2131165577;
    /**
     * Each of the five savings_platform_ suffixes also appears under savings_brand_, but as a
     * different field. The platform value is always the higher of the two, because the brand run
     * ends at 2131165576 and this group starts at 2131165578.
     */
    public static int savings_platform_daojia = 2131165578;
    public static int savings_platform_fliggy = 2131165579;
    public static int savings_platform_tencent_video = 2131165580;
    public static int savings_platform_tongcheng = 2131165581;
    public static int savings_platform_xiaozhu = 2131165582;
    /**
     * savings_scene_ holds eight ids, 2131165583 to 2131165590. Seven of its suffixes (_food,
     * _life, _member, _play, _ride, _shopping and _travel) recur under savings_service_ with
     * different values. _chain has no service counterpart.
     */
    public static int savings_scene_chain = 2131165583;
    public static int savings_scene_food = 2131165584;
    public static int savings_scene_life = 2131165585;
    public static int savings_scene_member = 2131165586;
    public static int savings_scene_play = 2131165587;
    public static int savings_scene_ride = 2131165588;
    public static int savings_scene_shopping = 2131165589;
    public static int savings_scene_travel = 2131165590;
    /**
     * Three consecutive ids, 2131165591 to 2131165593. The _chain_brands suffix is separate from
     * savings_scene_chain at 2131165583.
     */
    public static int savings_section_activities = 2131165591;
    public static int savings_section_chain_brands = 2131165592;
    public static int savings_section_red_packets = 2131165593;
    /**
     * savings_service_ spans 2131165594 to 2131165647, 54 values. Near-duplicate suffixes are
     * separate adjacent fields: _beauty and _beauty_care are 2131165596 and 2131165597, and _train
     * and _training are 2131165641 and 2131165642. A prefix match on the name would therefore be
     * ambiguous.
     */
    public static int savings_service_attraction = 2131165594;
    public static int savings_service_baby = 2131165595;
    public static int savings_service_beauty = 2131165596;
    public static int savings_service_beauty_care = 2131165597;
    public static int savings_service_brand = 2131165598;
    public static int savings_service_brand_coupon = 2131165599;
    public static int savings_service_bus = 2131165600;
    public static int savings_service_charging = 2131165601;
    public static int savings_service_cleaning = 2131165602;
    public static int savings_service_coffee = 2131165603;
    public static int savings_service_coupon = 2131165604;
    public static int savings_service_dessert = 2131165605;
    public static int savings_service_digital = 2131165606;
    public static int savings_service_dining = 2131165607;
    public static int savings_service_driver = 2131165608;
    public static int savings_service_express = 2131165609;
    public static int savings_service_fashion = 2131165610;
    public static int savings_service_flower = 2131165611;
    public static int savings_service_food = 2131165612;
    public static int savings_service_free_order = 2131165613;
    public static int savings_service_fuel = 2131165614;
    public static int savings_service_game = 2131165615;
    public static int savings_service_grocery = 2131165616;
    public static int savings_service_group_buy = 2131165617;
    public static int savings_service_health = 2131165618;
    public static int savings_service_homestay = 2131165619;
    public static int savings_service_hotel = 2131165620;
    public static int savings_service_household = 2131165621;
    public static int savings_service_interactive = 2131165622;
    public static int savings_service_leisure = 2131165623;
    public static int savings_service_life = 2131165624;
    public static int savings_service_member = 2131165625;
    public static int savings_service_movie = 2131165626;
    public static int savings_service_music = 2131165627;
    public static int savings_service_offer = 2131165628;
    public static int savings_service_office = 2131165629;
    public static int savings_service_phone = 2131165630;
    public static int savings_service_platform = 2131165631;
    public static int savings_service_play = 2131165632;
    public static int savings_service_reading = 2131165633;
    public static int savings_service_rental = 2131165634;
    public static int savings_service_repair = 2131165635;
    public static int savings_service_ride = 2131165636;
    public static int savings_service_shopping = 2131165637;
    public static int savings_service_snacks_drinks = 2131165638;
    public static int savings_service_student = 2131165639;
    public static int savings_service_toy = 2131165640;
    public static int savings_service_train = 2131165641;
    public static int savings_service_training = 2131165642;
    public static int savings_service_travel = 2131165643;
    public static int savings_service_utilities = 2131165644;
    public static int savings_service_video = 2131165645;
    public static int savings_service_visa = 2131165646;
    public static int savings_service_xianyu = 2131165647;
    /**
     * The five numbers from 2131165648 to 2131165652 have no field here. This bare name differs
     * from sidebar_settings (2131165717), interaction_drawer_settings (2131165463) and
     * web_c1_settings (2131165776).
     */
    public static int settings = 2131165653;
    /**
     * The settings_ entries that follow are consecutive up to settings_unlink at 2131165692 and
     * sorted by suffix. As a result, _privacy and _privacy_permissions sit side by side at
     * 2131165678 and 2131165679.
     */
    public static int settings_hugeicons_about = 2131165654;
    public static int settings_hugeicons_add = 2131165655;
    public static int settings_hugeicons_algorithm = 2131165656;
    public static int settings_hugeicons_app_filing = 2131165657;
    public static int settings_hugeicons_app_icon = 2131165658;
    public static int settings_hugeicons_appearance = 2131165659;
    public static int settings_hugeicons_avatar = 2131165660;
    public static int settings_hugeicons_camera = 2131165661;
    public static int settings_hugeicons_cancel = 2131165662;
    public static int settings_hugeicons_daily_sign_in = 2131165663;
    public static int settings_hugeicons_delete_account = 2131165664;
    public static int settings_hugeicons_desktop = 2131165665;
    public static int settings_hugeicons_feedback = 2131165666;
    public static int settings_hugeicons_folder = 2131165667;
    public static int settings_hugeicons_font_size = 2131165668;
    public static int settings_hugeicons_home_widget = 2131165669;
    public static int settings_hugeicons_invite = 2131165670;
    public static int settings_hugeicons_logout = 2131165671;
    public static int settings_hugeicons_membership = 2131165672;
    public static int settings_hugeicons_microphone = 2131165673;
    public static int settings_hugeicons_nickname = 2131165674;
    public static int settings_hugeicons_personal_info = 2131165675;
    public static int settings_hugeicons_phone = 2131165676;
    public static int settings_hugeicons_photos = 2131165677;
    public static int settings_hugeicons_privacy = 2131165678;
    public static int settings_hugeicons_privacy_permissions = 2131165679;
    public static int settings_hugeicons_read_aloud = 2131165680;
    public static int settings_hugeicons_report = 2131165681;
    public static int settings_hugeicons_student = 2131165682;
    public static int settings_hugeicons_suggestion = 2131165683;
    public static int settings_hugeicons_system = 2131165684;
    public static int settings_hugeicons_terms = 2131165685;
    public static int settings_hugeicons_third_party_info = 2131165686;
    public static int settings_hugeicons_update = 2131165687;
    public static int settings_hugeicons_usage = 2131165688;
    public static int settings_hugeicons_wallet = 2131165689;
    public static int settings_hugeicons_website = 2131165690;
    public static int settings_hugeicons_wechat = 2131165691;
    public static int settings_unlink = 2131165692;
    /**
     * shopping_ fields run from 2131165693 to 2131165703 and include three chevron ids. These are
     * separate from interaction_drawer_chevron (2131165448) and home_v2_input_chevron
     * (2131165389).
     */
    public static int shopping_chevron_back = 2131165693;
    public static int shopping_chevron_down = 2131165694;
    public static int shopping_chevron_more = 2131165695;
    public static int shopping_composer_add = 2131165696;
    public static int shopping_expert_bravador = 2131165697;
    public static int shopping_image_placeholder = 2131165698;
    public static int shopping_jd_authorization_artwork = 2131165699;
    public static int shopping_layout_feed = 2131165700;
    public static int shopping_layout_waterfall = 2131165701;
    public static int shopping_link = 2131165702;
    /**
     * The _05 suffix is part of the name. No other shopping_location_ field exists in this class,
     * so it is not one of a numbered set here.
     */
    public static int shopping_location_05 = 2131165703;
    /**
     * sidebar_benefit_ runs from 2131165704 to 2131165711 with eight suffixes. Each of them also
     * appears under interaction_drawer_ at a lower value; for example, _multi_chat is 2131165459
     * there and 2131165709 here.
     */
    public static int sidebar_benefit_coupon_referral = 2131165704;
    public static int sidebar_benefit_daily_sign_in = 2131165705;
    public static int sidebar_benefit_desktop_pet = 2131165706;
    public static int sidebar_benefit_membership = 2131165707;
    public static int sidebar_benefit_more = 2131165708;
    public static int sidebar_benefit_multi_chat = 2131165709;
    public static int sidebar_benefit_savings = 2131165710;
    public static int sidebar_benefit_student_verification = 2131165711;
    /**
     * sidebar_clock (2131165712) and sidebar_pin (2131165715) likewise differ from their drawer
     * counterparts, which are 2131165449 and 2131165460.
     */
    public static int sidebar_clock = 2131165712;
    public static int sidebar_header_new_chat = 2131165713;
    public static int sidebar_header_search = 2131165714;
    public static int sidebar_pin = 2131165715;
    public static int sidebar_referral_artwork = 2131165716;
    public static int sidebar_settings = 2131165717;
    /**
     * tab_action_ holds eight ids from 2131165718 to 2131165725. It is separate from
     * interaction_tab_action_more (2131165468), a field with no tab_action_more partner.
     */
    public static int tab_action_copy = 2131165718;
    public static int tab_action_edit = 2131165719;
    public static int tab_action_refresh = 2131165720;
    public static int tab_action_select = 2131165721;
    public static int tab_action_share = 2131165722;
    public static int tab_action_voice = 2131165723;
    /**
     * _voice, _voice_edge and _voice_off are three separate consecutive values, 2131165723 to
     * 2131165725.
     */
    public static int tab_action_voice_edge = 2131165724;
    public static int tab_action_voice_off = 2131165725;
    /**
     * As initialized, the eight tab_default_user_avatar_ fields are consecutive, so avatar n holds
     * 2131165725 + n. For example, _1 is 2131165726 and _8 is 2131165733. The numbering in the
     * names starts at 1, not 0.
     */
    public static int tab_default_user_avatar_1 = 2131165726;
    public static int tab_default_user_avatar_2 = 2131165727;
    public static int tab_default_user_avatar_3 = 2131165728;
    public static int tab_default_user_avatar_4 = 2131165729;
    public static int tab_default_user_avatar_5 = 2131165730;
    public static int tab_default_user_avatar_6 = 2131165731;
    public static int tab_default_user_avatar_7 = 2131165732;
    public static int tab_default_user_avatar_8 = 2131165733;
    /**
     * Continues straight on, so group avatar n holds 2131165733 + n; for example, _3 is
     * 2131165736. Default _k and group _k therefore always differ by exactly 8.
     */
    public static int tab_group_user_avatar_1 = 2131165734;
    public static int tab_group_user_avatar_2 = 2131165735;
    public static int tab_group_user_avatar_3 = 2131165736;
    public static int tab_group_user_avatar_4 = 2131165737;
    public static int tab_group_user_avatar_5 = 2131165738;
    public static int tab_group_user_avatar_6 = 2131165739;
    public static int tab_group_user_avatar_7 = 2131165740;
    public static int tab_group_user_avatar_8 = 2131165741;
    /**
     * Distinct from sidebar_header_new_chat (2131165713), vector_new_chat (2131165763) and
     * home_widget_icon_new_chat (2131165395).
     */
    public static int tab_new_chat = 2131165742;
    /**
     * tab_regenerate_ holds three ids, 2131165743 to 2131165745. Its _model_menu field differs
     * from interaction_chat_regenerate_model_menu at 2131165442.
     */
    public static int tab_regenerate_model = 2131165743;
    public static int tab_regenerate_model_menu = 2131165744;
    public static int tab_regenerate_refresh = 2131165745;
    public static int tab_show_widget_open = 2131165746;
    public static int tab_show_widget_publish = 2131165747;
    public static int tab_show_widget_share = 2131165748;
    /**
     * The tab_thought_ group is three consecutive ids, 2131165749 to 2131165751.
     */
    public static int tab_thought_file_text = 2131165749;
    public static int tab_thought_lightbulb = 2131165750;
    public static int tab_thought_search = 2131165751;
    /**
     * tab_voice_input and tab_voice_keyboard are adjacent, at 2131165752 and 2131165753.
     */
    public static int tab_voice_input = 2131165752;
    public static int tab_voice_keyboard = 2131165753;
    public static int tab_web_preview_maximize = 2131165754;
    /**
     * These two fields, 2131165755 and 2131165756, sit between the tab_ and vector_ entries even
     * though their names do not sort there. They still continue the ascending numbers directly
     * from 2131165754.
     */
    public static int bravador_download_banner_left_art = 2131165755;
    public static int bravador_splash_icon = 2131165756;
    /**
     * vector_ fields begin at 2131165760 after a skip of three numbers (2131165757 to 2131165759)
     * and run to 2131165765.
     */
    public static int vector_ai_group_chat = 2131165760;
    public static int vector_desktop_pet = 2131165761;
    public static int vector_download_bravador = 2131165762;
    public static int vector_new_chat = 2131165763;
    public static int vector_search_chat = 2131165764;
    public static int vector_web_browsing = 2131165765;
    /**
     * wallet_ holds four consecutive ids, 2131165766 to 2131165769.
     */
    public static int wallet_empty_tray = 2131165766;
    public static int wallet_funds_detail = 2131165767;
    public static int wallet_history_transactions = 2131165768;
    public static int wallet_toolbar_refresh = 2131165769;
    /**
     * web_ fields run from 2131165770 to 2131165792. The six web_c1_ entries occupy 2131165772 to
     * 2131165777, followed by the ten web_current_ entries.
     */
    public static int web_ai_orbit_topbar = 2131165770;
    public static int web_bookmarks_folder_custom = 2131165771;
    public static int web_c1_arrow_back = 2131165772;
    public static int web_c1_arrow_forward = 2131165773;
    public static int web_c1_more = 2131165774;
    public static int web_c1_plus = 2131165775;
    public static int web_c1_settings = 2131165776;
    public static int web_c1_tabs = 2131165777;
    public static int web_current_ask_ai_standard = 2131165778;
    public static int web_current_desktop_standard = 2131165779;
    /**
     * _favorite_filled (2131165780) and _favorite_standard (2131165781) are distinct adjacent ids,
     * as are _share and _share_menu at 2131165786 and 2131165787.
     */
    public static int web_current_favorite_filled = 2131165780;
    public static int web_current_favorite_standard = 2131165781;
    public static int web_current_magic_standard = 2131165782;
    public static int web_current_new_tab_standard = 2131165783;
    public static int web_current_reload = 2131165784;
    public static int web_current_settings_standard = 2131165785;
    public static int web_current_share = 2131165786;
    public static int web_current_share_menu = 2131165787;
    public static int web_home_star = 2131165788;
    /**
     * web_search_engine_ holds three consecutive ids, 2131165789 to 2131165791.
     */
    public static int web_search_engine_baidu = 2131165789;
    public static int web_search_engine_bing = 2131165790;
    public static int web_search_engine_google = 2131165791;
    public static int web_top_tabs = 2131165792;
    /**
     * The last and highest value is 2131165793. That leaves 2147483647 minus 2131165793, or
     * 16317854, of headroom below Integer.MAX_VALUE, so every value in this table is a positive
     * int.
     */
    public static int xiaohongshu_return_icon = 2131165793;
}
