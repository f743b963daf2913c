package com.pelnolio.iotconnect;

public final class R {

    public static final class anim {
        public static final int nav_default_enter_anim = 2130772012;
        public static final int nav_default_exit_anim = 2130772013;
        public static final int nav_default_pop_enter_anim = 2130772014;
        public static final int no_animation = 2130772016;
        public static final int slide_down = 2130772027;
        public static final int slide_up = 2130772033;
    }

    public static final class array {
        public static final int eula_paragraphs = 2130903041;
    }

    public static final class color {
        public static final int accent = 2131099673;
        public static final int background = 2131099680;
        public static final int checkboxTrackColorChecked = 2131099706;
        public static final int checkboxTrackColorUnChecked = 2131099707;
        public static final int graphChamberBarColor = 2131099764;
        public static final int graphChamberGoalColor = 2131099765;
        public static final int graphContainerColor = 2131099766;
        public static final int graphProbeBarColor = 2131099771;
        public static final int graphProbeGoalColor = 2131099772;
        public static final int graphScaleColor = 2131099773;
        public static final int graphSmokeBackgroundColor = 2131099774;
        public static final int graphSmokeText = 2131099775;
        public static final int linkColor = 2131099780;
        public static final int meatSelectedColor = 2131100354;
        public static final int meatTypeColor = 2131100356;
        public static final int pagerIndicatorSelected = 2131100417;
        public static final int primaryTextColor = 2131100420;
        public static final int probeBorderColor = 2131100430;
        public static final int probeBorderOverColor = 2131100431;
        public static final int probeBorderWarningColor = 2131100432;
        public static final int probeNormalBackground = 2131100433;
        public static final int probeNormalFooterBackground = 2131100434;
        public static final int probeNormalFooterText = 2131100435;
        public static final int probeNormalNumberText = 2131100436;
        public static final int probeNormalText = 2131100437;
        public static final int probeOverBackground = 2131100438;
        public static final int probeOverFooterBackground = 2131100439;
        public static final int probeOverFooterText = 2131100440;
        public static final int probeOverNumberText = 2131100441;
        public static final int probeOverText = 2131100442;
        public static final int probeWarningBackground = 2131100443;
        public static final int probeWarningFooterBackground = 2131100444;
        public static final int probeWarningFooterText = 2131100445;
        public static final int probeWarningNumberText = 2131100446;
        public static final int probeWarningText = 2131100447;
        public static final int secondaryTextColor = 2131100452;
        public static final int smokeDialHandleFill = 2131100458;
        public static final int smokeDialTrackBackground = 2131100459;
        public static final int smokeDialTrackFill = 2131100460;
        public static final int tempDialHandleFill = 2131100471;
        public static final int tempDialTrackBackground = 2131100472;
        public static final int tempDialTrackFill = 2131100473;
        public static final int textOnSecondary = 2131100475;
        public static final int topBarIcon = 2131100478;
        public static final int white = 2131100479;
    }

    public static final class dimen {
        public static final int defaultBarWidth = 2131165287;
        public static final int defaultSmokeBarHeight = 2131165288;
        public static final int graphFontSize = 2131165378;
        public static final int grillItemOptionsWidth = 2131165379;
        public static final int tempScaleWidth = 2131166059;
        public static final int timeSelectionWidth = 2131166060;
        public static final int timelineHeight = 2131166061;
        public static final int timerListOptionsWidth = 2131166062;
    }

    public static final class drawable {
        public static final int ble_active = 2131230884;
        public static final int circle_grey_fill = 2131230908;
        public static final int circle_red_fill = 2131230909;
        public static final int food_icon_beef = 2131231007;
        public static final int food_icon_chicken = 2131231009;
        public static final int food_icon_fish = 2131231011;
        public static final int food_icon_lamb = 2131231013;
        public static final int food_icon_pork = 2131231014;
        public static final int heartbeat_active = 2131231022;
        public static final int heartbeat_inactive = 2131231023;
        public static final int ic_bluetooth_connected = 2131231036;
        public static final int ic_bluetooth_connected_dark = 2131231037;
        public static final int ic_bluetooth_disconnected = 2131231038;
        public static final int ic_bluetooth_disconnected_dark = 2131231039;
        public static final int ic_chevron_left = 2131231052;
        public static final int ic_grill = 2131231079;
        public static final int ic_notification = 2131231101;
        public static final int ic_probes_locked = 2131231108;
        public static final int ic_probes_unlocked = 2131231109;
        public static final int ic_start_timer = 2131231119;
        public static final int ic_timer_delete_icon = 2131231124;
        public static final int ic_wifi_connected = 2131231131;
        public static final int ic_wifi_connected_dark = 2131231132;
        public static final int ic_wifi_disconnected = 2131231133;
        public static final int ic_wifi_disconnected_dark = 2131231134;
        public static final int procon_ww24_ble = 2131231246;
        public static final int procon_ww24_none = 2131231251;
        public static final int procon_ww24_wifi = 2131231252;
        public static final int procon_xxl_ble = 2131231254;
        public static final int procon_xxl_none = 2131231259;
        public static final int procon_xxl_wifi = 2131231260;
        public static final int ww24_connecting_animation = 2131231293;
        public static final int xxl_connecting_animation = 2131231294;
    }

