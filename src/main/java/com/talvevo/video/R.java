package com.talvevo.video;

public final class R {
    public static final class anim {
        public static final int option_entry_from_bottom = 0x7f040006;
        public static final int option_entry_from_top = 0x7f040007;
        public static final int option_leave_from_bottom = 0x7f040008;
        public static final int option_leave_from_top = 0x7f040009;
        public static final int sdk_none_anim = 0x7f04000a;
    }
    public static final class attr {
        public static final int reflectionColor = 0x7f010000;
    }
    public static final class color {
        public static final int full_green = 0x7f090001;
        public static final int full_grey = 0x7f090002;
        public static final int full_red = 0x7f090000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin = 0x7f060001;
    }
    public static final class drawable {
        public static final int full_button_video_back = 0x7f020067;
        public static final int full_downloading = 0x7f020068;
        public static final int full_iamge_progress = 0x7f020069;
        public static final int full_video_back01 = 0x7f02006a;
        public static final int full_video_back02 = 0x7f02006b;
        public static final int ic_launcher = 0x7f020079;
        public static final int line_point = 0x7f020145;
        public static final int ling = 0x7f020146;
        public static final int seekbar = 0x7f020185;
        public static final int video_btn_down = 0x7f020197;
        public static final int video_btn_on = 0x7f020198;
        public static final int video_line01 = 0x7f020199;
        public static final int video_line02 = 0x7f02019a;
    }
    public static final class id {
        public static final int SecondaryProgress = 0x01010000;
        public static final int action_settings = 0x7f0a0206;
        public static final int back = 0x7f0a00a6;
        public static final int button1 = 0x7f0a00dd;
        public static final int content = 0x7f0a0066;
        public static final int fullscreen_bottom_layout = 0x7f0a01be;
        public static final int fullscreen_play_btn = 0x7f0a01bf;
        public static final int fullscreen_play_btn2 = 0x7f0a01c3;
        public static final int fullscreen_play_time = 0x7f0a01c0;
        public static final int fullscreen_seekbar = 0x7f0a01c2;
        public static final int fullscreen_top_layout = 0x7f0a01bd;
        public static final int fullscreen_total_time = 0x7f0a01c1;
        public static final int fullscreen_upper_layout = 0x7f0a01bc;
        public static final int fullscreen_videoview = 0x7f0a01bb;
        public static final int icon = 0x7f0a019e;
        public static final int progressBar1 = 0x7f0a00df;
        public static final int textView1 = 0x7f0a0177;
        public static final int title = 0x7f0a0064;
        public static final int volumnView = 0x7f0a01c4;
    }
    public static final class layout {
        public static final int activity_main = 0x7f030025;
        public static final int fullscreen_activity_main = 0x7f03006b;
        public static final int fullscreen_vv = 0x7f03006c;
        public static final int push_layout = 0x7f030087;
    }
    public static final class menu {
        public static final int main = 0x7f0c0000;
    }
    public static final class string {
        public static final int action_settings = 0x7f070001;
        public static final int app_name = 0x7f070000;
        public static final int hello_world = 0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
    }
    public static final class styleable {
        public static final int ShimmerView_reflectionColor = 0;
        public static final int[] ShimmerView = {
            0x7f010000
        };
    }
}
