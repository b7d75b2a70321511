package com.zenberel.speedtest;

public final class R {
    private R() {}

    public static final class anim {
        public static final int bounce = 2130771980;
        public static final int bounce_anim = 2130771981;
        public static final int fade_in = 2130771998;
        public static final int fade_out = 2130771999;
        public static final int slide_down = 2130772008;
        public static final int slide_up = 2130772009;

        private anim() {}
    }

    public static final class attr {
        public static final int duration = 2130903410;
        public static final int endRadius = 2130903427;
        public static final int rippleColor = 2130903931;
        public static final int rippleType = 2130903932;
        public static final int startRadius = 2130903996;
        public static final int strokeWidth = 2130904007;

        private attr() {}
    }

    public static final class color {
        public static final int black = 2131034157;
        public static final int colorActiveGaugeText = 2131034175;
        public static final int colorBackground = 2131034176;
        public static final int colorCircularProgressBarBackground = 2131034177;
        public static final int colorNotActiveGaugeText = 2131034178;
        public static final int colorTransparent = 2131034179;
        public static final int downloadColor = 2131034233;
        public static final int ic_launcher_background = 2131034240;
        public static final int link_color = 2131034241;
        public static final int main = 2131034560;
        public static final int mainAssent = 2131034561;
        public static final int onGoColor = 2131034720;
        public static final int otherAssent = 2131034721;
        public static final int purple_200 = 2131034730;
        public static final int purple_500 = 2131034731;
        public static final int purple_700 = 2131034732;
        public static final int rippleColor = 2131034735;
        public static final int teal_200 = 2131034748;
        public static final int teal_700 = 2131034749;
        public static final int uploadColor = 2131034755;
        public static final int white = 2131034756;

        private color() {}
    }

    public static final class drawable {
        public static final int app_intro_background_gradiant = 2131165272;
        public static final int bottom_sheet_background = 2131165275;
        public static final int button_bg = 2131165284;
        public static final int circle_edit_text = 2131165285;
        public static final int circle_img = 2131165286;
        public static final int circle_start_test = 2131165287;
        public static final int cursor_drawable = 2131165307;
        public static final int drawable_circle_dark_blue = 2131165313;
        public static final int drawable_circle_yellow = 2131165314;
        public static final int gauge_keyhole_18 = 2131165315;
        public static final int gauge_keyhole_19 = 2131165316;
        public static final int hand_sack = 2131165319;
        public static final int ic_baseline_arrow_back_24 = 2131165331;
        public static final int ic_baseline_auto_awesome_24 = 2131165332;
        public static final int ic_baseline_close_24 = 2131165333;
        public static final int ic_baseline_menu_24 = 2131165334;
        public static final int ic_download = 2131165336;
        public static final int ic_gauge_keyhole_window = 2131165337;
        public static final int ic_home = 2131165338;
        public static final int ic_jitter = 2131165339;
        public static final int ic_launcher_foreground = 2131165341;
        public static final int ic_location_on = 2131165342;
        public static final int ic_outline_surround_sound = 2131165350;
        public static final int ic_phone = 2131165351;
        public static final int ic_ping = 2131165352;
        public static final int ic_remove_ads = 2131165353;
        public static final int ic_result = 2131165354;
        public static final int ic_search = 2131165355;
        public static final int ic_settings = 2131165356;
        public static final int ic_share = 2131165357;
        public static final int ic_upload = 2131165358;
        public static final int ic_wifi = 2131165359;
        public static final int infinity_scroll_progress = 2131165360;
        public static final int intro_btn_bg = 2131165361;
        public static final int lock = 2131165362;
        public static final int logo = 2131165363;
        public static final int logo_inline = 2131165364;
        public static final int needle = 2131165394;
        public static final int on_connect = 2131165407;
        public static final int round_corner_line = 2131165408;
        public static final int round_edit_text = 2131165409;
        public static final int splash = 2131165410;

        private drawable() {}
    }

    public static final class font {
        public static final int dosis_bold = 2131230720;
        public static final int dosis_extra_bold = 2131230721;
        public static final int dosis_extra_light = 2131230722;
        public static final int dosis_light = 2131230723;
        public static final int dosis_medium = 2131230724;
        public static final int dosis_regular = 2131230725;
        public static final int dosis_semi_bold = 2131230726;

