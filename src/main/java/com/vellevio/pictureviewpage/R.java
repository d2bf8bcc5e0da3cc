package com.vellevio.pictureviewpage;

public final class R {
    public static final class anim {
        public static final int sdk_none_anim=0x7f04000a;
    }
    public static final class attr {
        public static final int reflectionColor=0x7f010000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020079;
        public static final int round_point_appcolor=0x7f02017f;
        public static final int round_point_gray=0x7f020182;
        public static final int showimage_img_default_icon_error=0x7f020186;
        public static final int showimage_img_loading_white=0x7f020187;
        public static final int viewimage_click_del=0x7f02019b;
        public static final int viewimage_click_save=0x7f02019d;
        public static final int viewimage_del_off=0x7f02019e;
        public static final int viewimage_del_on=0x7f02019f;
        public static final int viewimage_save_off=0x7f0201a0;
        public static final int viewimage_save_on=0x7f0201a1;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0206;
        public static final int button1=0x7f0a00dd;
        public static final int content=0x7f0a0066;
        public static final int icon=0x7f0a019e;
        public static final int show_radio=0x7f0a003b;
        public static final int showimage_del=0x7f0a01ff;
        public static final int showimage_myviewpager=0x7f0a00c1;
        public static final int showimage_save=0x7f0a01fe;
        public static final int textView1=0x7f0a0177;
        public static final int title=0x7f0a0064;
    }
    public static final class layout {
        public static final int activity_main=0x7f030025;
        public static final int push_layout=0x7f030087;
        public static final int showimage_main=0x7f03008a;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
    public static final class string {
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070002;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
    public static final class styleable {
        public static final int[] ShimmerView=new int[]{0x7f010000};
        public static final int ShimmerView_reflectionColor=0;
    }
}
