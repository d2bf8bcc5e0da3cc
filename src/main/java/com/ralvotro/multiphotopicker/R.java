package com.ralvotro.multiphotopicker;

public final class R {
    public static final class color {
        public static final int bg_gray = 0x7f090008;
        public static final int black = 0x7f090003;
        public static final int border_gray = 0x7f090007;
        public static final int btn_gray = 0x7f090009;
        public static final int deep_gray = 0x7f090006;
        public static final int glass_gall = 0x7f09000a;
        public static final int light_blue = 0x7f09000b;
        public static final int light_gray = 0x7f090005;
        public static final int white = 0x7f090004;
    }
    public static final class drawable {
        public static final int bg_button_duihao = 0x7f020001;
        public static final int bg_img = 0x7f020002;
        public static final int duihao_normal = 0x7f020060;
        public static final int duihao_up = 0x7f020061;
        public static final int ic_launcher = 0x7f020079;
    }
    public static final class id {
        public static final int button = 0x7f0a0059;
    }
    public static final class layout {
        public static final int act_publish = 0x7f030005;
    }
    public static final class string {
        public static final int app_name = 0x7f070000;
        public static final int cancel = 0x7f07000a;
        public static final int publish_empty_text = 0x7f07000b;
        public static final int select_from_local = 0x7f07000d;
        public static final int take_photo = 0x7f07000c;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f080000;
        public static final int AppTheme = 0x7f080001;
    }
}
