package com.calbedor.plugin.dealerconsult;

public final class R {
    public static final class anim {
        public static final int comment_dialog_bottom_in = 0x4e040000;
        public static final int comment_dialog_bottom_out = 0x4e040001;
    }
    public static final class attr {
        public static final int aspectRatio = 0x4e010000;
        public static final int aspectRatioEnabled = 0x4e010001;
        public static final int civ_border_color = 0x4e010004;
        public static final int civ_border_overlay = 0x4e010005;
        public static final int civ_border_width = 0x4e010003;
        public static final int civ_fill_color = 0x4e010006;
        public static final int control_type = 0x4e010007;
        public static final int dominantMeasurement = 0x4e010002;
    }
    public static final class bool {
        /**  use to set read receipt 
             */
        public static final int rc_read_receipt = 0x4e050000;
        /**  show typing status 
         */
        public static final int rc_typing_status = 0x4e050001;
    }
    public static final class color {
        public static final int bgcolor01 = 0x4e060000;
        public static final int bgcolor02 = 0x4e060001;
        public static final int bgcolor03 = 0x4e060002;
        public static final int bgcolor04 = 0x4e060003;
        public static final int bgcolor10 = 0x4e060004;
        public static final int bgcolor20 = 0x4e060005;
        public static final int bgcolor31 = 0x4e060006;
        public static final int bgcolor33 = 0x4e060007;
        public static final int bgcolor35 = 0x4e060008;
        public static final int bgcolor42 = 0x4e060009;
        public static final int black_percent_40 = 0x4e06000a;
        public static final int color01 = 0x4e06000b;
        public static final int color02 = 0x4e06000c;
        public static final int color04 = 0x4e06000d;
        public static final int color05 = 0x4e06000e;
        public static final int color06 = 0x4e06000f;
        public static final int color07 = 0x4e060010;
        public static final int color08 = 0x4e060011;
        public static final int color09 = 0x4e060012;
        public static final int color10 = 0x4e060013;
        public static final int color11 = 0x4e060014;
        public static final int color12 = 0x4e060015;
        public static final int color14 = 0x4e060016;
        public static final int color15 = 0x4e060017;
        public static final int color16 = 0x4e060018;
        public static final int color17 = 0x4e060019;
        public static final int color18 = 0x4e06001a;
        public static final int color19 = 0x4e06001b;
        public static final int color_000000 = 0x4e06001c;
        public static final int color_00000000 = 0x4e06001d;
        public static final int color_0055FF = 0x4e06001e;
        public static final int color_00CC88 = 0x4e06001f;
        public static final int color_00f27f = 0x4e060020;
        public static final int color_111E36 = 0x4e060021;
        public static final int color_151515 = 0x4e060022;
        public static final int color_1a2873FF = 0x4e060023;
        public static final int color_1b1b1b = 0x4e060024;
        public static final int color_2261d8 = 0x4e060025;
        public static final int color_2873ff = 0x4e060026;
        public static final int color_28a6ff = 0x4e060027;
        public static final int color_32b4ff = 0x4e060028;
        public static final int color_33111E36 = 0x4e060029;
        public static final int color_333333 = 0x4e06002a;
        public static final int color_33ffffff = 0x4e06002b;
        public static final int color_3C78FF = 0x4e06002c;
        public static final int color_3f3f3f = 0x4e06002d;
        public static final int color_40ffffff = 0x4e06002e;
        public static final int color_4d000000 = 0x4e06002f;
        public static final int color_4d1b1b1b = 0x4e060030;
        public static final int color_53555A = 0x4e060031;
        public static final int color_5993ff = 0x4e060032;
        public static final int color_6573ff = 0x4e060033;
        public static final int color_666666 = 0x4e060034;
        public static final int color_666D7F = 0x4e060035;
        public static final int color_7E8DA6 = 0x4e060036;
        public static final int color_80000000 = 0x4e060037;
        public static final int color_801b1b1b = 0x4e060038;
        public static final int color_80ff5552 = 0x4e060039;
        public static final int color_80ffffff = 0x4e06003a;
        public static final int color_979797 = 0x4e06003b;
        public static final int color_99000000 = 0x4e06003c;
        public static final int color_999999 = 0x4e06003d;
        public static final int color_999CAB = 0x4e06003e;
        public static final int color_9BABFF = 0x4e06003f;
        public static final int color_C5CAD4 = 0x4e060040;
        public static final int color_E2E8F3 = 0x4e060041;
        public static final int color_E6EBF5 = 0x4e060042;
        public static final int color_F1F3F6 = 0x4e060043;
        public static final int color_F5F6FB = 0x4e060044;
        public static final int color_F8F9FC = 0x4e060045;
        public static final int color_FF6600 = 0x4e060046;
        public static final int color_FFEFE5 = 0x4e060047;
        public static final int color_a0a0a0 = 0x4e060048;
        public static final int color_b3000000 = 0x4e060049;
        public static final int color_b32873FF = 0x4e06004a;
        public static final int color_b3ffffff = 0x4e06004b;
        public static final int color_bbbaff = 0x4e06004c;
        public static final int color_c3c3c3 = 0x4e06004d;
        public static final int color_cc000000 = 0x4e06004e;
        public static final int color_cc1b1b1b = 0x4e06004f;
        public static final int color_cc4680d1 = 0x4e060050;
        public static final int color_cccccc = 0x4e060051;
        public static final int color_d8d8d8 = 0x4e060052;
        public static final int color_d91b1b1b = 0x4e060053;
        public static final int color_e61b1b1b = 0x4e060054;
        public static final int color_e62873FF = 0x4e060055;
        public static final int color_e6e6e6 = 0x4e060056;
        public static final int color_e9e9e9 = 0x4e060057;
        public static final int color_eeeeee = 0x4e060058;
        public static final int color_f0eff5 = 0x4e060059;
        public static final int color_f4f4f4 = 0x4e06005a;
        public static final int color_f6f6f6 = 0x4e06005b;
        public static final int color_f8f8f8 = 0x4e06005c;
        public static final int color_f9353e = 0x4e06005d;
        public static final int color_fa595c = 0x4e06005e;
        public static final int color_fa8184 = 0x4e06005f;
        public static final int color_fd4d4d = 0x4e060060;
        public static final int color_ff5552 = 0x4e060061;
        public static final int color_ffc028 = 0x4e060062;
        public static final int color_fff331 = 0x4e060063;
        public static final int color_ffffff = 0x4e060064;
        public static final int color_shadow = 0x4e060065;
        public static final int item_clickable_statelist = 0x4e060070;
        public static final int message_refuse_button_text = 0x4e060071;
        public static final int message_submit_button_text = 0x4e060072;
        public static final int select_series_orange_statelist = 0x4e060073;
        public static final int select_series_spec_statelist = 0x4e060074;
        public static final int tc_publish_tag_selector = 0x4e060075;
        public static final int textcolor01 = 0x4e060066;
        public static final int textcolor02 = 0x4e060067;
        public static final int textcolor03 = 0x4e060068;
        public static final int textcolor04 = 0x4e060069;
        public static final int textcolor05 = 0x4e06006a;
        public static final int textcolor06 = 0x4e06006b;
        public static final int textcolor09 = 0x4e06006c;
        public static final int textcolor10 = 0x4e06006d;
        public static final int transparent = 0x4e06006e;
        public static final int white_percent_98 = 0x4e06006f;
    }
    public static final class dimen {
        public static final int common_top_bar_divider_height = 0x4e070000;
        public static final int common_top_bar_height = 0x4e070001;
        public static final int textsize01 = 0x4e070002;
        public static final int textsize02 = 0x4e070003;
        public static final int textsize03 = 0x4e070004;
        public static final int textsize04 = 0x4e070005;
        public static final int textsize05 = 0x4e070006;
        public static final int textsize06 = 0x4e070007;
        public static final int textsize07 = 0x4e070008;
        public static final int textsize08 = 0x4e070009;
        public static final int textsize09 = 0x4e07000a;
        public static final int textsize10 = 0x4e07000b;
        public static final int textsize11 = 0x4e07000c;
        public static final int textsize20 = 0x4e07000d;
        public static final int textsize_10sp = 0x4e07000e;
        public static final int textsize_11sp = 0x4e07000f;
        public static final int textsize_12sp = 0x4e070010;
        public static final int textsize_13sp = 0x4e070011;
        public static final int textsize_14sp = 0x4e070012;
        public static final int textsize_15sp = 0x4e070013;
        public static final int textsize_16sp = 0x4e070014;
        public static final int textsize_17sp = 0x4e070015;
        public static final int textsize_18sp = 0x4e070016;
        public static final int textsize_19sp = 0x4e070017;
        public static final int textsize_20sp = 0x4e070018;
        public static final int textsize_21sp = 0x4e070019;
        public static final int textsize_22sp = 0x4e07001a;
        public static final int textsize_23sp = 0x4e07001b;
        public static final int textsize_24sp = 0x4e07001c;
        public static final int textsize_25sp = 0x4e07001d;
        public static final int textsize_26sp = 0x4e07001e;
        public static final int textsize_27sp = 0x4e07001f;
        public static final int textsize_28sp = 0x4e070020;
        public static final int textsize_29sp = 0x4e070021;
        public static final int textsize_30sp = 0x4e070022;
        public static final int textsize_40sp = 0x4e070023;
        public static final int title_bar_height = 0x4e070024;
    }
    public static final class drawable {
        public static final int arrow_right_green = 0x4e020000;
        public static final int bg_grey_corner_4dp = 0x4e020001;
        public static final int bg_input_audio = 0x4e020002;
        public static final int bg_input_content = 0x4e020003;
        public static final int bg_left_message = 0x4e020004;
        public static final int bg_message_blue = 0x4e020005;
        public static final int bg_message_gray = 0x4e020006;
        public static final int bg_message_refuse_selector = 0x4e020007;
        public static final int bg_message_submit_selector = 0x4e020008;
        public static final int bg_message_white = 0x4e020009;
        public static final int bg_message_youhui_tag = 0x4e02000a;
        public static final int bg_mymessage_hint = 0x4e02000b;
        public static final int bg_popup = 0x4e02000c;
        public static final int bg_publish_tag_nor = 0x4e02000d;
        public static final int bg_publish_tag_sel = 0x4e02000e;
        public static final int bg_publish_tag_selector = 0x4e02000f;
        public static final int bg_publishinfo_content = 0x4e020010;
        public static final int bg_right_message = 0x4e020011;
        public static final int bg_right_message_white = 0x4e020012;
        public static final int bg_send_message = 0x4e020013;
        public static final int bg_send_message_corner_20dp_white = 0x4e020014;
        public static final int bg_send_message_white = 0x4e020015;
        public static final int bg_stroke_blue_corner_4dp = 0x4e020016;
        public static final int blue_bg_corner_4dp = 0x4e020017;
        public static final int blue_bg_corner_4dp_2 = 0x4e020018;
        public static final int blue_bg_corner_4dp_3 = 0x4e020019;
        public static final int blue_bg_corner_4dp_selector = 0x4e02001a;
        public static final int blue_dot_radius_3dp = 0x4e02001b;
        public static final int blue_dot_selector = 0x4e02001c;
        public static final int blue_vs_grey_bg_corner_4dp_selector = 0x4e02001d;
        public static final int btn_close_black = 0x4e02001e;
        public static final int btn_close_small = 0x4e02001f;
        public static final int btn_edit_blue = 0x4e020020;
        public static final int btn_location_black = 0x4e020021;
        public static final int checkbox_off_b = 0x4e020022;
        public static final int checkbox_on_b = 0x4e020023;
        public static final int checkbox_selector = 0x4e020024;
        public static final int clock = 0x4e020025;
        public static final int collapse_arrow = 0x4e020026;
        public static final int colon = 0x4e020027;
        public static final int cursor_drawable_2dp = 0x4e020028;
        public static final int dialog_activity_theme = 0x4e020029;
        public static final int download_white = 0x4e02002a;
        public static final int expand_arrow = 0x4e02002b;
        public static final int grey_bg_corner_4dp = 0x4e02002c;
        public static final int grey_bg_corner_4dp_2 = 0x4e02002d;
        public static final int grey_bg_corner_4dp_3 = 0x4e02002e;
        public static final int ic_launcher = 0x4e02002f;
        public static final int icon_chat = 0x4e020030;
        public static final int icon_message_audio = 0x4e020031;
        public static final int icon_message_camera = 0x4e020032;
        public static final int icon_message_dealer_location = 0x4e020033;
        public static final int icon_message_dealer_phone = 0x4e020034;
        public static final int icon_message_keybord = 0x4e020035;
        public static final int icon_message_more = 0x4e020036;
        public static final int icon_message_picture = 0x4e020037;
        public static final int icon_notice_blue = 0x4e020038;
        public static final int icon_phone = 0x4e020039;
        public static final int icon_right_arrow = 0x4e02003a;
        public static final int icon_right_blue = 0x4e02003b;
        public static final int icon_right_blue2 = 0x4e02003c;
        public static final int icon_secret_desc = 0x4e02003d;
        public static final int icon_select_car = 0x4e02003e;
        public static final int icon_send_fail = 0x4e02003f;
        public static final int icon_user_man_40 = 0x4e020040;
        public static final int logo_default_big = 0x4e020041;
        public static final int logo_default_small = 0x4e020042;
        public static final int nav_icon_back_black = 0x4e020043;
        public static final int nav_icon_close = 0x4e020044;
        public static final int null_bg_corner_4dp = 0x4e020045;
        public static final int orange_t_bg_corner_4dp = 0x4e020046;
        public static final int orange_t_bg_corner_4dp_selector = 0x4e020047;
        public static final int price_down = 0x4e020048;
        public static final int price_up = 0x4e020049;
        public static final int question_icon_grey = 0x4e02004a;
        public static final int quiz = 0x4e02004b;
        public static final int robot = 0x4e02004c;
        public static final int robot_girl = 0x4e02004d;
        public static final int rotation = 0x4e02004e;
        public static final int small_close = 0x4e02004f;
        public static final int transparent_dot_radius_3dp = 0x4e020050;
        public static final int unread_red_bg = 0x4e020051;
        public static final int vertical_divider_height_8dp = 0x4e020052;
        public static final int white_bg_corner_8dp_ffffff = 0x4e020053;
        public static final int white_bg_radius_15dp = 0x4e020054;
        public static final int white_with_shadow_bg = 0x4e020055;
    }
    public static final class id {
        public static final int action_more = 0x4e080011;
        public static final int add_or_reduct = 0x4e08003f;
        public static final int additional_info = 0x4e080079;
        public static final int back = 0x4e080008;
        public static final int back_icon = 0x4e08002a;
        public static final int bargain_close = 0x4e080037;
        public static final int bottom_bar = 0x4e08002c;
        public static final int bottom_input_layout = 0x4e080051;
        public static final int bottom_layout = 0x4e080013;
        public static final int bottombar = 0x4e08000d;
        public static final int brief_description = 0x4e080034;
        public static final int bullshit = 0x4e080050;
        public static final int button1 = 0x4e08001a;
        public static final int button2 = 0x4e08001b;
        public static final int button3 = 0x4e08001c;
        public static final int button4 = 0x4e08001d;
        public static final int button5 = 0x4e08001e;
        public static final int button6 = 0x4e08001f;
        public static final int button7 = 0x4e080020;
        public static final int camera = 0x4e080015;
        public static final int car_city = 0x4e0800a4;
        public static final int car_image = 0x4e080039;
        public static final int car_info_layout = 0x4e080038;
        public static final int car_name = 0x4e080087;
        public static final int car_price = 0x4e0800a6;
        public static final int car_price2 = 0x4e08003e;
        public static final int car_price3 = 0x4e080041;
        public static final int car_price4 = 0x4e080042;
        public static final int car_price5 = 0x4e080044;
        public static final int car_price_label = 0x4e08003d;
        public static final int car_price_unit1 = 0x4e080069;
        public static final int car_price_unit2 = 0x4e08006b;
        public static final int car_price_unit3 = 0x4e08006e;
        public static final int car_series_name = 0x4e08003a;
        public static final int car_spec_name = 0x4e08003b;
        public static final int car_specs_name = 0x4e080085;
        public static final int car_specs_name_layout = 0x4e08008a;
        public static final int change_car_spec = 0x4e08003c;
        public static final int chat_list = 0x4e08000c;
        public static final int city_name = 0x4e0800b6;
        public static final int consult_actions_layout = 0x4e08006f;
        public static final int consult_other_price = 0x4e080082;
        public static final int content = 0x4e080063;
        public static final int content_layout = 0x4e080031;
        public static final int countdown_label1 = 0x4e080074;
        public static final int countdown_label2 = 0x4e080075;
        public static final int deal_price = 0x4e08006d;
        public static final int dealer_address = 0x4e080078;
        public static final int dealer_avatar = 0x4e080052;
        public static final int dealer_chat = 0x4e080055;
        public static final int dealer_distantce = 0x4e08007c;
        public static final int dealer_divider_label = 0x4e080076;
        public static final int dealer_label = 0x4e080054;
        public static final int dealer_phone = 0x4e08007a;
        public static final int dealer_right_area = 0x4e08007b;
        public static final int dealer_select_label = 0x4e0800b9;
        public static final int dealer_selected = 0x4e080077;
        public static final int dealer_unread_msg = 0x4e080053;
        public static final int dealers_layout = 0x4e08007e;
        public static final int declare = 0x4e08008f;
        public static final int desc = 0x4e08009d;
        public static final int discount_desc = 0x4e080073;
        public static final int discount_type = 0x4e08009c;
        public static final int divider1 = 0x4e08004a;
        public static final int divider2 = 0x4e08004c;
        public static final int divider3 = 0x4e08004e;
        public static final int drive_option = 0x4e080072;
        public static final int error_view = 0x4e080028;
        public static final int expand_collapse_btn = 0x4e080000;
        public static final int expandable_text = 0x4e080001;
        public static final int favorable_price = 0x4e08009a;
        public static final int favorable_price_title = 0x4e080099;
        public static final int fluctuate_amount_label = 0x4e08006c;
        public static final int greeting = 0x4e080064;
        public static final int greeting_tip = 0x4e08007d;
        public static final int greetings = 0x4e080081;
        public static final int guidance_price = 0x4e08009b;
        public static final int guide_price = 0x4e080068;
        public static final int guide_price_layout = 0x4e080067;
        public static final int height = 0x4e080004;
        public static final int hint_content = 0x4e080080;
        public static final int hint_message = 0x4e080022;
        public static final int icon = 0x4e08005f;
        public static final int id_for_view_tag1 = 0x4e080002;
        public static final int input_audio = 0x4e08000f;
        public static final int input_content = 0x4e080010;
        public static final int input_dialog_close = 0x4e080057;
        public static final int input_dialog_done = 0x4e080059;
        public static final int input_dialog_phone = 0x4e08005a;
        public static final int input_dialog_title = 0x4e080058;
        public static final int input_dialog_verify_code = 0x4e08005c;
        public static final int input_dialog_verify_layout = 0x4e08005b;
        public static final int input_dialog_verify_request = 0x4e08005d;
        public static final int input_phone = 0x4e080048;
        public static final int input_phone_change = 0x4e080049;
        public static final int input_phone_label = 0x4e080047;
        public static final int input_phone_layout = 0x4e080090;
        public static final int input_price_diff = 0x4e080040;
        public static final int input_switch = 0x4e08000e;
        public static final int input_weixin = 0x4e080094;
        public static final int input_weixin_change = 0x4e080095;
        public static final int input_weixin_layout = 0x4e080093;
        public static final int item_selected_confirm = 0x4e0800bd;
        public static final int label_for_action = 0x4e080036;
        public static final int last_message = 0x4e080056;
        public static final int last_month_deal_info = 0x4e080045;
        public static final int last_time = 0x4e08009e;
        public static final int line = 0x4e080089;
        public static final int live_tag_type = 0x4e080003;
        public static final int load_more_view = 0x4e0800b7;
        public static final int location = 0x4e08000a;
        public static final int message_list = 0x4e080027;
        public static final int message_list_container = 0x4e080021;
        public static final int more_dealers_dialog_close = 0x4e0800ba;
        public static final int more_dealers_dialog_title = 0x4e0800bb;
        public static final int more_dealers_recyclerview = 0x4e0800bc;
        public static final int more_dealers_tip = 0x4e08007f;
        public static final int my_unread_msg = 0x4e080018;
        public static final int mymessage = 0x4e080017;
        public static final int no_additional_price = 0x4e08006a;
        public static final int notification_tip = 0x4e080023;
        public static final int overlay_back = 0x4e0800be;
        public static final int phone = 0x4e08000b;
        public static final int phone_number = 0x4e080084;
        public static final int picture = 0x4e080014;
        public static final int picture_content_download = 0x4e08002d;
        public static final int picture_title = 0x4e08002b;
        public static final int picture_watcher = 0x4e080029;
        public static final int plugin_title = 0x4e080019;
        public static final int price = 0x4e080088;
        public static final int price_cut_layout = 0x4e080033;
        public static final int price_cut_submit = 0x4e080046;
        public static final int price_down_option = 0x4e0800c1;
        public static final int price_fluctuation = 0x4e080043;
        public static final int price_option = 0x4e080070;
        public static final int price_up_option = 0x4e0800c2;
        public static final int question_category_tabs = 0x4e0800ab;
        public static final int question_content_layout = 0x4e0800a5;
        public static final int question_hot = 0x4e0800a1;
        public static final int question_indicator = 0x4e0800a2;
        public static final int question_tag = 0x4e0800a0;
        public static final int question_tip = 0x4e0800a3;
        public static final int question_title = 0x4e0800a9;
        public static final int recyclerview = 0x4e0800c3;
        public static final int reference_price = 0x4e080098;
        public static final int refuse_submit_phone = 0x4e08008d;
        public static final int refuse_submit_weixin = 0x4e080096;
        public static final int reply_prices = 0x4e080066;
        public static final int root_layout = 0x4e080006;
        public static final int secret_desc_layout = 0x4e080091;
        public static final int select_alternative = 0x4e08002e;
        public static final int select_car = 0x4e08004b;
        public static final int select_city = 0x4e08004d;
        public static final int select_series_label = 0x4e08002f;
        public static final int select_spec_label = 0x4e080030;
        public static final int selectcar = 0x4e080016;
        public static final int send_button = 0x4e080012;
        public static final int send_card = 0x4e0800b5;
        public static final int send_fail = 0x4e080062;
        public static final int send_status = 0x4e080061;
        public static final int send_status_area = 0x4e080060;
        public static final int series_brief = 0x4e0800ae;
        public static final int series_image = 0x4e0800ad;
        public static final int series_layout = 0x4e0800ac;
        public static final int series_name = 0x4e080083;
        public static final int series_price_range = 0x4e0800b0;
        public static final int series_tags = 0x4e0800af;
        public static final int spec_layout = 0x4e0800b2;
        public static final int spec_name = 0x4e080065;
        public static final int spec_price = 0x4e0800b4;
        public static final int spec_price_label = 0x4e0800b3;
        public static final int store_option = 0x4e080071;
        public static final int submit = 0x4e080032;
        public static final int submit_into = 0x4e08004f;
        public static final int submit_layout = 0x4e08008c;
        public static final int submit_phone = 0x4e080092;
        public static final int submit_testdrive_info = 0x4e08008e;
        public static final int submit_tip = 0x4e0800b8;
        public static final int submit_weixin = 0x4e080097;
        public static final int tabbar_and_tags_layout = 0x4e0800aa;
        public static final int tag = 0x4e08009f;
        public static final int tag_layout = 0x4e0800a8;
        public static final int test_drive_time = 0x4e080086;
        public static final int test_drive_time_layout = 0x4e08008b;
        public static final int time = 0x4e08005e;
        public static final int tip_before_login_layout = 0x4e0800bf;
        public static final int tip_before_login_text = 0x4e0800c0;
        public static final int tip_close = 0x4e080024;
        public static final int tip_go = 0x4e080026;
        public static final int tip_label = 0x4e080025;
        public static final int title = 0x4e080009;
        public static final int topbar = 0x4e080007;
        public static final int unit_wan = 0x4e0800b1;
        public static final int want_price_cut = 0x4e080035;
        public static final int want_to_bargain = 0x4e0800a7;
        public static final int width = 0x4e080005;
    }
    public static final class integer {
        public static final int rc_audio_encoding_bit_rate = 0x4e090000;
        public static final int rc_image_quality = 0x4e090001;
        public static final int rc_image_size = 0x4e090002;
    }
    public static final class layout {
        public static final int activity_chatroom = 0x4e030000;
        public static final int activity_consult_im_robot = 0x4e030001;
        public static final int activity_consultonline = 0x4e030002;
        public static final int activity_guide = 0x4e030003;
        public static final int activity_mymessage = 0x4e030004;
        public static final int activity_picture_browser = 0x4e030005;
        public static final int activity_select_serie_and_spec = 0x4e030006;
        public static final int activity_submit_intention = 0x4e030007;
        public static final int brief_info_of_deal = 0x4e030008;
        public static final int dialog_prepare_price_cut = 0x4e030009;
        public static final int fulfill_order_info = 0x4e03000a;
        public static final int included_consulting_list = 0x4e03000b;
        public static final int inner_item_dealer_info = 0x4e03000c;
        public static final int input_dialog_layout = 0x4e03000d;
        public static final int item_ask_question_of_im = 0x4e03000e;
        public static final int item_chat_price_cut_request = 0x4e03000f;
        public static final int item_chat_price_cut_result = 0x4e030010;
        public static final int item_consult_question_text = 0x4e030011;
        public static final int item_countdown_for_quickanswer = 0x4e030012;
        public static final int item_dealer_divider = 0x4e030013;
        public static final int item_dealer_info = 0x4e030014;
        public static final int item_dealer_info_for_more = 0x4e030015;
        public static final int item_distributive_dealers = 0x4e030016;
        public static final int item_hint_content = 0x4e030017;
        public static final int item_im_ask_for_info = 0x4e030018;
        public static final int item_im_consult_other_price = 0x4e030019;
        public static final int item_im_reply_price = 0x4e03001a;
        public static final int item_left_appointmentdrive_result = 0x4e03001b;
        public static final int item_left_audio = 0x4e03001c;
        public static final int item_left_carcard = 0x4e03001d;
        public static final int item_left_image = 0x4e03001e;
        public static final int item_left_input_appointmentdrive = 0x4e03001f;
        public static final int item_left_input_phone_number = 0x4e030020;
        public static final int item_left_input_weixin_number = 0x4e030021;
        public static final int item_left_option = 0x4e030022;
        public static final int item_left_selectprice_result = 0x4e030023;
        public static final int item_left_selectstock_result = 0x4e030024;
        public static final int item_left_text = 0x4e030025;
        public static final int item_left_text_no_avatar = 0x4e030026;
        public static final int item_left_unknown = 0x4e030027;
        public static final int item_mymessage_list = 0x4e030028;
        public static final int item_normal_content = 0x4e030029;
        public static final int item_question_tag = 0x4e03002a;
        public static final int item_question_tag2 = 0x4e03002b;
        public static final int item_recommend_question = 0x4e03002c;
        public static final int item_recommend_question_imrobot = 0x4e03002d;
        public static final int item_right_audio = 0x4e03002e;
        public static final int item_right_carcard = 0x4e03002f;
        public static final int item_right_image = 0x4e030030;
        public static final int item_right_text = 0x4e030031;
        public static final int item_right_unknown = 0x4e030032;
        public static final int item_right_unknown_no_avatar = 0x4e030033;
        public static final int item_selectable_series = 0x4e030034;
        public static final int item_selectable_specs = 0x4e030035;
        public static final int item_send_carcard = 0x4e030036;
        public static final int item_submit_info_to_im = 0x4e030037;
        public static final int layout_load_more = 0x4e030038;
        /**  publishinfo layout
         */
        public static final int layout_publishinfo = 0x4e030039;
        public static final int layout_publishinfo_tag = 0x4e03003a;
        public static final int more_dealers2_layout = 0x4e03003b;
        public static final int more_dealers_layout = 0x4e03003c;
        public static final int overlay_before_login = 0x4e03003d;
        public static final int price_vary_options_layout = 0x4e03003e;
        public static final int srecyclerview_and_errorview = 0x4e03003f;
    }
    public static final class string {
        public static final int agreement1 = 0x4e0a0000;
        public static final int already_shutup = 0x4e0a0001;
        public static final int app_name = 0x4e0a0002;
        public static final int cancel = 0x4e0a0003;
        public static final int chatroom_connect_error = 0x4e0a0004;
        public static final int chatroom_connect_timeout = 0x4e0a0005;
        public static final int chatroom_token_error = 0x4e0a0006;
        public static final int comment = 0x4e0a0007;
        public static final int confirm = 0x4e0a0008;
        public static final int copy = 0x4e0a0009;
        public static final int info_not_complete = 0x4e0a000a;
        public static final int join_chatroom_error = 0x4e0a000b;
        public static final int message_permission_always_failed = 0x4e0a000c;
        public static final int my_bargain = 0x4e0a000d;
        public static final int network_error_info = 0x4e0a000e;
        public static final int no_local_dealer_label = 0x4e0a000f;
        public static final int no_nearby_dealer = 0x4e0a0010;
        public static final int not_enough_local_dealer_label = 0x4e0a0011;
        public static final int open_carma_fail = 0x4e0a0012;
        public static final int price_down_amount = 0x4e0a0013;
        public static final int price_down_label = 0x4e0a0014;
        public static final int price_down_percentage = 0x4e0a0015;
        public static final int price_up_amount = 0x4e0a0016;
        public static final int price_up_label = 0x4e0a0017;
        public static final int price_up_percentage = 0x4e0a0018;
        public static final int rc_init_failed = 0x4e0a0019;
        public static final int rc_notification_new_msg = 0x4e0a001a;
        public static final int rc_notification_new_plural_msg = 0x4e0a001b;
        public static final int rc_notification_ticker_text = 0x4e0a001c;
        public static final int rc_quit_custom_service = 0x4e0a001d;
        public static final int save_image_fail = 0x4e0a001e;
        public static final int save_image_success = 0x4e0a001f;
        public static final int save_sdcard_fail = 0x4e0a0020;
        public static final int send = 0x4e0a0021;
        public static final int share_cancel = 0x4e0a0022;
        public static final int share_fail = 0x4e0a0023;
        public static final int share_success = 0x4e0a0024;
        public static final int submit_confirmed = 0x4e0a0025;
        public static final int submit_done = 0x4e0a0026;
        public static final int take_photo_fail = 0x4e0a0027;
        public static final int unkonwn = 0x4e0a0028;
    }
    public static final class style {
        public static final int Animation_Popup = 0x4e0b0000;
        public static final int DialogActivityTheme = 0x4e0b0001;
        public static final int bottom_dialog = 0x4e0b0002;
        public static final int comment_dialog = 0x4e0b0003;
        public static final int dialogWindowAnim = 0x4e0b0004;
        public static final int dialogWindowNoAnim = 0x4e0b0005;
    }
    public static final class styleable {
        /** Attributes that can be used with a AspectRatioImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AspectRatioImageView_aspectRatio com.calbedor.plugin.dealerconsult:aspectRatio}</code></td><td></td></tr>
           <tr><td><code>{@link #AspectRatioImageView_aspectRatioEnabled com.calbedor.plugin.dealerconsult:aspectRatioEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #AspectRatioImageView_dominantMeasurement com.calbedor.plugin.dealerconsult:dominantMeasurement}</code></td><td></td></tr>
           </table>
           @see #AspectRatioImageView_aspectRatio
           @see #AspectRatioImageView_aspectRatioEnabled
           @see #AspectRatioImageView_dominantMeasurement
         */
        public static final int[] AspectRatioImageView = {
            0x4e010000, 0x4e010001, 0x4e010002
        };
        /**
          <p>This symbol is the offset where the {@link com.calbedor.plugin.dealerconsult.R.attr#aspectRatio}
          attribute's value can be found in the {@link #AspectRatioImageView} array.
          
          @attr name com.calbedor.plugin.dealerconsult:aspectRatio
        */
        public static final int AspectRatioImageView_aspectRatio = 0;
        /**
          <p>This symbol is the offset where the {@link com.calbedor.plugin.dealerconsult.R.attr#aspectRatioEnabled}
          attribute's value can be found in the {@link #AspectRatioImageView} array.
          
          @attr name com.calbedor.plugin.dealerconsult:aspectRatioEnabled
        */
        public static final int AspectRatioImageView_aspectRatioEnabled = 1;
        /**
          <p>This symbol is the offset where the {@link com.calbedor.plugin.dealerconsult.R.attr#dominantMeasurement}
          attribute's value can be found in the {@link #AspectRatioImageView} array.
          
          @attr name com.calbedor.plugin.dealerconsult:dominantMeasurement
        */
        public static final int AspectRatioImageView_dominantMeasurement = 2;
        /** Attributes that can be used with a CircleImageView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleImageView_civ_border_color com.calbedor.plugin.dealerconsult:civ_border_color}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleImageView_civ_border_overlay com.calbedor.plugin.dealerconsult:civ_border_overlay}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleImageView_civ_border_width com.calbedor.plugin.dealerconsult:civ_border_width}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleImageView_civ_fill_color com.calbedor.plugin.dealerconsult:civ_fill_color}</code></td><td></td></tr>
           </table>
           @see #CircleImageView_civ_border_color
           @see #CircleImageView_civ_border_overlay
           @see #CircleImageView_civ_border_width
           @see #CircleImageView_civ_fill_color
         */
        public static final int[] CircleImageView = {
            0x4e010003, 0x4e010004, 0x4e010005, 0x4e010006
        };
        /**
          <p>This symbol is the offset where the {@link com.calbedor.plugin.dealerconsult.R.attr#civ_border_color}
          attribute's value can be found in the {@link #CircleImageView} array.
          
          @attr name com.calbedor.plugin.dealerconsult:civ_border_color
        */
        public static final int CircleImageView_civ_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.calbedor.plugin.dealerconsult.R.attr#civ_border_overlay}
          attribute's value can be found in the {@link #CircleImageView} array.
          
