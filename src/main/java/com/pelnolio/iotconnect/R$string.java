package com.pelnolio.iotconnect;

/**
 * Each constant is an Android resource id for one string; pass it to getString or a view rather
 * than using the number. Values must stay identical to the ids in the packaged resource table, or
 * lookups return the wrong text or throw Resources.NotFoundException.
 */
public abstract class R$string {
    /**
     * The ids share one high prefix and grow with the name order, so ids listed together stay
     * sorted; gaps mean ids used by strings not listed in this class.
     */
    public static final int alarm_title = 2131951649;
    public static final int alert_goal_setting = 2131951652;
    public static final int battery_optimization_exempt_title = 2131951666;
    public static final int beef = 2131951667;
    public static final int brat_sausage = 2131951680;
    public static final int brisket = 2131951681;
    public static final int camp_chef = 2131951689;
    public static final int celsius_symbol = 2131951692;
    /**
     * Strings named format or details are format patterns; callers must supply arguments matching
     * their placeholders, or formatting throws at runtime.
     */
    public static final int chamber_details_format = 2131951696;
    public static final int channel_grill_notifications = 2131951699;
    public static final int channel_timer = 2131951700;
    public static final int channel_timer_alarm = 2131951701;
    public static final int default_grill_name = 2131951729;
    public static final int default_grill_name_prefix = 2131951730;
    public static final int default_probe_name = 2131951731;
    public static final int delete = 2131951733;
    public static final int description_grill_notification = 2131951745;
    public static final int description_timer_channel = 2131951755;
    public static final int description_timer_channel_alarm = 2131951756;
    public static final int do_not_show_again = 2131951764;
    public static final int enter_first_name = 2131951771;
    public static final int enter_last_name = 2131951772;
    /**
     * The message names an allowed range of zero to five; the check that enforces it lives with
     * the input that shows it.
     */
    public static final int enter_zero_to_five = 2131951773;
    public static final int error_accepting_terms = 2131951775;
    public static final int error_auth = 2131951776;
    public static final int error_check_network = 2131951782;
    public static final int error_connecting_device_to_server = 2131951783;
    public static final int error_delete_session = 2131951789;
    public static final int error_device_unavailable = 2131951790;
    public static final int error_editing_session = 2131951794;
    public static final int error_generic = 2131951801;
    public static final int error_getting_grill_details = 2131951802;
    public static final int error_getting_session = 2131951803;
    public static final int error_grill_name_empty = 2131951806;
    public static final int error_grill_not_in_standby = 2131951807;
    public static final int error_incorrect_pairing_pin = 2131951809;
    public static final int error_incorrect_pin = 2131951810;
    public static final int error_logout = 2131951820;
    public static final int error_naming_grill = 2131951821;
    public static final int error_no_grill_selected = 2131951822;
    public static final int error_not_authenticated = 2131951823;
    public static final int error_pellets_low = 2131951828;
    public static final int error_removing_device = 2131951831;
    public static final int error_scanning = 2131951834;
    public static final int error_starting_updating = 2131951837;
    public static final int error_unknown = 2131951838;
    public static final int error_unknown_ble_connect_failed = 2131951839;
    public static final int error_updating_email = 2131951841;
    public static final int error_updating_grill = 2131951842;
    public static final int error_updating_probes = 2131951843;
    public static final int error_wifi_credentials = 2131951845;
    public static final int error_wifi_incorrect_credentials = 2131951846;
    public static final int error_wifi_scanning = 2131951849;
    /**
     * The two unit symbols are picked by the display-units setting, which label_display_celsius
     * names.
     */
    public static final int fahrenheit_symbol = 2131951913;
    public static final int fan_only_cook_settings = 2131951917;
    public static final int fish = 2131951922;
    /**
     * Pager format strings take the grill or probe values as arguments, so changing the
     * placeholders means changing every caller that formats them.
     */
    public static final int format_pager_grill_temp = 2131951927;
    public static final int format_pager_probe_details = 2131951928;
    public static final int four = 2131951929;
    public static final int gas_cook_settings = 2131951930;
    public static final int grill_connection_required = 2131951942;
    public static final int grill_not_running = 2131951945;
    public static final int ground = 2131951949;
    public static final int ground_slash_sausage = 2131951951;
    public static final int ham = 2131951952;
    public static final int high_smoke_abbreviation = 2131951959;
    public static final int inactive = 2131951972;
    public static final int invalid_email = 2131951973;
    public static final int label_account = 2131951978;
    public static final int label_add_timer = 2131951985;
    public static final int label_alert = 2131951986;
    public static final int label_allow = 2131951989;
    public static final int label_authenticated = 2131951993;
    public static final int label_back = 2131951996;
    public static final int label_ble = 2131951997;
    public static final int label_camp_chef = 2131952001;
    public static final int label_cancel = 2131952002;
    public static final int label_cancel_search = 2131952003;
    public static final int label_chamber_goal = 2131952007;
    public static final int label_choose_a_network = 2131952011;
    public static final int label_confirm = 2131952015;
    public static final int label_confirm_change = 2131952016;
    public static final int label_connected = 2131952022;
    public static final int label_connection = 2131952026;
    public static final int label_deny = 2131952038;
    public static final int label_device_management = 2131952040;
    public static final int label_device_names = 2131952041;
    public static final int label_device_s = 2131952042;
    public static final int label_disconnected = 2131952046;
    public static final int label_display_celsius = 2131952047;
    public static final int label_display_options = 2131952048;
    public static final int label_edit = 2131952052;
    public static final int label_end_graph = 2131952057;
    public static final int label_error = 2131952059;
    public static final int label_error_reconnecting = 2131952061;
    public static final int label_fan = 2131952067;
    public static final int label_fan_speed = 2131952070;
    public static final int label_feed = 2131952072;
    public static final int label_flame_error = 2131952077;
    public static final int label_goal_temp = 2131952082;
    public static final int label_graph = 2131952083;
    public static final int label_grill_not_connected_to_network = 2131952088;
    public static final int label_guest = 2131952090;
    public static final int label_guest_initials = 2131952091;
    public static final int label_high = 2131952094;
    public static final int label_high_smoke_preset = 2131952095;
    public static final int label_ignore_warning = 2131952098;
    public static final int label_learn_more = 2131952104;
    public static final int label_loading = 2131952107;
    public static final int label_login = 2131952108;
    public static final int label_logout = 2131952111;
    public static final int label_low_smoke_preset = 2131952113;
    public static final int label_migration = 2131952118;
    public static final int label_network_connected = 2131952124;
    public static final int label_off = 2131952137;
    public static final int label_ok = 2131952138;
    public static final int label_options = 2131952140;
    public static final int label_over_temp = 2131952141;
    public static final int label_page_indicator = 2131952142;
    public static final int label_probe = 2131952154;
    public static final int label_search_device = 2131952173;
    public static final int label_sensor_failure = 2131952179;
    public static final int label_set_fan_speed = 2131952182;
    public static final int label_set_high_temp = 2131952185;
    public static final int label_set_smoke = 2131952187;
    public static final int label_set_temp = 2131952188;
    public static final int label_settings = 2131952193;
    public static final int label_shutdown = 2131952202;
    public static final int label_smoke = 2131952211;
    public static final int label_standby = 2131952214;
    public static final int label_start = 2131952216;
    public static final int label_start_graph = 2131952217;
    public static final int label_startup = 2131952219;
    public static final int label_system_updates = 2131952226;
    public static final int label_temp = 2131952227;
    public static final int label_temperature = 2131952230;
    public static final int label_temperature_plus_smoke = 2131952231;
    public static final int label_troubleshooting = 2131952241;
    public static final int label_unauthenticated = 2131952243;
    public static final int label_update = 2131952245;
    public static final int label_warning = 2131952260;
    public static final int lamb = 2131952268;
    public static final int lamb_chop_steak = 2131952269;
    public static final int large_title = 2131952270;
    public static final int link_affiliated_brands = 2131952272;
    /**
     * The link_ ids hold text for links; opening them needs a browser, and no_browser_found covers
     * the case where none is present.
     */
    public static final int link_eula = 2131952273;
    public static final int link_privacy_policy = 2131952274;
    public static final int link_terms = 2131952276;
    public static final int loading_device_firmware = 2131952278;
    public static final int low_smoke_abbreviation = 2131952281;
    public static final int medium = 2131952324;
    public static final int medium_rare = 2131952325;
    public static final int medium_well = 2131952326;
    public static final int message_delete_account = 2131952327;
    public static final int migration_status_sending_password = 2131952341;
    public static final int migration_status_sending_ssid = 2131952342;
    public static final int networks_information = 2131952422;
    public static final int no_browser_found = 2131952425;
    public static final int no_connection = 2131952426;
    public static final int no_user_id = 2131952429;
    public static final int notification_permission_rejected = 2131952432;
    public static final int one = 2131952435;
    public static final int optimization_exempt_message = 2131952436;
    public static final int pellet_cook_settings = 2131952445;
    public static final int please_update_grill = 2131952448;
    public static final int pork = 2131952451;
    public static final int pork_chops = 2131952452;
    public static final int pork_loin = 2131952453;
    public static final int pork_shoulder = 2131952454;
    public static final int poultry = 2131952455;
    /**
     * The four probe default names go with probes one to four; keep the numbering in line with
     * one, two, three and four.
     */
    public static final int probe_four_default_name = 2131952464;
    public static final int probe_not_active = 2131952466;
    public static final int probe_one_default_name = 2131952468;
    public static final int probe_three_default_name = 2131952471;
    public static final int probe_two_default_name = 2131952474;
    public static final int rare = 2131952478;
    public static final int resend_success = 2131952482;
    public static final int retrieving_connected_network = 2131952483;
    public static final int rib_roast = 2131952484;
    public static final int roast = 2131952485;
    public static final int small_title = 2131952504;
    /**
     * smokeNullOrInactive and tempNullOrInactive keep their mixed-case names, so references must
     * use exactly this spelling.
     */
    public static final int smokeNullOrInactive = 2131952505;
    public static final int steak = 2131952516;
    public static final int tempNullOrInactive = 2131952520;
    public static final int test_alert_dialog = 2131952526;
    public static final int test_sheet = 2131952527;
    public static final int text_attempting_to_repair_bond = 2131952531;
    public static final int text_beta_please_update_controller = 2131952534;
    public static final int text_ble_connect_permission_required = 2131952538;
    public static final int text_ble_permission_required = 2131952540;
    public static final int text_confirm_logout = 2131952550;
    public static final int text_delete_account_failed = 2131952557;
    public static final int text_device_not_connected = 2131952560;
    public static final int text_dialog_confirm_chamber_goal = 2131952563;
    public static final int text_dialog_confirm_fan_only = 2131952564;
    public static final int text_dialog_confirm_fan_speed = 2131952565;
    public static final int text_dialog_confirm_high_temp = 2131952567;
    public static final int text_dialog_confirm_smoke = 2131952568;
    public static final int text_dialog_confirm_temperature = 2131952569;
    public static final int text_dialog_confirm_temperature_and_smoke = 2131952570;
    public static final int text_dialog_confirm_temperature_high_smoke = 2131952571;
    public static final int text_dialog_confirm_temperature_low_smoke = 2131952573;
    public static final int text_error_adding_grill_to_account = 2131952576;
    public static final int text_error_connecting_to_grill = 2131952580;
    public static final int text_error_finalizing_migration = 2131952582;
    public static final int text_error_loading_firmware_version = 2131952584;
    public static final int text_error_loading_user = 2131952586;
    public static final int text_error_sending_shutdown = 2131952587;
    public static final int text_error_session_updates = 2131952588;
    public static final int text_error_update_failed = 2131952589;
    public static final int text_error_updating_user = 2131952590;
    public static final int text_flame_error = 2131952592;
    public static final int text_grill_must_be_running = 2131952597;
    public static final int text_grill_network_required = 2131952598;
    public static final int text_grill_selection_required = 2131952601;
    public static final int text_location_rationale = 2131952616;
    public static final int text_login_required = 2131952617;
    public static final int text_migration_update_command_re_sent = 2131952625;
    public static final int text_network_required = 2131952632;
    public static final int text_repair_bond = 2131952640;
    public static final int text_sensor_failure = 2131952644;
    public static final int text_session_expired = 2131952645;
    public static final int text_skip_wifi_notice = 2131952649;
    public static final int text_test_notification_failed = 2131952652;
    public static final int text_test_notification_success = 2131952653;
    public static final int text_unable_retrieve_user = 2131952654;
    public static final int text_unsupported_device = 2131952655;
    public static final int text_update_complete_power_cycle = 2131952662;
    public static final int text_update_success_instructions = 2131952671;
    public static final int text_warning_notifications_disabled = 2131952680;
    public static final int three = 2131952681;
    public static final int timer = 2131952682;
    /**
     * timers_count is declared as a plain string id here, so any count has to be filled in through
     * its format arguments.
     */
    public static final int timers_count = 2131952686;
    public static final int title_connect_wifi = 2131952691;
    public static final int title_delete_account = 2131952692;
    public static final int title_device_not_connected = 2131952693;
    public static final int title_grill_update_required = 2131952699;
    public static final int title_important = 2131952700;
    public static final int title_location_permission = 2131952701;
    public static final int title_migrate_ble = 2131952702;
    public static final int title_name_grill = 2131952703;
    public static final int title_pellets_low = 2131952706;
    public static final int title_requires_login = 2131952708;
    public static final int title_requires_network = 2131952709;
    public static final int title_test_notification_failed = 2131952713;
    public static final int title_test_notification_success = 2131952714;
    public static final int title_unsupported_device = 2131952716;
    public static final int title_update_sent = 2131952721;
    public static final int title_wifi_credentials = 2131952722;
    public static final int tri_tip = 2131952724;
    public static final int two = 2131952726;
    public static final int update_profile = 2131952732;
    public static final int usda_min_recommended = 2131952738;
    public static final int user_updated = 2131952743;
    public static final int vendor_name = 2131952747;
    public static final int wait_for_session_to_load = 2131952751;
    public static final int waiting_for_wifi_connection = 2131952754;
    public static final int warning_device_connection_no_internet = 2131952755;
    /**
     * wellDone breaks the underscore naming of the other doneness levels; keep the name as it is,
     * since callers refer to it.
     */
    public static final int wellDone = 2131952756;
    public static final int wifi_connect_success = 2131952759;
}
