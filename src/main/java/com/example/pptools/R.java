package com.example.pptools;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class anim {
        public static final int pophidden_anim=0x7f04000e;
        public static final int popshow_anim=0x7f04000f;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f0a000d;
        public static final int activity_vertical_margin=0x7f0a000e;
    }
    public static final class drawable {
        public static final int cate_cheliang=0x7f020018;
        public static final int cate_chongwuleimu=0x7f020019;
        public static final int cate_ershou=0x7f02001a;
        public static final int cate_fang=0x7f02001b;
        public static final int cate_fuwu=0x7f02001c;
        public static final int cate_gongzuo=0x7f02001d;
        public static final int cate_huodong=0x7f02001e;
        public static final int cate_jianzhi=0x7f02001f;
        public static final int cate_jiaoyupeixun=0x7f020020;
        /**  通用背景图片 
         */
        public static final int main_bg=0x7f0200a3;
    }
    public static final class id {
        public static final int action_settings=0x7f06021b;
        public static final int content_linear=0x7f0600cc;
        public static final int fm=0x7f060192;
        public static final int parttime_job=0x7f0601d2;
        public static final int question=0x7f0601d5;
        public static final int release_carpool=0x7f0601cf;
        public static final int release_fastshop=0x7f0601ce;
        public static final int release_recuit=0x7f0601d1;
        public static final int release_room=0x7f0601d0;
        public static final int rent_car=0x7f0601d4;
        public static final int second_hand=0x7f0601d3;
        public static final int view_content=0x7f0600cb;
    }
    public static final class layout {
        /**  首页布局 
         */
        public static final int activity_main=0x7f030007;
        public static final int dialog_prompt=0x7f030027;
        public static final int dialog_select=0x7f030028;
        public static final int pop_below_view=0x7f030061;
        public static final int release_msg_layout=0x7f030070;
    }
    public static final class menu {
        public static final int main=0x7f0e0000;
    }
    public static final class string {
        public static final int action_settings=0x7f0c0001;
        public static final int app_name=0x7f0c0000;
        public static final int hello_world=0x7f0c0002;
    }
    public static final class style {
        /**
        
            Base application theme, dependent on API level. This theme is replaced
            by AppBaseTheme from res/values-vXX/styles.xml on newer devices.
         
            Theme customizations available in newer API levels can go in
            res/values-vXX/styles.xml, while customizations related to
            backward-compatibility can go here.
         
        
            Application theme.
         
         */
        public static final int AppBaseTheme=0x7f0b0005;
        public static final int AppTheme=0x7f0b0006;
        /**  窗口显示动画 
         */
        public static final int mypopwindow_anim_style=0x7f0b0007;
    }
}