          @attr name com.calbedor.plugin.dealerconsult:civ_border_overlay
        */
        public static final int CircleImageView_civ_border_overlay = 2;
        /**
          <p>This symbol is the offset where the {@link com.calbedor.plugin.dealerconsult.R.attr#civ_border_width}
          attribute's value can be found in the {@link #CircleImageView} array.
          
          @attr name com.calbedor.plugin.dealerconsult:civ_border_width
        */
        public static final int CircleImageView_civ_border_width = 0;
        /**
          <p>This symbol is the offset where the {@link com.calbedor.plugin.dealerconsult.R.attr#civ_fill_color}
          attribute's value can be found in the {@link #CircleImageView} array.
          
          @attr name com.calbedor.plugin.dealerconsult:civ_fill_color
        */
        public static final int CircleImageView_civ_fill_color = 3;
        /** Attributes that can be used with a MediaControl.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #MediaControl_control_type com.calbedor.plugin.dealerconsult:control_type}</code></td><td></td></tr>
           </table>
           @see #MediaControl_control_type
         */
        public static final int[] MediaControl = {
            0x4e010007
        };
        /**
          <p>This symbol is the offset where the {@link com.calbedor.plugin.dealerconsult.R.attr#control_type}
          attribute's value can be found in the {@link #MediaControl} array.
          
          @attr name com.calbedor.plugin.dealerconsult:control_type
        */
        public static final int MediaControl_control_type = 0;
    }
}
