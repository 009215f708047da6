/*
 * Holds int fields that give each named string its numeric id; other code reads them directly
 * through the static fields, and there are no methods or instance state. Values rise strictly down
 * the file, so each id is distinct, and they form runs of consecutive numbers split by numbers
 * this class does not use. mr_controller_collapse_group and mr_controller_expand_group are blank
 * finals set by the static block at the end. All the other fields are constant variables, whose
 * values the compiler copies into every class that reads them.
 */
package app.resources;

/**
 * String resource ids.
 */
public final class StringIds {
    /**
     * Opens a run of 39 consecutive ids, 2131689472 through 2131689510, one per abc_ field with
     * none skipped; abc_search_hint, 30 places in, is 2131689472 + 30 = 2131689502.
     */
    public static final int abc_action_bar_home_description =
            2131689472;
    public static final int abc_action_bar_up_description =
            2131689473;
    public static final int abc_action_menu_overflow_description =
            2131689474;
    public static final int abc_action_mode_done =
            2131689475;
    public static final int abc_activity_chooser_view_see_all =
            2131689476;
    public static final int abc_activitychooserview_choose_application =
            2131689477;
    public static final int abc_capital_off =
            2131689478;
    public static final int abc_capital_on =
            2131689479;
    public static final int abc_font_family_body_1_material =
            2131689480;
    public static final int abc_font_family_body_2_material =
            2131689481;
    public static final int abc_font_family_button_material =
            2131689482;
    public static final int abc_font_family_caption_material =
            2131689483;
    public static final int abc_font_family_display_1_material =
            2131689484;
    public static final int abc_font_family_display_2_material =
            2131689485;
    public static final int abc_font_family_display_3_material =
            2131689486;
    public static final int abc_font_family_display_4_material =
            2131689487;
    public static final int abc_font_family_headline_material =
            2131689488;
    public static final int abc_font_family_menu_material =
            2131689489;
    public static final int abc_font_family_subhead_material =
            2131689490;
    public static final int abc_font_family_title_material =
            2131689491;
    public static final int abc_menu_alt_shortcut_label =
            2131689492;
    public static final int abc_menu_ctrl_shortcut_label =
            2131689493;
    public static final int abc_menu_delete_shortcut_label =
            2131689494;
    public static final int abc_menu_enter_shortcut_label =
            2131689495;
    public static final int abc_menu_function_shortcut_label =
            2131689496;
    public static final int abc_menu_meta_shortcut_label =
            2131689497;
    public static final int abc_menu_shift_shortcut_label =
            2131689498;
    public static final int abc_menu_space_shortcut_label =
            2131689499;
    public static final int abc_menu_sym_shortcut_label =
            2131689500;
    public static final int abc_prepend_shortcut_label =
            2131689501;
    public static final int abc_search_hint =
            2131689502;
    public static final int abc_searchview_description_clear =
            2131689503;
    public static final int abc_searchview_description_query =
            2131689504;
    public static final int abc_searchview_description_search =
            2131689505;
    public static final int abc_searchview_description_submit =
            2131689506;
    public static final int abc_searchview_description_voice =
            2131689507;
    public static final int abc_shareactionprovider_share_with =
            2131689508;
    public static final int abc_shareactionprovider_share_with_application =
            2131689509;
    public static final int abc_toolbar_collapse_description =
            2131689510;
    /**
     * After abc_toolbar_collapse_description, 114 numbers, 2131689511 to 2131689624, are not used
     * here; the mr_ fields then run from 2131689625 to 2131689648 without a gap.
     */
    public static final int mr_button_content_description =
            2131689625;
    public static final int mr_cast_button_connected =
            2131689626;
    public static final int mr_cast_button_connecting =
            2131689627;
    public static final int mr_cast_button_disconnected =
            2131689628;
    public static final int mr_cast_dialog_title_view_placeholder =
            2131689629;
    public static final int mr_chooser_searching =
            2131689630;
    public static final int mr_chooser_title =
            2131689631;
    public static final int mr_controller_album_art =
            2131689632;
    public static final int mr_controller_casting_screen =
            2131689633;
    public static final int mr_controller_close_description =
            2131689634;
    /**
     * This blank final is set to 2131689635 in the static block, the slot between
     * mr_controller_close_description (2131689634) and mr_controller_disconnect (2131689636).
     * Since it is not a constant variable, it is read from the field at run time, which first
     * initializes this class, and it cannot be a switch case label.
     */
    public static final int mr_controller_collapse_group;
    public static final int mr_controller_disconnect =
            2131689636;
    /**
     * Treated the same way as mr_controller_collapse_group: the static block gives it 2131689637,
     * between mr_controller_disconnect and mr_controller_no_info_available (2131689638).
     */
    public static final int mr_controller_expand_group;
    public static final int mr_controller_no_info_available =
            2131689638;
    public static final int mr_controller_no_media_selected =
            2131689639;
    public static final int mr_controller_pause =
            2131689640;
    public static final int mr_controller_play =
            2131689641;
    public static final int mr_controller_stop =
            2131689642;
    public static final int mr_controller_stop_casting =
            2131689643;
    public static final int mr_controller_volume_slider =
            2131689644;
    public static final int mr_dialog_device_header =
            2131689645;
    public static final int mr_dialog_route_header =
            2131689646;
    public static final int mr_system_route_name =
            2131689647;
    public static final int mr_user_route_category_name =
            2131689648;
    /**
     * The last two fields stand apart from the runs: this one is 2131689682 and
     * status_bar_notification_info_overflow is 2131689689, and the numbers around and between them
     * are not used by this class.
     */
    public static final int search_menu_title =
            2131689682;
    public static final int status_bar_notification_info_overflow =
            2131689689;

    static {
        // Runs once, when the class is initialized, no later than the first read of either blank
        // final. Each of the two fields must be assigned exactly once here or the class does not
        // compile, while reads of the other fields use their copied literal values and do not
        // start this initialization.
        mr_controller_collapse_group = 2131689635;
        mr_controller_expand_group = 2131689637;
    }
}