    public static final class font {
        public static final int saira_black = 2131296257;
    }

    public static final class layout {
        public static final int about_updates = 2131558428;
        public static final int activity_dashboard = 2131558429;
        public static final int activity_setup_wifi = 2131558432;
        public static final int auth_connection_instructions = 2131558437;
        public static final int auth_layout = 2131558442;
        public static final int auth_login = 2131558443;
        public static final int auth_pin = 2131558444;
        public static final int auth_signup = 2131558445;
        public static final int auth_skip = 2131558446;
        public static final int chamber_graph_container = 2131558456;
        public static final int connecting_device = 2131558457;
        public static final int connection_ble_devices = 2131558460;
        public static final int connection_grill_name = 2131558462;
        public static final int connection_grill_wifi = 2131558463;
        public static final int connection_list_item_ble_device = 2131558465;
        public static final int connection_list_item_wifi_device = 2131558466;
        public static final int connection_networks = 2131558467;
        public static final int critical_info = 2131558472;
        public static final int dash_tester = 2131558474;
        public static final int dial = 2131558496;
        public static final int dialog_encrypted_file = 2131558498;
        public static final int dialog_red_overlay = 2131558499;
        public static final int edit_history_session_revised = 2131558502;
        public static final int empty_view = 2131558504;
        public static final int eula = 2131558505;
        public static final int eula_text_paragraph = 2131558506;
        public static final int fan_only_display = 2131558519;
        public static final int faq_list_item = 2131558521;
        public static final int fragment_faq = 2131558525;
        public static final int fragment_full_screen_menu = 2131558526;
        public static final int fragment_history = 2131558527;
        public static final int fragment_trouble_shoot_configuration = 2131558531;
        public static final int fragment_troubleshooting = 2131558532;
        public static final int gas_cook_display = 2131558534;
        public static final int grill_item = 2131558540;
        public static final int handle_kingsford_error = 2131558542;
        public static final int history_session_detail = 2131558543;
        public static final int history_session_item = 2131558544;
        public static final int history_sessions = 2131558545;
        public static final int history_share_session = 2131558546;
        public static final int item_meat_type = 2131558550;
        public static final int list_timers = 2131558552;
        public static final int login_options = 2131558554;
        public static final int main_dashboard = 2131558560;
        public static final int main_dashboard_bottom_sheet = 2131558561;
        public static final int main_devices = 2131558564;
        public static final int main_grill_temp = 2131558566;
        public static final int main_menu_item = 2131558568;
        public static final int main_probe_settings = 2131558569;
        public static final int main_settings = 2131558570;
        public static final int meat_assistant = 2131558586;
        public static final int meat_assistant_cuts = 2131558589;
        public static final int meat_assistant_select_probes = 2131558590;
        public static final int meat_cut_item = 2131558592;
        public static final int migrate_connect_new_system = 2131558596;
        public static final int migrate_select_wifi = 2131558600;
        public static final int migrate_send_wifi_credentials = 2131558601;
        public static final int migration_instructions = 2131558603;
        public static final int migration_manual = 2131558604;
        public static final int nav_bar = 2131558637;
        public static final int probe_graph_container = 2131558675;
        public static final int probe_graph_pager_item = 2131558676;
        public static final int probe_settings_item = 2131558678;
        public static final int remote_timer_item = 2131558680;
        public static final int remote_timers_active = 2131558681;
        public static final int remote_timers_collapsed = 2131558682;
        public static final int remote_timers_expanded = 2131558683;
        public static final int rename_device = 2131558684;
        public static final int run_migration = 2131558686;
        public static final int selected_page = 2131558690;
        public static final int set_esp = 2131558691;
        public static final int set_mcu = 2131558692;
        public static final int set_timer = 2131558693;
        public static final int settings_account = 2131558694;
        public static final int settings_account_edit = 2131558695;
        public static final int settings_back_bar = 2131558696;
        public static final int settings_change_email = 2131558697;
        public static final int settings_change_password = 2131558698;
        public static final int settings_connection = 2131558699;
        public static final int settings_device_management = 2131558701;
        public static final int settings_display_options = 2131558702;
        public static final int settings_installing_update = 2131558704;
        public static final int settings_software_updates = 2131558706;
        public static final int simple_list_item = 2131558707;
        public static final int tag_list_item = 2131558714;
        public static final int terms_and_conditions = 2131558716;
        public static final int test_activity = 2131558717;
        public static final int test_styles = 2131558720;
        public static final int timer_item = 2131558721;
        public static final int top_bar = 2131558722;
        public static final int troubleshoot_websocket = 2131558723;
        public static final int view_cc_tab = 2131558727;
        public static final int view_cc_tab_item = 2131558728;
        public static final int view_graph_options = 2131558732;
        public static final int view_graph_pager = 2131558733;
        public static final int view_loading_overlay = 2131558734;
        public static final int view_probe_detail_immutable = 2131558738;
        public static final int view_probe_pager_indicator = 2131558741;
        public static final int view_splash = 2131558744;
        public static final int view_timer = 2131558745;
        public static final int viewgen_migration_from_old = 2131558747;
    }

    public static final class raw {
        public static final int timer = 2131886084;
    }
}
