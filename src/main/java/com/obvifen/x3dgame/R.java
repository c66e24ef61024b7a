package com.obvifen.x3dgame;

public final class R {
    public static final class anim {
        public static final int x3dgame_waiting_anim=0x7f040008;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int toolbar_height=0x7f080002;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020001;
        public static final int bg_light=0x7f020002;
        public static final int close_web=0x7f020005;
        public static final int left_web=0x7f020011;
        public static final int refresh_web=0x7f0200aa;
        public static final int right_web=0x7f0200b2;
        public static final int splash_=0x7f0200b3;
        public static final int titlebar_bkg=0x7f0200b4;
        public static final int toolbar_back_bkg=0x7f0200b5;
        public static final int toolbar_bg=0x7f0200b6;
        public static final int x3d_button_left=0x7f0200d0;
        public static final int x3d_button_right=0x7f0200d1;
        public static final int x3d_dialog_blue=0x7f0200d2;
        public static final int x3d_dialog_upper=0x7f0200d3;
        public static final int x3d_dialog_white=0x7f0200d4;
        public static final int x3d_inform_user=0x7f0200d5;
        public static final int x3d_sign_normal=0x7f0200d6;
        public static final int x3d_sign_selected=0x7f0200d7;
        public static final int x3dgame_waiting_1=0x7f0200d8;
    }
    public static final class id {
        public static final int back=0x7f090221;
        public static final int close=0x7f090224;
        public static final int forward=0x7f090222;
        public static final int mysplash=0x7f090019;
        public static final int permissionImageView=0x7f09002f;
        public static final int playout=0x7f09021a;
        public static final int r_toolbar=0x7f09021f;
        public static final int refresh=0x7f090223;
        public static final int titlebar=0x7f09021d;
        public static final int toolbar=0x7f090220;
        public static final int toolbar_holder=0x7f09021c;
        public static final int webView=0x7f09021e;
        public static final int webview_framelayout=0x7f09021b;
        public static final int x3d_agree_btn=0x7f090212;
        public static final int x3d_button_title=0x7f090217;
        public static final int x3d_cancel_btn=0x7f090213;
        public static final int x3d_choice_sign=0x7f090211;
        public static final int x3d_confirm_btn=0x7f090216;
        public static final int x3d_sign_layout=0x7f090210;
        public static final int x3d_single_textbox=0x7f09020f;
        public static final int x3d_single_textbox_title=0x7f09020e;
        public static final int x3d_textbox_content=0x7f090215;
        public static final int x3d_textbox_title=0x7f090214;
        public static final int x3dgame_waiting_dialog_layout=0x7f090218;
        public static final int x3dgame_waiting_img=0x7f090219;
    }
    public static final class layout {
        public static final int mysplash=0x7f030002;
        public static final int permissions_layout=0x7f030005;
        public static final int x3dgame_choice_dialog=0x7f030042;
        public static final int x3dgame_confirm_dialog=0x7f030043;
        public static final int x3dgame_waiting_dialog=0x7f030044;
        public static final int x3dgame_webview=0x7f030045;
    }
    public static final class string {
        public static final int x3dgame_choice_title=0x7f060112;
        public static final int x3dgame_choice_textboxtitle=0x7f060113;
        public static final int x3dgame_choice_sign=0x7f060114;
        public static final int x3dgame_choice_leave=0x7f060115;
        public static final int x3dgame_choice_setting=0x7f060116;
        public static final int x3dgame_confirm_title=0x7f060117;
        public static final int x3dgame_confirm_next=0x7f060118;
        public static final int permission_CAMERA_denied=0x7f060119;
        public static final int permission_WRITE_EXTERNAL_STORAGE_denied=0x7f06011b;
        public static final int permission_READ_EXTERNAL_STORAGE_denied=0x7f06011a;
        public static final int permission_RECORD_AUDIO_denied=0x7f06011c;
        public static final int permission_READ_PHONE_STATE_denied=0x7f06011d;
        public static final int permission_WRITE_SETTINGS_denied=0x7f06011e;
        public static final int permission_denied_title=0x7f06011f;
        public static final int permission_denied_desc=0x7f060120;
        public static final int permission_denied_alert=0x7f060121;
        public static final int permission_READ_PHONE_STATE_title=0x7f060122;
        public static final int permission_READ_PHONE_STATE_desc=0x7f060123;
        public static final int permission_OTHER_title=0x7f060124;
        public static final int permission_OTHER_desc=0x7f060125;
        public static final int permission_OTHER_denied=0x7f060126;
        public static final int permission_FloatWindow_title=0x7f060127;
        public static final int permission_FloatWindow_desc=0x7f060128;
        public static final int permission_READ_EXTERNAL_STORAGE_title=0x7f060129;
        public static final int permission_READ_EXTERNAL_STORAGE_desc=0x7f06012a;
        public static final int permission_WRITE_EXTERNAL_STORAGE_title=0x7f06012b;
        public static final int permission_WRITE_EXTERNAL_STORAGE_desc=0x7f06012c;
        public static final int permission_GET_ACCOUNTS_title=0x7f06012d;
        public static final int permission_GET_ACCOUNTS_desc=0x7f06012e;
        public static final int permission_CAMERA_title=0x7f06012f;
        public static final int permission_CAMERA_desc=0x7f060130;
        public static final int permission_RECORD_AUDIO_title=0x7f060131;
        public static final int permission_RECORD_AUDIO_desc=0x7f060132;
        public static final int permission_WRITE_SETTINGS_title=0x7f060133;
        public static final int permission_WRITE_SETTINGS_desc=0x7f060134;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int NoBlackScreenTheme=0x7f070006;
        public static final int x3dgame_permission_dialog=0x7f070008;
        public static final int x3dgame_waiting_dialog=0x7f070007;
    }
}
