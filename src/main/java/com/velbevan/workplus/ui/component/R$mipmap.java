/*
 * Maps image names to integer IDs for Android mipmap resources, one public static final int per
 * image, so other code can pass an ID to Android resource lookups instead of a file name. Most
 * fields get their number in their own declaration. Fourteen are declared blank and assigned in
 * the static block at the end of the class. The class keeps no other state and has no methods, and
 * the private constructor means it is only used through its static fields.
 */
package com.velbevan.workplus.ui.component;

public final class R$mipmap {
    /**
     * Fields given a constant initializer like this one are constant variables, so javac copies
     * the number straight into every class that reads them. Changing a value here without
     * recompiling those classes leaves them holding the old number.
     */
    public static final int icon_back = 2131755156;
    public static final int icon_bing_cancel = 2131755165;
    public static final int icon_bing_v2 = 2131755196;
    public static final int icon_clear_search = 2131755276;
    public static final int icon_common_nothing = 2131755291;
    public static final int icon_common_text_item_indicator = 2131755294;
    public static final int icon_del = 2131755315;
    /**
     * Declared without a value and set in the static block, so it is not a constant variable.
     * Readers load it at run time, the first read triggers initialization of this class, and it
     * cannot be used as a switch case label.
     */
    public static final int icon_dialog_item_selected;
    /**
     * The icon_doc_ group ascends with the names: icon_doc_add_member is 2131755334 and
     * icon_doc_add_member_blue is 2131755335. Gaps such as icon_doc_audio at 2131755342 after
     * icon_doc_archive at 2131755338 show that an ID cannot be worked out from its neighbour. Each
     * must be read from its own field.
     */
    public static final int icon_doc_add_member = 2131755334;
    public static final int icon_doc_add_member_blue = 2131755335;
    public static final int icon_doc_ai = 2131755336;
    public static final int icon_doc_apk = 2131755337;
    public static final int icon_doc_archive = 2131755338;
    public static final int icon_doc_audio = 2131755342;
    public static final int icon_doc_copy_to_folder = 2131755343;
    public static final int icon_doc_delete_member = 2131755346;
    public static final int icon_doc_docx = 2131755347;
    public static final int icon_doc_folder = 2131755352;
    public static final int icon_doc_gif = 2131755353;
    public static final int icon_doc_image = 2131755354;
    public static final int icon_doc_image_png = 2131755355;
    public static final int icon_doc_new_folder = 2131755358;
    public static final int icon_doc_no_upload_auth = 2131755360;
    public static final int icon_doc_pdf = 2131755361;
    public static final int icon_doc_pin_disable = 2131755362;
    public static final int icon_doc_pin_enable = 2131755363;
    public static final int icon_doc_ppt = 2131755364;
    public static final int icon_doc_ps = 2131755365;
    public static final int icon_doc_txt = 2131755383;
    public static final int icon_doc_unknown = 2131755384;
    public static final int icon_doc_video = 2131755385;
    public static final int icon_doc_voice = 2131755386;
    public static final int icon_doc_xls = 2131755387;
    public static final int icon_fab_plus = 2131755451;
    /**
     * A second blank final outside the w6s_skin_img_ group, assigned 2131755511 in the static
     * block, which places it between icon_fab_plus at 2131755451 and icon_logo at 2131755520.
     */
    public static final int icon_loading_white;
    public static final int icon_logo = 2131755520;
    public static final int icon_more_black = 2131755557;
    public static final int icon_red_dot = 2131755650;
    public static final int icon_search = 2131755702;
    public static final int icon_search_dark = 2131755705;
    public static final int icon_search_del_hover = 2131755706;
    public static final int icon_seclectno = 2131755713;
    public static final int icon_send_btn_bg = 2131755730;
    public static final int icon_service_menu_down = 2131755733;
    public static final int icon_service_menu_up = 2131755734;
    public static final int icon_unsend_btn_bg = 2131755826;
    public static final int icon_update_header = 2131755828;
    public static final int icon_video_cover = 2131755837;
    public static final int loading_pull_to_refresh = 2131755912;
    public static final int login_header_bg = 2131755918;
    /**
     * From here on every name carries the w6s_skin_img_ prefix, and the values keep rising,
     * starting at 2131756032 and ending at 2131756154 with w6s_skin_img_nothing.
     */
    public static final int w6s_skin_img_bio_need_protected_selected = 2131756032;
    public static final int w6s_skin_img_bio_need_protected_unselected = 2131756033;
    public static final int w6s_skin_img_bio_no_need_protected_selected = 2131756034;
    public static final int w6s_skin_img_bio_no_need_protected_unselected = 2131756035;
    public static final int w6s_skin_img_chat_new_message_bubble = 2131756036;
    public static final int w6s_skin_img_chat_nothing = 2131756037;
    public static final int w6s_skin_img_gesture_lock_low_strength_demo = 2131756038;
    public static final int w6s_skin_img_icon_add = 2131756039;
    public static final int w6s_skin_img_icon_app_default = 2131756040;
    public static final int w6s_skin_img_icon_app_service = 2131756041;
    public static final int w6s_skin_img_icon_avatar_camera = 2131756042;
    public static final int w6s_skin_img_icon_bing_favourite = 2131756043;
    public static final int w6s_skin_img_icon_bing_message = 2131756044;
    public static final int w6s_skin_img_icon_bing_message_label = 2131756045;
    public static final int w6s_skin_img_icon_bing_message_read = 2131756046;
    public static final int w6s_skin_img_icon_bing_reply = 2131756047;
    public static final int w6s_skin_img_icon_bing_un_favourite = 2131756048;
    public static final int w6s_skin_img_icon_chat_announce_app = 2131756049;
    public static final int w6s_skin_img_icon_chat_burn_message = 2131756050;
    public static final int w6s_skin_img_icon_chat_discussion_helper = 2131756052;
    public static final int w6s_skin_img_icon_chat_email = 2131756053;
    public static final int w6s_skin_img_icon_chat_file_transfer = 2131756054;
    public static final int w6s_skin_img_icon_chat_location = 2131756055;
    public static final int w6s_skin_img_icon_chat_service_app_subscription = 2131756056;
    public static final int w6s_skin_img_icon_chat_system_notice = 2131756057;
    public static final int w6s_skin_img_icon_circle_tick_unselected = 2131756058;
    public static final int w6s_skin_img_icon_commonly_app_add = 2131756059;
    public static final int w6s_skin_img_icon_contact_invite = 2131756060;
    public static final int w6s_skin_img_icon_dc_add = 2131756061;
    public static final int w6s_skin_img_icon_dc_associated_volume = 2131756062;
    public static final int w6s_skin_img_icon_dc_clear = 2131756063;
    public static final int w6s_skin_img_icon_dc_continue = 2131756064;
    public static final int w6s_skin_img_icon_dc_employee = 2131756065;
    public static final int w6s_skin_img_icon_dc_pause = 2131756066;
    public static final int w6s_skin_img_icon_dc_retry = 2131756067;
    public static final int w6s_skin_img_icon_dc_share_volume = 2131756068;
    public static final int w6s_skin_img_icon_dc_trash = 2131756069;
    public static final int w6s_skin_img_icon_discussion = 2131756070;
    public static final int w6s_skin_img_icon_discussion_default = 2131756071;
    public static final int w6s_skin_img_icon_file_album = 2131756072;
    public static final int w6s_skin_img_icon_file_icloud = 2131756073;
    public static final int w6s_skin_img_icon_file_mobile = 2131756074;
    public static final int w6s_skin_img_icon_file_type_ai = 2131756075;
    /**
     * The file_type_ fields mix both kinds of declaration. dir, ipa, keynote, numbers and pages
     * get their values inline and are constant variables. The other eleven, apk through word, are
     * blank here and get their values in the static block. Only the first five can serve as switch
     * case labels or annotation values.
     */
    public static final int w6s_skin_img_icon_file_type_apk;
    public static final int w6s_skin_img_icon_file_type_audio;
    public static final int w6s_skin_img_icon_file_type_dir = 2131756078;
    public static final int w6s_skin_img_icon_file_type_excel;
    public static final int w6s_skin_img_icon_file_type_gif;
    public static final int w6s_skin_img_icon_file_type_img;
    public static final int w6s_skin_img_icon_file_type_ipa = 2131756082;
    public static final int w6s_skin_img_icon_file_type_keynote = 2131756083;
    public static final int w6s_skin_img_icon_file_type_numbers = 2131756084;
    public static final int w6s_skin_img_icon_file_type_pages = 2131756085;
    /**
     * These seven blank finals take 2131756086 through 2131756092 in the static block. That fills
     * the run between pages at 2131756085 and friend_entry at 2131756093.
     */
    public static final int w6s_skin_img_icon_file_type_pdf;
    public static final int w6s_skin_img_icon_file_type_ppt;
    public static final int w6s_skin_img_icon_file_type_rar;
    public static final int w6s_skin_img_icon_file_type_txt;
    public static final int w6s_skin_img_icon_file_type_unknown;
    public static final int w6s_skin_img_icon_file_type_video;
    public static final int w6s_skin_img_icon_file_type_word;
    public static final int w6s_skin_img_icon_friend_entry = 2131756093;
    public static final int w6s_skin_img_icon_friend_new = 2131756094;
    public static final int w6s_skin_img_icon_location_current = 2131756095;
    public static final int w6s_skin_img_icon_location_navigation = 2131756096;
    public static final int w6s_skin_img_icon_location_pin = 2131756097;
    public static final int w6s_skin_img_icon_location_to_current = 2131756098;
    public static final int w6s_skin_img_icon_login_user_default = 2131756099;
    public static final int w6s_skin_img_icon_mail_attchment_download = 2131756100;
    public static final int w6s_skin_img_icon_meeting_handsfree = 2131756101;
    public static final int w6s_skin_img_icon_meeting_handsfree_selected = 2131756102;
    public static final int w6s_skin_img_icon_meeting_member_invite = 2131756103;
    public static final int w6s_skin_img_icon_meeting_member_invite_selected = 2131756104;
    public static final int w6s_skin_img_icon_meeting_mute = 2131756105;
    public static final int w6s_skin_img_icon_meeting_mute_selected = 2131756106;
    public static final int w6s_skin_img_icon_meeting_slience = 2131756107;
    public static final int w6s_skin_img_icon_meeting_talking = 2131756108;
    public static final int w6s_skin_img_icon_meeting_video = 2131756109;
    public static final int w6s_skin_img_icon_meeting_video_selected = 2131756110;
    public static final int w6s_skin_img_icon_meeting_window_minimize = 2131756111;
    public static final int w6s_skin_img_icon_message_status_reject = 2131756112;
    public static final int w6s_skin_img_icon_org_applying = 2131756113;
    public static final int w6s_skin_img_icon_org_default = 2131756114;
    public static final int w6s_skin_img_icon_play_black = 2131756115;
    public static final int w6s_skin_img_icon_remove = 2131756116;
    public static final int w6s_skin_img_icon_remove_disable = 2131756117;
    public static final int w6s_skin_img_icon_select_audio_mode = 2131756118;
    public static final int w6s_skin_img_icon_select_video_mode = 2131756119;
    public static final int w6s_skin_img_icon_selected = 2131756120;
    public static final int w6s_skin_img_icon_selected_disable = 2131756121;
    public static final int w6s_skin_img_icon_share_orginvite_label = 2131756122;
    public static final int w6s_skin_img_icon_share_url_default = 2131756123;
    public static final int w6s_skin_img_icon_share_url_label = 2131756124;
    public static final int w6s_skin_img_icon_stop_call_btn_disable = 2131756125;
    public static final int w6s_skin_img_icon_stop_call_btn_normal = 2131756126;
    public static final int w6s_skin_img_icon_stop_call_btn_pressed = 2131756127;
    public static final int w6s_skin_img_icon_tick_selected = 2131756128;
    public static final int w6s_skin_img_icon_unselected = 2131756129;
    public static final int w6s_skin_img_icon_user_default = 2131756130;
    public static final int w6s_skin_img_icon_user_not_initialized = 2131756131;
    public static final int w6s_skin_img_icon_user_setting = 2131756132;
    public static final int w6s_skin_img_icon_voice_record = 2131756133;
    public static final int w6s_skin_img_icon_voice_record_pause = 2131756134;
    public static final int w6s_skin_img_icon_voice_record_play = 2131756135;
    /**
     * The step from 2131756135 for voice_record_play to 2131756138 here skips two numbers, so the
     * sequence is not contiguous across these names.
     */
    public static final int w6s_skin_img_icon_voip_select_add = 2131756138;
    public static final int w6s_skin_img_icon_voip_select_remove = 2131756139;
    public static final int w6s_skin_img_icon_web_college_circle = 2131756142;
    public static final int w6s_skin_img_icon_web_copy = 2131756143;
    public static final int w6s_skin_img_icon_web_favorite = 2131756144;
    public static final int w6s_skin_img_icon_web_qq_qzone = 2131756145;
    public static final int w6s_skin_img_icon_web_qq_session = 2131756146;
    public static final int w6s_skin_img_icon_web_refresh = 2131756147;
    public static final int w6s_skin_img_icon_web_send = 2131756148;
    public static final int w6s_skin_img_icon_web_system_browser = 2131756149;
    public static final int w6s_skin_img_icon_web_text_size = 2131756150;
    public static final int w6s_skin_img_icon_web_wx_session = 2131756151;
    public static final int w6s_skin_img_icon_web_wx_timeline = 2131756152;
    public static final int w6s_skin_img_icon_web_wx_work = 2131756153;
    public static final int w6s_skin_img_nothing = 2131756154;