        private font() {}
    }

    public static final class id {
        public static final int activity_main = 2131296327;
        public static final int afterTestDiv = 2131296331;
        public static final int animationView = 2131296339;
        public static final int back_button = 2131296351;
        public static final int bannerAdsViewLayout = 2131296353;
        public static final int bottomBar = 2131296361;
        public static final int centerImage = 2131296383;
        public static final int changeServer = 2131296390;
        public static final int close_button = 2131296404;
        public static final int content = 2131296411;
        public static final int deviceModel = 2131296436;
        public static final int downloadSpeed = 2131296446;
        public static final int fill = 2131296475;
        public static final int fl_main = 2131296486;
        public static final int fragment_container = 2131296490;
        public static final int home_bottom_sheet_layout = 2131296512;
        public static final int imageViewNeedle = 2131296522;
        public static final int item0 = 2131296530;
        public static final int item1 = 2131296531;
        public static final int item2 = 2131296532;
        public static final int iv_indicator = 2131296536;
        public static final int jitterMS = 2131296537;
        public static final int linearLayout = 2131296550;
        public static final int ll_btn = 2131296553;
        public static final int mainMeeterDiv = 2131296556;
        public static final int my_cpb = 2131296616;
        public static final int my_cpb_shadow_hide = 2131296617;
        public static final int nativeAdsViewLayout = 2131296618;
        public static final int noDataFound = 2131296632;
        public static final int pingMS = 2131296659;
        public static final int popup_parent_div = 2131296660;
        public static final int progressBarCircle = 2131296663;
        public static final int relativeLayoutGaugeCurrentDb = 2131296670;
        public static final int resultDateTime = 2131296672;
        public static final int resultDownSpeed = 2131296673;
        public static final int resultUpSpeed = 2131296674;
        public static final int resultsList = 2131296675;
        public static final int round_corner_view = 2131296683;
        public static final int rv_meter = 2131296686;
        public static final int sendReviewFive = 2131296710;
        public static final int sendReviewFour = 2131296711;
        public static final int sendReviewOne = 2131296712;
        public static final int sendReviewThree = 2131296713;
        public static final int sendReviewTwo = 2131296714;
        public static final int serverLocation = 2131296715;
        public static final int serverName = 2131296716;
        public static final int serverSearch = 2131296717;
        public static final int server_item_div = 2131296718;
        public static final int serversList = 2131296719;
        public static final int share_button = 2131296720;
        public static final int simVendorName = 2131296727;
        public static final int speedMeter = 2131296743;
        public static final int stroke = 2131296763;
        public static final int submitRequest = 2131296766;
        public static final int textView0CPB = 2131296795;
        public static final int textView100CPB = 2131296796;
        public static final int textView120CPB = 2131296797;
        public static final int textView20CPB = 2131296798;
        public static final int textView30CPB = 2131296799;
        public static final int textView50CPB = 2131296800;
        public static final int textView60CPB = 2131296801;
        public static final int textView70CPB = 2131296802;
        public static final int textView90CPB = 2131296803;
        public static final int textViewCurrentDbCPB = 2131296804;
        public static final int tv_btn_text = 2131296832;
        public static final int tv_network_name = 2131296833;
        public static final int tv_test_again = 2131296834;
        public static final int uploadSpeed = 2131296839;
        public static final int userMail = 2131296841;
        public static final int userName = 2131296842;
        public static final int vid = 2131296844;
        public static final int vp_intro = 2131296853;

        private id() {}
    }

    public static final class layout {
        public static final int activity_dashboard = 2131492892;
        public static final int activity_intro_page = 2131492893;
        public static final int activity_splash = 2131492894;
        public static final int anim_pop_up = 2131492895;
        public static final int fragment_home = 2131492918;
        public static final int fragment_result = 2131492919;
        public static final int fragment_server_list = 2131492920;
        public static final int fragment_setting = 2131492921;
        public static final int home_bottom_sheet = 2131492922;
        public static final int intro_screen_one = 2131492923;
        public static final int intro_screen_three = 2131492924;
        public static final int intro_screen_two = 2131492925;
        public static final int popup_send_review = 2131492989;
        public static final int result_list_single_item = 2131492990;
        public static final int server_list_single_item = 2131492995;

