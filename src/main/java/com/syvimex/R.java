package com.syvimex;

public final class R {
    public static final class anim {
        public static final int syvimex_cycle=0x7f040000;
        public static final int syvimex_shake=0x7f040001;
        public static final int syvimex_stage_hide=0x7f040002;
        public static final int syvimex_stage_show=0x7f040003;
    }
    public static final class drawable {
        public static final int qidian_back=0x7f020001;
        public static final int qidian_bg=0x7f020002;
        public static final int qidian_box_bg=0x7f020003;
        public static final int qidian_btn_effects=0x7f020004;
        public static final int qidian_btn_effects_next=0x7f020005;
        public static final int qidian_et_effects=0x7f020006;
        public static final int qidian_pc_center=0x7f020007;
        public static final int syvimex_alert=0x7f020008;
        public static final int syvimex_btn=0x7f020009;
        public static final int syvimex_btn_background_normal=0x7f02000a;
        public static final int syvimex_btn_background_pressed=0x7f02000b;
        public static final int syvimex_checkbox=0x7f02000c;
        public static final int syvimex_checkbox_checked=0x7f02000d;
        public static final int syvimex_checkbox_normal=0x7f02000e;
        public static final int syvimex_close_btn=0x7f02000f;
        public static final int syvimex_dialog_activity_background=0x7f020010;
        public static final int syvimex_edittext_bg_bottom=0x7f020011;
        public static final int syvimex_edittext_bg_middle=0x7f020012;
        public static final int syvimex_edittext_bg_top=0x7f020013;
        public static final int syvimex_error_box_background=0x7f020014;
        public static final int syvimex_fb_btn=0x7f020015;
        public static final int syvimex_fb_btn_background_normal=0x7f020016;
        public static final int syvimex_fb_btn_background_pressed=0x7f020017;
        public static final int syvimex_fb_logo=0x7f020018;
        public static final int syvimex_icon_download=0x7f020019;
        public static final int syvimex_icon_loading=0x7f02001a;
        public static final int syvimex_logo_normal=0x7f02001b;
        public static final int syvimex_progress_background=0x7f02001c;
        public static final int syvimex_progressbar_cycle=0x7f02001d;
        public static final int syvimex_stage_background=0x7f02001e;
        public static final int syvimex_titlebar_background=0x7f02001f;
    }
    public static final class id {
        public static final int login_closeButton=0x7f070004;
        public static final int login_facebook_layout=0x7f070006;
        public static final int login_facebook_loginbtn=0x7f070007;
        public static final int login_loginbtn=0x7f07000f;
        public static final int login_password=0x7f07000c;
        public static final int login_password_alert=0x7f07000d;
        public static final int login_register=0x7f070010;
        public static final int login_save_password=0x7f07000e;
        public static final int login_username=0x7f07000a;
        public static final int login_username_alert=0x7f07000b;
        public static final int login_vk_layout=0x7f070008;
        public static final int login_vk_loginbtn=0x7f070009;
        public static final int login_webview=0x7f070005;
        public static final int progress_dialog_text=0x7f07001a;
        public static final int register_displayname=0x7f070015;
        public static final int register_displayname_alert=0x7f070016;
        public static final int register_password=0x7f070013;
        public static final int register_password_alert=0x7f070014;
        public static final int register_registerbtn=0x7f070018;
        public static final int register_show_password=0x7f070017;
        public static final int register_to_login=0x7f070019;
        public static final int register_username=0x7f070011;
        public static final int register_username_alert=0x7f070012;
        public static final int syvimex_download_progress=0x7f070003;
        public static final int syvimex_download_progress_text=0x7f070002;
        public static final int syvimex_download_text=0x7f070001;
        public static final int syvimex_select_pay_description=0x7f07001b;
        public static final int syvimex_select_pay_qidianbi=0x7f07001d;
        public static final int syvimex_select_pay_return=0x7f07001e;
        public static final int syvimex_select_pay_zhifubao=0x7f07001c;
        public static final int toolbar_icon=0x7f07001f;
    }
    public static final class layout {
        public static final int syvimex_download_statusbar=0x7f030001;
        public static final int syvimex_origin_authorize_view=0x7f030002;
        public static final int syvimex_origin_login_view=0x7f030003;
        public static final int syvimex_origin_register_view=0x7f030004;
        public static final int syvimex_progress_dialog=0x7f030005;
        public static final int syvimex_select_pay_type=0x7f030006;
        public static final int syvimex_toolbar=0x7f030007;
        public static final int syvimex_toolbar_list=0x7f030008;
    }
    public static final class string {
        public static final int syvimex_app_name=0x7f050008;
        public static final int syvimex_displayname_blank=0x7f05000d;
        public static final int syvimex_displayname_format_incorrect=0x7f05000e;
        public static final int syvimex_displayname_hint=0x7f050002;
        public static final int syvimex_login_facebook_text=0x7f050005;
        public static final int syvimex_login_text=0x7f050003;
        public static final int syvimex_network_loading_loading=0x7f050014;
        public static final int syvimex_network_loading_login=0x7f050015;
        public static final int syvimex_network_loading_pay=0x7f050016;
        public static final int syvimex_network_login_password_incorrect=0x7f050011;
        public static final int syvimex_network_not_available=0x7f050010;
        public static final int syvimex_network_register_username_exists=0x7f050013;
        public static final int syvimex_network_timed_out=0x7f050012;
        public static final int syvimex_network_unknown_error=0x7f05000f;
        public static final int syvimex_password_blank=0x7f05000b;
        public static final int syvimex_password_format_incorrect=0x7f05000c;
        public static final int syvimex_password_hint=0x7f050001;
        public static final int syvimex_register_show_password_text=0x7f050007;
        public static final int syvimex_saved_text=0x7f050004;
        public static final int syvimex_sign_up_text=0x7f050006;
        public static final int syvimex_username_blank=0x7f050009;
        public static final int syvimex_username_format_incorrect=0x7f05000a;
        public static final int syvimex_username_hint=0x7f050000;
    }
    public static final class style {
        public static final int DialogActivity=0x7f060001;
        public static final int SyvimexEditText=0x7f060002;
        public static final int Theme_TransparentDialog=0x7f060000;
    }
}