    /**
     * Private so that no instance can be made; the fields are only reached through the class name.
     */
    private R$mipmap() {}

    static {
        // Runs once, when the class is first initialized and before any of these fields can be
        // read. Java requires each blank final above to be assigned exactly once in this block:
        // leaving one out, or assigning one twice, is a compile error. This value, 2131755328,
        // falls between icon_del at 2131755315 and icon_doc_add_member at 2131755334, in step with
        // the name order.
        icon_dialog_item_selected = 2131755328;
        icon_loading_white = 2131755511;
        // These two fill the gap left in the inline file_type_ values. ai is 2131756075 and dir is
        // 2131756078, so apk takes 2131756076 and audio takes 2131756077.
        w6s_skin_img_icon_file_type_apk = 2131756076;
        w6s_skin_img_icon_file_type_audio = 2131756077;
        // excel, gif and img take 2131756079 to 2131756081, the slots between dir at 2131756078
        // and ipa at 2131756082.
        w6s_skin_img_icon_file_type_excel = 2131756079;
        w6s_skin_img_icon_file_type_gif = 2131756080;
        w6s_skin_img_icon_file_type_img = 2131756081;
        w6s_skin_img_icon_file_type_pdf = 2131756086;
        w6s_skin_img_icon_file_type_ppt = 2131756087;
        w6s_skin_img_icon_file_type_rar = 2131756088;
        w6s_skin_img_icon_file_type_txt = 2131756089;
        w6s_skin_img_icon_file_type_unknown = 2131756090;
        w6s_skin_img_icon_file_type_video = 2131756091;
        w6s_skin_img_icon_file_type_word = 2131756092;
    }
}
