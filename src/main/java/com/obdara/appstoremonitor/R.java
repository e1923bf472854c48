package com.obdara.appstoremonitor;

public final class R {
    private R() {}
    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        private mipmap() {}
    }
    public static final class string {
        public static final int app_name = 2131689500;
        private string() {}
    }
    public static final class style {
        public static final int Theme_AppStoreMonitor = 2131755553;
        private style() {}
    }
    public static final class drawable {
        public static final int bg_primary      = 2131165311;
        public static final int bg_outline      = 2131165310;
        public static final int bg_input        = 2131165309;
        public static final int bg_section      = 2131165312;
        public static final int bg_card         = 2131165305;
        public static final int bg_card_border  = 2131165306;
        public static final int bg_icon_circle  = 2131165308;
        public static final int ic_doc          = 2131165329;
        public static final int ic_upload       = 2131165341;
        public static final int ic_home         = 2131165330;
        public static final int ic_settings     = 2131165340;
        public static final int qr_wechat       = 2131165413;
        public static final int bg_gradient     = 2131165307;
        private drawable() {}
    }
    public static final class id {
        public static final int nav_icon        = 2131230989;
        public static final int nav_text        = 2131230990;
        private id() {}
    }

    public static final class xml {
        public static final int network_security_config = 2131886080;
        private xml() {}
    }
}
