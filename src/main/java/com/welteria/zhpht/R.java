package com.welteria.zhpht;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int download=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int notify_icon=0x7f020002;
        public static final int push=0x7f020003;
        public static final int splash=0x7f020004;
    }
    public static final class id {
        public static final int bmapsView=0x7f080001;
        public static final int menu_settings=0x7f080002;
        public static final int tutorialView=0x7f080000;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int map=0x7f030001;
        public static final int splash=0x7f030002;
    }
    public static final class menu {
        public static final int activity_main=0x7f070000;
    }
    public static final class string {
        public static final int about=0x7f050003;
        public static final int app_name=0x7f050002;
        public static final int exit=0x7f050005;
        public static final int hello_world=0x7f050000;
        public static final int local_service_label=0x7f050007;
        public static final int menu_settings=0x7f050001;
        public static final int mqtt_host=0x7f050006;
        public static final int navigation=0x7f050004;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
    public static final class xml {
        public static final int config=0x7f040000;
    }
}
