package com.example.srslivedemo;

public final class R {
    private R() {}

    public static final class drawable {
        public static int bg_avatar_border = 2131165305;
        public static int bg_chat_item = 2131165306;
        public static int bg_circle_translucent = 2131165307;
        public static int bg_circle_white = 2131165308;
        public static int bg_follow_btn = 2131165309;
        public static int bg_gradient_bottom = 2131165310;
        public static int bg_gradient_top = 2131165311;
        public static int bg_input_field = 2131165312;
        public static int bg_login_geometric = 2131165313;
        public static int bg_login_gradient = 2131165314;
        public static int bg_start_btn = 2131165315;
        public static int bg_user_info = 2131165316;
        public static int ic_back = 2131165331;
        public static int ic_bull_foreground = 2131165332;
        public static int ic_camera_alt = 2131165333;
        public static int ic_close = 2131165336;
        public static int ic_gift = 2131165337;
        public static int ic_heart = 2131165338;
        public static int ic_launcher_foreground = 2131165340;
        public static int ic_send = 2131165349;
        public static int ic_share = 2131165350;
        public static int ic_switch_camera = 2131165351;
        public static int ic_user = 2131165352;
        private drawable() {}
    }

    public static final class id {
        public static int btn_back = 2131230819;
        public static int btn_back_room = 2131230820;
        public static int btn_close = 2131230821;
        public static int btn_close_room = 2131230822;
        public static int btn_follow = 2131230823;
        public static int btn_like = 2131230824;
        public static int btn_login = 2131230825;
        public static int btn_logout = 2131230826;
        // 注册/登录模式切换按钮的ID
        public static int btn_register_mode = 2131230827;
        public static int btn_role_streamer = 2131230828;
        public static int btn_role_viewer = 2131230829;
        public static int btn_send = 2131230830;
        public static int btn_send_room = 2131230831;
        public static int btn_share = 2131230832;
        public static int btn_start = 2131230833;
        public static int btn_start_live = 2131230834;
        public static int btn_switch = 2131230835;
        public static int et_chat_input = 2131230916;
        public static int et_chat_input_room = 2131230917;
        public static int et_id = 2131230918;

        public static int et_nickname = 2131230919;
        public static int et_password = 2131230920;
        public static int et_password_confirm = 2131230921;
        public static int et_rtmp = 2131230922;
        public static int iv_cover = 2131230972;
        public static int iv_fan1 = 2131230973;
        public static int iv_fan2 = 2131230974;
        public static int iv_fan3 = 2131230975;
        public static int iv_heart = 2131230976;
        public static int layout_author_info = 2131230981;
        public static int layout_bottom_bar = 2131230982;
        public static int layout_fan_list = 2131230983;
        public static int layout_side_buttons = 2131230984;
        public static int layout_user_info = 2131230985;
        public static int pb_loading = 2131231101;
        public static int rv_chat = 2131231121;
        public static int rv_chat_room = 2131231122;
        public static int rv_live_rooms = 2131231123;
        public static int rv_recommend_rooms = 2131231124;
        public static int surface_view = 2131231186;
        public static int swipe_refresh = 2131231187;
        public static int tv_content = 2131231234;
        public static int tv_error = 2131231235;
        public static int tv_fans = 2131231236;
        public static int tv_following = 2131231237;
        public static int tv_heart = 2131231238;
        public static int tv_likes = 2131231239;
        public static int tv_loading = 2131231240;
        public static int tv_mutual = 2131231241;
        public static int tv_room_fans = 2131231242;
        public static int tv_room_streamer = 2131231243;
        public static int tv_room_title = 2131231244;
        public static int tv_room_viewers = 2131231245;
        public static int tv_share = 2131231246;
        public static int tv_streamer_name = 2131231247;
        public static int tv_switch = 2131231248;
        public static int tv_title = 2131231249;
        public static int tv_viewer_count = 2131231250;
        public static int tv_welcome = 2131231251;
        public static int ui_container = 2131231252;
        public static int video_view = 2131231259;
        public static int view_gradient_bottom = 2131231260;
        public static int view_gradient_top = 2131231261;
        private id() {}
    }

    public static final class layout {
        public static int activity_home = 2131427356;
        public static int activity_login = 2131427357;
        public static int activity_main = 2131427358;
        public static int activity_recommend = 2131427359;
        public static int activity_role = 2131427360;
        public static int activity_watch = 2131427361;
        public static int dialog_profile = 2131427378;
        public static int item_chat_message = 2131427379;
        public static int item_live_room = 2131427380;
        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558400;
        public static int ic_launcher_round = 2131558401;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 2131755036;
        private string() {}
    }

    public static final class style {
        public static int Theme_SrsLiveDemo = 2131821169;
        private style() {}
    }
}
