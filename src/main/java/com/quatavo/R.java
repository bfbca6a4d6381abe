package com.quatavo;

public final class R {
    public static final class anim {
        /**
         * 进入的动画
         */
        public static final int dialog_enter=0x7f040000;
        /**
         * 退出的动画
         */
        public static final int dialog_exit=0x7f040001;
        public static final int loading_animation=0x7f040002;
        /**
         * 渐变隐藏
         */
        public static final int pophidden_anim=0x7f040003;
        /**
         * 出现
         */
        public static final int popshow_anim=0x7f040004;
        /**
         * 渐入
         */
        public static final int popup_enter=0x7f040005;
        /**
         * 渐出
         */
        public static final int popup_exit=0x7f040006;
        public static final int slide_in=0x7f040007;
        public static final int slide_out=0x7f040008;
        public static final int update_loading_progressbar_anim=0x7f040009;
    }
    public static final class array {
        public static final int chexings=0x7f050006;
        public static final int chexingsno=0x7f050007;
        public static final int country_codes=0x7f050000;
        public static final int home_attendance_fragement_icon=0x7f050004;
        public static final int home_attendance_fragement_name=0x7f050003;
        public static final int preferences_front_light_options=0x7f050002;
        public static final int preferences_front_light_values=0x7f050001;
        public static final int shengfen=0x7f050005;
    }
    public static final class attr {
        public static final int drawSelectorOnTop=0x7f010000;
        public static final int itemMargin=0x7f010002;
        public static final int lineColor=0x7f010003;
        public static final int numColumns=0x7f010001;
        /**
         * ListView背景
         */
        public static final int ptrAdapterViewBackground=0x7f010014;
        /**
         * Header动画
         */
        public static final int ptrAnimationStyle=0x7f010010;
        /**
         * 默认Drawable
         */
        public static final int ptrDrawable=0x7f01000a;
        /**
         * Bottom的Drawable
         */
        public static final int ptrDrawableBottom=0x7f010016;
        public static final int ptrDrawableEnd=0x7f01000c;
        /**
         * Start的Drawable
         */
        public static final int ptrDrawableStart=0x7f01000b;
        /**
         * Top的Drawable
         */
        public static final int ptrDrawableTop=0x7f010015;
        public static final int ptrHeaderBackground=0x7f010005;
        public static final int ptrHeaderSubTextColor=0x7f010007;
        public static final int ptrHeaderTextAppearance=0x7f01000e;
        public static final int ptrHeaderTextColor=0x7f010006;
        public static final int ptrListViewExtrasEnabled=0x7f010012;
        /**
         * Header刷新的模式
         */
        public static final int ptrMode=0x7f010008;
        public static final int ptrOverScroll=0x7f01000d;
        public static final int ptrRefreshableViewBackground=0x7f010004;
        public static final int ptrRotateDrawableWhilePulling=0x7f010013;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f010011;
        public static final int ptrShowIndicator=0x7f010009;
        public static final int ptrSubHeaderTextAppearance=0x7f01000f;
    }
    public static final class color {
        public static final int background_color=0x7f060012;
        public static final int bg_dark=0x7f060037;
        public static final int bg_light=0x7f060036;
        public static final int bg_pic_coach=0x7f060039;
        public static final int bg_pic_prop=0x7f06003b;
        public static final int bg_pic_star=0x7f06003a;
        public static final int bg_pic_user=0x7f060038;
        public static final int black=0x7f060041;
        public static final int black_overlay=0x7f060044;
        public static final int blue=0x7f060042;
        public static final int blue_overlay=0x7f060046;
        /**
         * 通用长按钮文字
         */
        public static final int btn_long_text=0x7f06000e;
        public static final int button_sns_text_color=0x7f06003c;
        /**
         * 展开选取后背景色
         */
        public static final int choose_eara_item_press_color=0x7f060015;
        /**
         * 导航条颜色
         */
        public static final int color_base_top_title_bar_bg=0x7f060006;
        public static final int color_home_bg=0x7f060005;
        /**
         * 未选中的主页底部按钮背景颜色
         */
        public static final int color_home_foot_tab_bgcolor_normal=0x7f060002;
        /**
         * 主页底部按钮的背景颜色
         */
        public static final int color_home_foot_tab_bgcolor_press=0x7f060001;
        /**
         * 主页按钮未被选中的字体颜色
         */
        public static final int color_home_foot_tab_textcolor_normal=0x7f060004;
        /**
         * 主页底部按钮的字体颜色
         */
        public static final int color_home_foot_tab_textcolor_press=0x7f060003;
        /**
         * 登录界面的登录按钮的颜色
         */
        public static final int color_login_btn_color=0x7f06000a;
        /**
         * 注册界面分割线颜色
         */
        public static final int color_register_item_line=0x7f060007;
        /**
         * 设置界面的分割线
         */
        public static final int color_setting_item_line=0x7f06000b;
        public static final int content_color=0x7f060011;
        public static final int content_dark=0x7f060019;
        public static final int content_light=0x7f06001a;
        public static final int content_light_light=0x7f06001b;
        public static final int contents_text=0x7f06001c;
        public static final int encode_view=0x7f06001d;
        public static final int help_button_view=0x7f06001e;
        public static final int help_view=0x7f06001f;
        /**
         * 首页二维码颜色
         */
        public static final int home_qrcode_finder_color=0x7f060009;
        public static final int list_backgroud_color=0x7f06000f;
        public static final int navpage=0x7f060000;
        public static final int no_color=0x7f060016;
        public static final int none_color=0x7f060045;
        public static final int popup_main_background=0x7f060014;
        public static final int possible_result_points=0x7f060020;
        public static final int red=0x7f060035;
        public static final int register_back_color=0x7f060033;
        public static final int register_text_color=0x7f060008;
        public static final int result_image_border=0x7f060021;
        public static final int result_minor_text=0x7f060022;
        public static final int result_points=0x7f060023;
        public static final int result_text=0x7f060024;
        public static final int result_view=0x7f060025;
        public static final int sbc_header_text=0x7f060026;
        public static final int sbc_header_view=0x7f060027;
        public static final int sbc_layout_view=0x7f060029;
        public static final int sbc_list_item=0x7f060028;
        public static final int sbc_page_number_text=0x7f06002a;
        public static final int sbc_snippet_text=0x7f06002b;
        public static final int share_text=0x7f06002c;
        public static final int share_view=0x7f06002d;
        public static final int sliding_menu_background=0x7f06003f;
        public static final int sliding_menu_body_background=0x7f060040;
        public static final int sliding_menu_item_down=0x7f06003d;
        public static final int sliding_menu_item_release=0x7f06003e;
        public static final int status_text=0x7f06002f;
        public static final int status_view=0x7f06002e;
        public static final int text_color=0x7f060013;
        /**
         * 通用大标题
         */
        public static final int text_color_big_title=0x7f060017;
        public static final int text_color_item_info=0x7f060018;
        public static final int title=0x7f060034;
        public static final int title_color=0x7f060010;
        public static final int translucence=0x7f060043;
        public static final int transparent=0x7f06000d;
        public static final int viewfinder_frame=0x7f060030;
        public static final int viewfinder_laser=0x7f060031;
        public static final int viewfinder_mask=0x7f060032;
        public static final int white=0x7f06000c;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int app_icon_size=0x7f070068;
        /**
         * 导航条高度
         */
        public static final int base_top_title_bar_height=0x7f070021;
        public static final int base_top_title_margin=0x7f070023;
        public static final int base_top_title_text_size=0x7f070022;
        /**
         * 长按钮文字大小
         */
        public static final int btn_long_text_size=0x7f070006;
        public static final int btn_size=0x7f07000b;
        public static final int button_text_size=0x7f070010;
        public static final int common_line_height=0x7f070040;
        /**
         * 展开选项区域高度
         */
        public static final int expand_tab_eara_height=0x7f070012;
        /**
         * 展开选项 每个条目的高度
         */
        public static final int expand_tab_item_height=0x7f070011;
        public static final int fastscroll_overlay_size=0x7f07006b;
        /**
         * Thumb的高度
         */
        public static final int fastscroll_thumb_height=0x7f07006d;
        /**
         * Thumb的宽度
         */
        public static final int fastscroll_thumb_width=0x7f07006c;
        /**
         * 半个padding
         */
        public static final int half_padding=0x7f07000f;
        public static final int head_bar_height=0x7f070013;
        /**
         * 导航条按钮左padding
         */
        public static final int head_btn_padleft=0x7f070002;
        public static final int head_btn_padright=0x7f070003;
        public static final int header_footer_left_right_padding=0x7f070063;
        public static final int header_footer_top_bottom_padding=0x7f070064;
        public static final int home_attendance_item_height=0x7f070038;
        public static final int home_attendance_item_width=0x7f070037;
        public static final int home_bootom_btn_drawpadd=0x7f070033;
        public static final int home_bottom_btn_height=0x7f070035;
        public static final int home_bottom_btn_margin_left=0x7f070036;
        public static final int home_bottom_btn_wdith=0x7f070034;
        public static final int home_btn_common_textsize=0x7f070032;
        public static final int home_foot_tab_height=0x7f07001f;
        public static final int home_foot_tab_textsize=0x7f070020;
        public static final int home_lbs_margin_left=0x7f070030;
        public static final int home_qrcode_and_lbs_drawpadd=0x7f070031;
        public static final int indicator_corner_radius=0x7f070061;
        public static final int indicator_internal_padding=0x7f070062;
        public static final int indicator_right_padding=0x7f070060;
        public static final int line_height=0x7f07000d;
        public static final int login_bottom_no_id_padd=0x7f070019;
        /**
         * 登录页面button字体大小
         */
        public static final int login_btn_textsize=0x7f070018;
        /**
         * 登录页面复选框的topmargin
         */
        public static final int login_checkbox_margin_top=0x7f07001c;
        /**
         * 登录页面输入内的输入icon的padding值
         */
        public static final int login_edttxt_input_icon_padding=0x7f07001b;
        /**
         * 登录页面Password输入框
         */
        public static final int login_edttxt_password_margin_top=0x7f07001a;
        /**
         * 登录页面输入框文字大小
         */
        public static final int login_edttxt_textsize=0x7f070017;
        /**
         * 登录页面Username输入框
         */
        public static final int login_edttxt_username_margin_top=0x7f070016;
        public static final int login_imgview_title_margin_top=0x7f070015;
        public static final int login_loginbtn_margin_top=0x7f07001d;
        public static final int login_page_conten_width=0x7f070014;
        public static final int login_txtview_no_username=0x7f07001e;
        public static final int margin=0x7f070065;
        public static final int margin_=0x7f070009;
        public static final int pading_=0x7f07000a;
        public static final int pciture_view_pager_margin=0x7f07004c;
        public static final int personal_item_height=0x7f070044;
        public static final int personal_item_margin_left=0x7f070045;
        public static final int personal_username_textsize=0x7f070046;
        public static final int picture_action_bar_button_margin=0x7f07004d;
        public static final int picture_action_bar_height=0x7f07004e;
        public static final int picture_action_bar_page_index_text_size=0x7f070058;
        public static final int picture_album_column_margin=0x7f070055;
        public static final int picture_album_item_title_height=0x7f070057;
        public static final int picture_album_text_margin=0x7f070054;
        public static final int picture_album_title_text_size=0x7f070050;
        public static final int picture_album_top_margin=0x7f070056;
        public static final int picture_album_view_margin=0x7f070052;
        public static final int picture_album_view_margin_bottom=0x7f070053;
        public static final int picture_count_text_size=0x7f070051;
        public static final int picture_loading_text_top_margin=0x7f07005a;
        /**
         * 下拉刷新listview的footer高度
         */
        public static final int picture_pull_to_refresh_footer_height=0x7f07005e;
        public static final int picture_pull_to_refresh_last_update_time_text_size=0x7f07005c;
        public static final int picture_pull_to_refresh_last_update_time_top_margin=0x7f07005d;
        public static final int picture_pull_to_refresh_loading_text_size=0x7f07005b;
        public static final int picture_reload_text_size=0x7f07004f;
        public static final int picture_user_guide_margin=0x7f070059;
        public static final int random_girdview_title_text_margin=0x7f07006f;
        public static final int random_gridview_lp_0dp=0x7f070072;
        public static final int random_gridview_lp_1dp=0x7f070073;
        public static final int random_gridview_text_size1=0x7f070074;
        public static final int random_gridview_text_size2=0x7f070075;
        public static final int random_gridview_title_height=0x7f07006e;
        public static final int random_gridview_title_text_padding=0x7f070070;
        public static final int random_gridview_title_text_size=0x7f070071;
        /**
         * 按钮的高度
         */
        public static final int register_btn_height=0x7f07002c;
        public static final int register_btn_margin_top=0x7f07002d;
        /**
         * 按钮的长度
         */
        public static final int register_btn_width=0x7f07002b;
        /**
         * 获取验证码按钮的高度
         */
        public static final int register_get_code_btn_height=0x7f070026;
        /**
         * 获取验证码按钮的长度
         */
        public static final int register_get_code_btn_width=0x7f070025;
        /**
         * 列表框高度
         */
        public static final int register_item_height=0x7f070024;
        /**
         * 外边距
         */
        public static final int register_margin_left=0x7f070027;
        /**
         * 获取验证码按钮的与屏幕右边的距离
         */
        public static final int register_margin_get_code_margin_right=0x7f070028;
        /**
         * 获取验证码的字体大小
         */
        public static final int register_margin_get_code_text_size=0x7f070029;
        /**
         * 手机号码输入框的字体大小
         */
        public static final int register_margin_phone_number_text_size=0x7f07002a;
        public static final int register_margin_edittxt_padd_left=0x7f07002e;
        public static final int register_margin_common_margin_right=0x7f07002f;
        public static final int sim_cancel_btn_margin_left=0x7f07004a;
        public static final int sim_cancel_btn_margin_top=0x7f07004b;
        public static final int sim_submit_btn_height=0x7f070049;
        public static final int sim_submit_btn_width=0x7f070048;
        public static final int sim_summary_height=0x7f070047;
        public static final int standard_padding=0x7f07000e;
        public static final int status_bar_height=0x7f07006a;
        public static final int stgv_margin=0x7f07005f;
        public static final int setting_center_item_height=0x7f07003e;
        public static final int setting_center_more_margin_right=0x7f070043;
        public static final int setting_center_name_margin_left=0x7f07003f;
        public static final int setting_center_share_margin_left=0x7f070041;
        public static final int setting_center_share_wx_margin_left=0x7f070042;
        public static final int setting_setbtn_margin_right=0x7f07003a;
        public static final int setting_setbtn_margin_top=0x7f070039;
        public static final int setting_username_margin_top=0x7f07003d;
        public static final int setting_username_padd_top=0x7f07003c;
        public static final int setting_username_textsize=0x7f07003b;
        public static final int shareLayoutHeight=0x7f070008;
        public static final int shareLayoutWidth=0x7f070007;
        public static final int thumbnail_height=0x7f070067;
        public static final int thumbnail_width=0x7f070066;
        public static final int title_bar_height=0x7f070005;
        public static final int title_font_size=0x7f070004;
        public static final int toast_y_offset=0x7f070069;
        /**
         * 文字大小
         */
        public static final int txt_size=0x7f07000c;
    }
    public static final class drawable {
        public static final int abc_ab_share_pack_holo_light=0x7f020000;
        public static final int add=0x7f020001;
        public static final int add2=0x7f020002;
        public static final int add_btn=0x7f020003;
        public static final int add_btn1=0x7f020004;
        public static final int addpic=0x7f020005;
        public static final int aqxy1=0x7f020006;
        public static final int aqxy2=0x7f020007;
        public static final int base_back_press=0x7f020008;
        public static final int bbtg1=0x7f020009;
        public static final int bbtg2=0x7f02000a;
        public static final int bg=0x7f02000b;
        public static final int bg_bar=0x7f02000c;
        public static final int bg_citylist_letter=0x7f02000d;
        public static final int bg_content=0x7f02000e;
        public static final int bg_global_card_style=0x7f02000f;
        public static final int bg_pl=0x7f020010;
        public static final int bg_yxcd3=0x7f020011;
        public static final int bgxl=0x7f020012;
        public static final int biz_news_detaila_action_bar_bg=0x7f020013;
        public static final int biz_plugin_weather_selectcity_index_bg=0x7f020014;
        public static final int black_car=0x7f020015;
        public static final int blue_car=0x7f020016;
        public static final int bn_login_press=0x7f020017;
        public static final int bottom_press_bg=0x7f020018;
        public static final int boy=0x7f020019;
        public static final int bpush_gray_logo=0x7f02001a;
        public static final int bpush_lapp_notification_status_icon=0x7f02001b;
        public static final int bpush_list_item_bg=0x7f02001c;
        public static final int bpush_message_prompt=0x7f02001d;
        public static final int bpush_return_btn=0x7f02001e;
        public static final int bpush_top_bg=0x7f02001f;
        public static final int btmbt=0x7f020020;
        public static final int btn1=0x7f020021;
        public static final int btn1_1=0x7f020022;
        public static final int btn2=0x7f020023;
        public static final int btn2_1=0x7f020024;
        public static final int btn3=0x7f020025;
        public static final int btn3_1=0x7f020026;
        public static final int btn4=0x7f020027;
        public static final int btn4_1=0x7f020028;
        public static final int btn5=0x7f020029;
        public static final int btn5_1=0x7f02002a;
        public static final int btn_action_back_selector=0x7f02002b;
        public static final int btn_add=0x7f02002c;
        public static final int btn_add3=0x7f02002d;
        public static final int btn_addpic=0x7f02002e;
        public static final int btn_an=0x7f02002f;
        public static final int btn_an2=0x7f020030;
        public static final int btn_an5=0x7f020031;
        public static final int btn_back=0x7f020032;
        public static final int btn_back_normal=0x7f020033;
        public static final int btn_back_press=0x7f020034;
        public static final int btn_bg=0x7f020035;
        public static final int btn_blue=0x7f020036;
        public static final int btn_blue_down=0x7f020037;
        public static final int btn_blue_on=0x7f020038;
        public static final int btn_c=0x7f020039;
        public static final int btn_check=0x7f02003a;
        public static final int btn_chose=0x7f02003b;
        public static final int btn_chose2=0x7f02003c;
        public static final int btn_chosed=0x7f02003d;
        public static final int btn_common_cancel_normal=0x7f02003e;
        public static final int btn_common_cancel_press=0x7f02003f;
        public static final int btn_common_cancel_selector=0x7f020040;
        public static final int btn_common_submit_normal=0x7f020041;
        public static final int btn_common_submit_press=0x7f020042;
        public static final int btn_common_submit_selector=0x7f020043;
        public static final int btn_dl=0x7f020044;
        public static final int btn_gray_disable=0x7f020045;
        public static final int btn_gwc=0x7f020046;
        public static final int btn_home_lbs_map_selector=0x7f020047;
        public static final int btn_jrgwc=0x7f020048;
        public static final int btn_jsr=0x7f020049;
        public static final int btn_kk=0x7f02004a;
        public static final int btn_kk2=0x7f02004b;
        public static final int btn_ljgm=0x7f02004c;
        public static final int btn_ljtz=0x7f02004d;
        public static final int btn_login=0x7f02004e;
        public static final int btn_login_normal=0x7f02004f;
        public static final int btn_login_selector=0x7f020050;
        public static final int btn_logout=0x7f020051;
        public static final int btn_lv=0x7f020052;
        public static final int btn_more=0x7f020053;
        public static final int btn_pl=0x7f020054;
        public static final int btn_qingkong=0x7f020055;
        public static final int btn_qx=0x7f020056;
        public static final int btn_register_get_code_selector=0x7f020057;
        public static final int btn_register_selector=0x7f020058;
        public static final int btn_return=0x7f020059;
        public static final int btn_search=0x7f02005a;
        public static final int btn_setting_more_normal=0x7f02005b;
        public static final int btn_setting_more_press=0x7f02005c;
        public static final int btn_setting_more_selector=0x7f02005d;
        public static final int btn_setting_set_selector=0x7f02005e;
        public static final int btn_setting_share_qq_selector=0x7f02005f;
        public static final int btn_setting_share_wb_selector=0x7f020060;
        public static final int btn_setting_share_weixin_selector=0x7f020061;
        public static final int btn_tz=0x7f020062;
        public static final int btn_uc=0x7f020063;
        public static final int btn_uncheck=0x7f020064;
        public static final int btn_unchosed=0x7f020065;
        public static final int btn_wyyy=0x7f020066;
        public static final int btn_xl=0x7f020067;
        public static final int btn_yj=0x7f020068;
        public static final int btn_yzm=0x7f020069;
        public static final int btn_zd_selector=0x7f02006a;
        public static final int btn_zt=0x7f02006b;
        public static final int button_bg=0x7f02006c;
        public static final int button_bg_hong=0x7f02006d;
        public static final int button_bg_hui=0x7f02006e;
        public static final int camera_default=0x7f02006f;
        public static final int chat=0x7f020070;
        public static final int check1=0x7f020071;
        public static final int check2=0x7f020072;
        public static final int checkbox=0x7f020073;
        public static final int checkbox_bg=0x7f020074;
        public static final int checkbox_checked=0x7f020075;
        public static final int checkbox_style=0x7f020076;
        public static final int checkout_login_remember_the_password_selector=0x7f020077;
        public static final int chengdian=0x7f020078;
        public static final int choose1=0x7f020079;
        public static final int choose2=0x7f02007a;
        public static final int choose3=0x7f02007b;
        public static final int choose4=0x7f02007c;
        public static final int chose1=0x7f02007d;
        public static final int chose2=0x7f02007e;
        public static final int chosebg=0x7f02007f;
        public static final int chosecitybg=0x7f020080;
        public static final int circle_fj=0x7f020081;
        public static final int city_bg=0x7f020082;
        public static final int contact_list_icon=0x7f020083;
        public static final int cpbk=0x7f020084;
        public static final int cxmr=0x7f020085;
        public static final int dd_btn=0x7f020086;
        public static final int dd_footer=0x7f020087;
        public static final int dd_input=0x7f020088;
        public static final int ddicon1=0x7f020089;
        public static final int ddicon2=0x7f02008a;
        public static final int default_ptr_flip=0x7f02008b;
        public static final int default_ptr_rotate=0x7f02008c;
        public static final int del_btn=0x7f02008d;
        public static final int detail_white=0x7f02008e;
        public static final int dhk=0x7f02008f;
        public static final int dhk_moren_left=0x7f020090;
        public static final int dhkmesea=0x7f020091;
        public static final int dhkpcsea=0x7f020092;
        public static final int dhxh=0x7f020093;
        public static final int dialog_bg=0x7f020094;
        public static final int dialog_bg2=0x7f020095;
        public static final int dianliang=0x7f020096;
        public static final int dingcan1=0x7f020097;
        public static final int dingcan2=0x7f020098;
        public static final int dir_choose=0x7f020099;
        public static final int dlicon_1=0x7f02009a;
        public static final int dlicon_14=0x7f02009b;
        public static final int dlicon_17=0x7f02009c;
        public static final int dlicon_25=0x7f02009d;
        public static final int dlicon_5=0x7f02009e;
        public static final int dlicon_6=0x7f02009f;
        public static final int dlicon_8=0x7f0200a0;
        public static final int dlicon_9=0x7f0200a1;
        public static final int dlqt_04=0x7f0200a2;
        public static final int dlqt_30=0x7f0200a3;
        public static final int dptg1=0x7f0200a4;
        public static final int dptg2=0x7f0200a5;
        public static final int dwtb=0x7f0200a6;
        public static final int dz_btn1=0x7f0200a7;
        public static final int dz_btn2=0x7f0200a8;
        public static final int dz_btn3=0x7f0200a9;
        public static final int dz_btn4=0x7f0200aa;
        public static final int dzadd_icon=0x7f0200ab;
        public static final int dzdimg1=0x7f0200ac;
        public static final int dzdimg2=0x7f0200ad;
        public static final int dzdimg3=0x7f0200ae;
        public static final int dzdimg4=0x7f0200af;
        public static final int dzdimg5=0x7f0200b0;
        public static final int ed_bg=0x7f0200b1;
        public static final int ed_bg3=0x7f0200b2;
        public static final int ed_left1=0x7f0200b3;
        public static final int ed_left2=0x7f0200b4;
        public static final int ed_right1=0x7f0200b5;
        public static final int ed_right2=0x7f0200b6;
        public static final int ed_search=0x7f0200b7;
        public static final int edit_1=0x7f0200b8;
        public static final int edit_2=0x7f0200b9;
        public static final int edit_bg=0x7f0200ba;
        public static final int edttxt_login_input_selector=0x7f0200bb;
        public static final int empty_photo=0x7f0200bc;
        public static final int feature_point=0x7f0200bd;
        public static final int feature_point_cur=0x7f0200be;
        public static final int fgx=0x7f0200bf;
        public static final int filedialog_file=0x7f0200c0;
        public static final int filedialog_folder=0x7f0200c1;
        public static final int filedialog_folder_up=0x7f0200c2;
        public static final int filedialog_root=0x7f0200c3;
        public static final int flashlight=0x7f0200c4;
        public static final int food_rating_bar_full=0x7f0200c5;
        public static final int footer_bg2=0x7f0200c6;
        public static final int girl=0x7f0200c7;
        public static final int gpsxinhao=0x7f0200c8;
        public static final int guanzhubg=0x7f0200c9;
        public static final int headtest=0x7f0200ca;
        public static final int home_1=0x7f0200cb;
        public static final int home_2=0x7f0200cc;
        public static final int home_btn_bottom_bg=0x7f0200cd;
        public static final int home_tob_bg=0x7f0200ce;
        public static final int hongdian=0x7f0200cf;
        public static final int hstm=0x7f0200d0;
        public static final int huang=0x7f0200d1;
        public static final int huangsu=0x7f0200d2;
        public static final int huidian=0x7f0200d3;
        public static final int huiquan=0x7f0200d4;
        public static final int ic_action_search=0x7f0200d5;
        public static final int ic_arrow=0x7f0200d6;
        public static final int ic_calendar=0x7f0200d7;
        public static final int ic_camera=0x7f0200d8;
        public static final int ic_chart=0x7f0200d9;
        public static final int ic_code=0x7f0200da;
        public static final int ic_contact=0x7f0200db;
        public static final int ic_contact_pre=0x7f0200dc;
        public static final int ic_customer_care=0x7f0200dd;
        public static final int ic_delete2=0x7f0200de;
        public static final int ic_dial=0x7f0200df;
        public static final int ic_dial2=0x7f0200e0;
        public static final int ic_dj=0x7f0200e1;
        public static final int ic_empty=0x7f0200e2;
        public static final int ic_error=0x7f0200e3;
    }
}
