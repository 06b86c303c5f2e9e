package com.evvoro.autoalert;

public final class R {
    private R() {}

    public static final class color {
        public static int black = 2131034145;
        public static int white = 2131035068;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165352;
        public static int ic_launcher_foreground = 2131165353;
        public static int woo_my_loog_background = 2131165439;

        private drawable() {}
    }

    public static final class id {
        public static int appPinInput = 2131230804;
        public static int bottom_navigation = 2131230824;
        public static int btnFixPermissions = 2131230829;
        public static int btnResetStats = 2131230830;
        public static int btnSaveSettings = 2131230831;
        public static int checkAccessibility = 2131230845;
        public static int checkBattery = 2131230846;
        public static int checkCall = 2131230847;
        public static int checkSms = 2131230848;
        public static int dialCountText = 2131230888;
        public static int editAccountNumber = 2131230911;
        public static int editPinNumber = 2131230912;
        public static int editPinNumber1 = 2131230913;
        public static int editServiceCode = 2131230914;
        public static int editSmsSender = 2131230915;
        public static int fragment_container = 2131230942;
        public static int messagesRecyclerView = 2131231018;
        public static int nav_messages = 2131231051;
        public static int nav_settings = 2131231052;
        public static int nav_work = 2131231053;
        public static int serviceSwitch = 2131231150;
        public static int statusText = 2131231185;
        public static int totalAmountText = 2131231231;
        public static int tvAndroidId = 2131231244;
        public static int tvExpiryStatus = 2131231245;
        public static int tvWhatsapp = 2131231246;
        public static int txtBody = 2131231247;
        public static int txtSender = 2131231248;
        public static int txtSenderName = 2131231249;
        public static int txtTime = 2131231250;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int fragment_messages = 2131427373;
        public static int fragment_settings = 2131427374;
        public static int fragment_work = 2131427375;
        public static int item_message = 2131427378;
        public static int item_sender_folder = 2131427379;

        private layout() {}
    }

    public static final class menu {
        public static int bottom_menu = 2131558400;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
        public static int woo_my_loog = 2131623939;
        public static int woo_my_loog_foreground = 2131623940;
        public static int woo_my_loog_round = 2131623941;

        private mipmap() {}
    }

    public static final class raw {
        public static int digniin = 2131755008;

        private raw() {}
    }

    public static final class string {
        public static int accessibility_description = 2131820571;
        public static int app_name = 2131820573;
        public static int gcm_defaultSenderId = 2131820614;
        public static int google_api_key = 2131820615;
        public static int google_app_id = 2131820616;
        public static int google_crash_reporting_api_key = 2131820617;
        public static int google_storage_bucket = 2131820618;
        public static int project_id = 2131820734;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_Evvoro = 2131886199;
        public static int Theme_Evvoro = 2131886777;

        private style() {}
    }

    public static final class xml {
        public static int accessibility_service_config = 2132017152;
        public static int backup_rules = 2132017153;
        public static int data_extraction_rules = 2132017154;

        private xml() {}
    }
}