        private layout() {}
    }

    public static final class menu {
        public static final int menu_dashboard = 2131558402;

        private menu() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_foreground = 2131623937;
        public static final int ic_launcher_round = 2131623938;

        private mipmap() {}
    }

    public static final class raw {
        public static final int email_send = 2131755008;
        public static final int splash_vid = 2131755009;

        private raw() {}
    }

    public static final class string {
        public static final int ads = 2131820571;
        public static final int app_name = 2131820578;
        public static final int as_expected = 2131820580;
        public static final int by_zenberel = 2131820583;
        public static final int change_server = 2131820584;
        public static final int con = 2131820608;
        public static final int connecting = 2131820609;
        public static final int date = 2131820610;
        public static final int defaultText = 2131820611;
        public static final int done = 2131820612;
        public static final int download_mbps = 2131820613;
        public static final int email = 2131820615;
        public static final int fifteen = 2131820620;
        public static final int five = 2131820621;
        public static final int forty_five = 2131820622;
        public static final int four = 2131820623;
        public static final int go = 2131820624;
        public static final int hello_blank_fragment = 2131820625;
        public static final int home = 2131820627;
        public static final int hundred_five = 2131820628;
        public static final int hundred_twenty = 2131820629;
        public static final int intro_two_desc = 2131820631;
        public static final int jitter = 2131820633;
        public static final int location_permission = 2131820635;
        public static final int location_permission_desc = 2131820636;
        public static final int mainColor = 2131820652;
        public static final int mbps = 2131820673;
        public static final int much_better = 2131820710;
        public static final int much_worse = 2131820711;
        public static final int name = 2131820712;
        public static final int next = 2131820715;
        public static final int ninety = 2131820716;
        public static final int no_test_results_saved = 2131820717;
        public static final int one = 2131820725;
        public static final int phone_permission = 2131820731;
        public static final int phone_permission_desc = 2131820732;
        public static final int ping = 2131820733;
        public static final int pp_desc = 2131820734;
        public static final int privacy_desc = 2131820735;
        public static final int privacy_notice = 2131820736;
        public static final int remove_ads = 2131820737;
        public static final int report_successfully = 2131820738;
        public static final int report_text = 2131820739;
        public static final int results = 2131820740;
        public static final int select_automatically = 2131820749;
        public static final int settings = 2131820750;
        public static final int seventy_five = 2131820751;
        public static final int sixty = 2131820752;
        public static final int speedTest = 2131820753;
        public static final int speedtest_accuracy = 2131820754;
        public static final int submit_request = 2131820756;
        public static final int test_again = 2131820757;
        public static final int test_results = 2131820758;
        public static final int thirty = 2131820759;
        public static final int three = 2131820760;
        public static final int two = 2131820761;
        public static final int type = 2131820762;
        public static final int upload_mbps = 2131820763;
        public static final int user_experience = 2131820764;
        public static final int welcome_des = 2131820765;
        public static final int welcome_text = 2131820766;
        public static final int your_email = 2131820767;
        public static final int your_name = 2131820768;
        public static final int zero = 2131820769;
        public static final int zero_val = 2131820770;

        private string() {}
    }

    public static final class style {
        public static final int CustomDialogAnimation = 2131886359;
        public static final int PauseDialogAnimation = 2131886380;
        public static final int Theme_SpeedTest = 2131886700;
        public static final int textDescription = 2131887149;
        public static final int textHeadings = 2131887150;

        private style() {}
    }

    public static final class styleable {
        public static final int RipplePulseLayout_duration = 0;
        public static final int RipplePulseLayout_endRadius = 1;
        public static final int RipplePulseLayout_rippleColor = 2;
        public static final int RipplePulseLayout_rippleType = 3;
        public static final int RipplePulseLayout_startRadius = 4;
        public static final int RipplePulseLayout_strokeWidth = 5;
        public static final int[] RipplePulseLayout = new int[]{2130903410, 2130903427, 2130903931, 2130903932, 2130903996, 2130904007};

        private styleable() {}
    }
}
