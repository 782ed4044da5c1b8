package com.ixtavan.maodou.enlightenmentcourse;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int mdcolor_300 = 0x7f030000;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 0x7f060077;
        public static final int blue_300 = 0x7f06007c;
        public static final int blue_grey_300 = 0x7f06007f;
        public static final int brown_300 = 0x7f060086;
        public static final int colorAccent = 0x7f06008d;
        public static final int colorPrimary = 0x7f06008e;
        public static final int colorPrimaryDark = 0x7f06008f;
        public static final int color_B04F21 = 0x7f0600d9;
        public static final int color_FEF9F4 = 0x7f06010b;
        public static final int cyan_300 = 0x7f060135;
        public static final int dark_icon = 0x7f060136;
        public static final int deep_orange_300 = 0x7f060137;
        public static final int deep_purple_300 = 0x7f060138;
        public static final int dialog_background = 0x7f06015f;
        public static final int green_300 = 0x7f06016b;
        public static final int grey_300 = 0x7f06016f;
        public static final int grey_400 = 0x7f060170;
        public static final int immersive_background = 0x7f060178;
        public static final int indigo_300 = 0x7f060179;
        public static final int light_blue_300 = 0x7f06017a;
        public static final int light_green_300 = 0x7f06017b;
        public static final int lime_300 = 0x7f06017c;
        public static final int orange_300 = 0x7f06038b;
        public static final int pink_300 = 0x7f0603da;
        public static final int purple_200 = 0x7f0603e3;
        public static final int purple_300 = 0x7f0603e4;
        public static final int purple_500 = 0x7f0603e5;
        public static final int purple_700 = 0x7f0603e6;
        public static final int red_300 = 0x7f0603e9;
        public static final int teal_200 = 0x7f060400;
        public static final int teal_300 = 0x7f060401;
        public static final int teal_700 = 0x7f060402;
        public static final int white = 0x7f060421;
        public static final int white_87 = 0x7f060422;
        public static final int yellow_300 = 0x7f060423;

        private color() {
        }
    }

    public static final class dimen {
        public static final int design_tab_text_size = 0x7f070171;
        public static final int dp_24 = 0x7f070218;
        public static final int dp_26 = 0x7f07022e;
        public static final int dp_35 = 0x7f070293;
        public static final int dp_43 = 0x7f0702ae;
        public static final int dp_58 = 0x7f0702c2;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int dialog_video_start_btn = 0x7f0800fc;
        public static final int dialog_video_sure_btn_bg = 0x7f0800fd;
        public static final int discovery = 0x7f0800fe;
        public static final int discovery_default = 0x7f0800ff;
        public static final int discovery_selector = 0x7f080100;
        public static final int extern = 0x7f080107;
        public static final int extern_default = 0x7f080108;
        public static final int extern_selector = 0x7f080109;
        public static final int first_title_bg = 0x7f08011e;
        public static final int first_title_bg_blue = 0x7f08011f;
        public static final int first_title_bg_green = 0x7f080120;
        public static final int first_title_bg_purple = 0x7f080121;
        public static final int guide_step_one = 0x7f080123;
        public static final int guide_step_three = 0x7f080124;
        public static final int guide_step_two = 0x7f080125;
        public static final int head_bg = 0x7f080126;
        public static final int home_icon = 0x7f080127;
        public static final int home_icon_default = 0x7f080128;
        public static final int home_small_icon = 0x7f080129;
        public static final int home_title_icon = 0x7f08012a;
        public static final int ic_launcher_background = 0x7f08013c;
        public static final int learn = 0x7f080171;
        public static final int learn_default = 0x7f080172;
        public static final int learn_selector = 0x7f080174;
        public static final int level_info_bg = 0x7f08017f;
        public static final int level_info_bg_icon = 0x7f080180;
        public static final int mark = 0x7f0801a1;
        public static final int mark_default = 0x7f0801a2;
        public static final int mark_selector = 0x7f0801a3;
        public static final int me = 0x7f0801ae;
        public static final int me_default = 0x7f0801af;
        public static final int me_defualt = 0x7f0801b0;
        public static final int me_selector = 0x7f0801b1;
        public static final int menu_item_tv_selector = 0x7f0801b2;
        public static final int poem_course_level_bg = 0x7f080201;
        public static final int right_arrow_white = 0x7f080206;
        public static final int route_dialog_long_middle_btn = 0x7f08020c;
        public static final int splash_bg = 0x7f080259;
        public static final int splash_icon = 0x7f08025a;
        public static final int splash_logo = 0x7f08025b;
        public static final int sure_permission_btn = 0x7f08025c;
        public static final int tab_indicatorbar = 0x7f08025d;
        public static final int title_viewpager_indicatorbar = 0x7f080265;
        public static final int verification_bg_poem = 0x7f08028b;
        public static final int verification_number_bg_poem = 0x7f08028c;
        public static final int verification_number_error_bg_poem = 0x7f08028d;
        public static final int verification_number_right_bg_poem = 0x7f08028e;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bottomLottie = 0x7f0900a5;
        public static final int bottomTv = 0x7f0900a6;
        public static final int bottom_navigation = 0x7f0900aa;
        public static final int btn1 = 0x7f0900b8;
        public static final int btn2 = 0x7f0900b9;
        public static final int btn3 = 0x7f0900ba;
        public static final int btn4 = 0x7f0900bb;
        public static final int btn5 = 0x7f0900bc;
        public static final int btn6 = 0x7f0900bd;
        public static final int btn7 = 0x7f0900be;
        public static final int btn8 = 0x7f0900bf;
        public static final int btn9 = 0x7f0900c0;
        public static final int closeBtn = 0x7f0900e4;
        public static final int closeImgBtn = 0x7f0900e5;
        public static final int cocosWebView = 0x7f0900e8;
        public static final int commonBack = 0x7f0900eb;
        public static final int commonVideoPlayer = 0x7f0900ed;
        public static final int commonWebView = 0x7f0900ee;
        public static final int commonWebViewRootLayout = 0x7f0900ef;
        public static final int containerLayout = 0x7f0900f6;
        public static final int dialogImg = 0x7f09011e;
        public static final int dialogLongItemImg = 0x7f09011f;
        public static final int dialogLongOpenBtn = 0x7f090120;
        public static final int dialogLottieView = 0x7f090121;
        public static final int dialogPlayer = 0x7f090122;
        public static final int dialogRecyclerView = 0x7f090123;
        public static final int divider = 0x7f09012d;
        public static final int downloadProgressLayoutInclude = 0x7f090137;
        public static final int goBackBtn = 0x7f090189;
        public static final int homeTitle = 0x7f090199;
        public static final int homeTitleLayout = 0x7f09019a;
        public static final int homeTitleLittle = 0x7f09019b;
        public static final int levelPagerItemRootLayout = 0x7f0901e0;
        public static final int levelSubContent = 0x7f0901e1;
        public static final int levelSubTitle = 0x7f0901e2;
        public static final int levelTabImg = 0x7f0901e3;
        public static final int levelTabLayout = 0x7f0901e4;
        public static final int levelTabTv = 0x7f0901e5;
        public static final int levelTitle = 0x7f0901e6;
        public static final int levelViewPager = 0x7f0901e7;
        public static final int levelViewPagerItem = 0x7f0901e8;
        public static final int menu_discovery = 0x7f09022b;
        public static final int menu_extern = 0x7f09022c;
        public static final int menu_home = 0x7f09022d;
        public static final int menu_learn = 0x7f09022e;
        public static final int menu_mark = 0x7f090230;
        public static final int menu_me = 0x7f090231;
        public static final int menu_think = 0x7f090232;
        public static final int nav_camera = 0x7f09025a;
        public static final int nav_gallery = 0x7f09025b;
        public static final int nav_manage = 0x7f09025c;
        public static final int nav_slideshow = 0x7f09025d;
        public static final int nextBtn = 0x7f09026b;
        public static final int prefixTextView = 0x7f0902ae;
        public static final int questionTextView = 0x7f0902c0;
        public static final int questionWebView = 0x7f0902c1;
        public static final int reStartBtn = 0x7f0902ce;
        public static final int requestLayoutRoot = 0x7f0902d3;
        public static final int requestPermissionContent = 0x7f0902d4;
        public static final int requestPermissionTitle = 0x7f0902d5;
        public static final int resDownloadProgressLayoutInclude = 0x7f0902d6;
        public static final int routeRootView = 0x7f0902ed;
        public static final int scene_container = 0x7f0902f5;
        public static final int scene_root = 0x7f0902f9;
        public static final int splashIcon = 0x7f09035c;
        public static final int splashLayout = 0x7f09035d;
        public static final int splashLogo = 0x7f09035e;
        public static final int sureButton = 0x7f090380;
        public static final int sureButtonBg = 0x7f090381;
        public static final int sureConstraintLayout = 0x7f090382;
        public static final int surePermissionBtn = 0x7f090383;
        public static final int tabItemTextView = 0x7f090387;
        public static final int tabRootView = 0x7f090389;
        public static final int tablayout = 0x7f09038a;
        public static final int testView = 0x7f09039c;
        public static final int titleBarGroup = 0x7f0903bb;
        public static final int titleTextView = 0x7f0903be;
        public static final int toolbar = 0x7f0903c1;
        public static final int viewPagerItemWebview = 0x7f090417;
        public static final int viewPagerTitleBg = 0x7f090418;
        public static final int vp = 0x7f090424;
        public static final int webTitle = 0x7f090425;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_cocos_question = 0x7f0c001d;
        public static final int activity_landscape_cocos_webview = 0x7f0c0020;
        public static final int activity_level = 0x7f0c0021;
        public static final int activity_main = 0x7f0c0025;
        public static final int activity_permission = 0x7f0c0029;
        public static final int activity_splash = 0x7f0c002e;
        public static final int bottom_navigation_item_layout = 0x7f0c005a;
        public static final int common_video_player = 0x7f0c0060;
        public static final int common_webview_activity = 0x7f0c0061;
        public static final int fragment_img_dialog = 0x7f0c007a;
        public static final int home_tab_item = 0x7f0c007e;
        public static final int item_dialog_long_image_type = 0x7f0c0081;
        public static final int level_pager_item = 0x7f0c008f;
        public static final int level_tab_item = 0x7f0c0090;
        public static final int maodou_scene_bottom_navigation_view_layout = 0x7f0c0098;
        public static final int nav_header = 0x7f0c00c7;
        public static final int parent_scene_viewpager = 0x7f0c00d7;
        public static final int request_permission_layout = 0x7f0c00db;
        public static final int viewpager_item_webview = 0x7f0c00f3;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_menu_1_4 = 0x7f0e0000;
        public static final int bottom_menu_a = 0x7f0e0001;
        public static final int bottom_menu_a_b = 0x7f0e0002;
        public static final int bottom_menu_a_b_c = 0x7f0e0003;
        public static final int bottom_menu_a_c = 0x7f0e0004;
        public static final int bottom_menu_b = 0x7f0e0005;
        public static final int bottom_menu_b_c = 0x7f0e0006;
        public static final int bottom_menu_c = 0x7f0e0007;
        public static final int bottom_menu_none = 0x7f0e0008;
        public static final int bottom_nav_items = 0x7f0e0009;
        public static final int bottom_nav_think_items_three = 0x7f0e000a;
        public static final int bottom_nav_think_tiems_four = 0x7f0e000b;
        public static final int drawer_view = 0x7f0e000c;
        public static final int empty_menu = 0x7f0e000d;
        public static final int menu_single = 0x7f0e000e;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0f0001;
        public static final int ic_launcher_foreground = 0x7f0f0002;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 0x7f1200ca;
        public static final int growingio_project_id = 0x7f120140;
        public static final int growingio_url_scheme = 0x7f120141;
        public static final int level_subcontent = 0x7f12016c;
        public static final int level_subtitle = 0x7f12016d;
        public static final int level_title = 0x7f12016f;
        public static final int pager_title = 0x7f1201f9;
        public static final int pager_title_discovery = 0x7f1201fa;
        public static final int request_permission_content_audio = 0x7f1202de;
        public static final int request_permission_title = 0x7f1202df;

        private string() {
        }
    }

    public static final class style {
        public static final int Theme_MaodouLoveIdiom = 0x7f13023b;
        public static final int Theme_MaodouNoTransition = 0x7f13023c;
        public static final int VerificationPoemButtonStyle = 0x7f1302f8;
        public static final int bottom_navigation_style = 0x7f130474;
        public static final int myTabLayout = 0x7f13047b;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 0x7f150000;
        public static final int data_extraction_rules = 0x7f150001;
        public static final int file_paths = 0x7f150002;
        public static final int network_security_config = 0x7f150006;

        private xml() {
        }
    }
}
