package com.briladex.self.plugin;

public final class R {
    public static final class drawable {
        public static final int exitbtn01=0x7f020005;
        public static final int exitbtn02=0x7f020006;
        public static final int exitdialog_button_style=0x7f020007;
        public static final int ic_launcher3=0x7f020009;
    }
    public static final class id {
        public static final int btn_exit=0x7f06000d;
        public static final int btn_upload=0x7f06000e;
        public static final int iv_icon=0x7f060007;
        public static final int tv_desc=0x7f06000c;
        public static final int tv_name=0x7f060008;
        public static final int tv_show=0x7f06000b;
        public static final int tv_size=0x7f060009;
        public static final int tv_type=0x7f06000a;
    }
    public static final class layout {
    	public static final int exitdialog=0x7f030001;
    }
    public static final class string {
        public static final int app_name3=0x7f040014;
    }
    public static final class style {
    	public static final int exit_dialog_style = 0x7f050003;
    }
}
