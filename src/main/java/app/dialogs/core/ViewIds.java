/*
 * Holds a flat table of named int constants in one final class, with no methods and no state to
 * set up. Each value is a literal, no two constants share a value, and the values rise strictly
 * from the first declaration to the last. Callers read them directly as static fields, so nothing
 * needs to be created or called first.
 */
package app.dialogs.core;

/**
 * No constructor is declared, so Java supplies a public no-argument one; an instance would hold
 * nothing, since every member is static.
 */
public final class ViewIds {
    /**
     * Neighbouring values are not evenly spaced: ALT and CTRL differ by 4 while META and SHIFT
     * differ by 1. Code must read each value by name and never derive one constant from another by
     * adding an offset.
     */
    public static final int ALT = 2131296256;
    public static final int CTRL = 2131296260;
    public static final int FUNCTION = 2131296262;
    public static final int META = 2131296263;
    public static final int SHIFT = 2131296264;
    public static final int SYM = 2131296265;
    /**
     * Each field is static final with a literal value, so the compiler copies the number into
     * every class that reads it. After changing a value here, those classes must be recompiled or
     * they keep using the old number.
     */
    public static final int action0 = 2131296337;
    public static final int action_bar = 2131296339;
    public static final int action_bar_activity_content = 2131296340;
    public static final int action_bar_container = 2131296341;
    public static final int action_bar_root = 2131296342;
    public static final int action_bar_spinner = 2131296343;
    public static final int action_bar_subtitle = 2131296344;
    public static final int action_bar_title = 2131296345;
    public static final int action_container = 2131296347;
    public static final int action_context_bar = 2131296348;
    public static final int action_divider = 2131296350;
    public static final int action_image = 2131296351;
    public static final int action_menu_divider = 2131296352;
    public static final int action_menu_presenter = 2131296353;
    public static final int action_mode_bar = 2131296354;
    public static final int action_mode_bar_stub = 2131296355;
    public static final int action_mode_close_button = 2131296356;
    public static final int action_text = 2131296362;
    public static final int actions = 2131296364;
    public static final int activity_chooser_view_content = 2131296365;
    public static final int add = 2131296379;
    public static final int alertTitle = 2131296410;
    /**
     * always and never share their spelling with ShowMode constants, but they are plain ints;
     * nothing in this class links them to the enum.
     */
    public static final int always = 2131296424;
    public static final int async = 2131296533;
    public static final int beginning = 2131296613;
    public static final int blocking = 2131296637;
    public static final int bottom = 2131296693;
    public static final int buttonPanel = 2131296737;
    public static final int cancel_action = 2131296787;
    public static final int center = 2131296840;
    public static final int checkbox = 2131296867;
    public static final int chronometer = 2131296910;
    public static final int circular = 2131296915;
    public static final int collapseActionView = 2131296987;
    public static final int contentPanel = 2131297022;
    public static final int custom = 2131297091;
    public static final int customPanel = 2131297092;
    public static final int decor_content_parent = 2131297111;
    public static final int default_activity_button = 2131297112;
    public static final int disableHome = 2131297160;
    public static final int dynamic = 2131297204;
    public static final int edit_query = 2131297211;
    public static final int end = 2131297237;
    public static final int end_padder = 2131297238;
    public static final int expand_activities_button = 2131297263;
    public static final int expanded_menu = 2131297265;
    public static final int forever = 2131297417;
    public static final int home = 2131297641;
    public static final int homeAsUp = 2131297642;
    public static final int horizontal = 2131297659;
    public static final int icon = 2131297679;
    public static final int icon_group = 2131297680;
    public static final int ifRoom = 2131297681;
    public static final int image = 2131297682;
    public static final int info = 2131297718;
    public static final int italic = 2131297727;
    public static final int item_touch_helper_previous_elevation = 2131297728;
    public static final int line1 = 2131297817;
    public static final int line3 = 2131297818;
    public static final int listMode = 2131297828;
    public static final int list_item = 2131297829;
    /**
     * The md_ values are close together but not contiguous: the three button entries run
     * consecutively, md_content jumps ahead, and md_icon skips two values after
     * md_customViewFrame. Treat each as an opaque key.
     */
    public static final int md_buttonDefaultNegative = 2131297889;
    public static final int md_buttonDefaultNeutral = 2131297890;
    public static final int md_buttonDefaultPositive = 2131297891;
    public static final int md_content = 2131297906;
    public static final int md_contentListViewFrame = 2131297907;
    public static final int md_contentRecyclerView = 2131297908;
    public static final int md_contentScrollView = 2131297909;
    public static final int md_control = 2131297910;
    public static final int md_customViewFrame = 2131297911;
    public static final int md_icon = 2131297914;
    public static final int md_label = 2131297915;
    public static final int md_minMax = 2131297916;
    public static final int md_promptCheckbox = 2131297917;
    public static final int md_root = 2131297918;
    public static final int md_title = 2131297919;
    public static final int md_titleFrame = 2131297920;
    public static final int media_actions = 2131297921;
    public static final int message = 2131297946;
    public static final int middle = 2131297977;
    public static final int multiply = 2131298035;
    public static final int never = 2131298088;
    public static final int none = 2131298099;
    public static final int normal = 2131298100;
    public static final int notification_background = 2131298109;
    public static final int notification_main_column = 2131298111;
    public static final int notification_main_column_container = 2131298112;
    /**
     * Every value in the table is distinct. If two names ever shared one, a switch that used both
     * as case labels would fail to compile with a duplicate label.
     */
    public static final int parentPanel = 2131298212;
    public static final int progress_circular = 2131298383;
    public static final int progress_horizontal = 2131298384;
    public static final int radio = 2131298404;
    public static final int right_icon = 2131298465;
    public static final int right_side = 2131298466;
    public static final int screen = 2131298513;
    public static final int scrollIndicatorDown = 2131298519;
    public static final int scrollIndicatorUp = 2131298520;
    public static final int scrollView = 2131298521;
    /**
     * The ten search_ names hold ten consecutive values, yet code that walked from search_badge to
     * search_voice_btn by incrementing would silently read the wrong key as soon as one value
     * changed.
     */
    public static final int search_badge = 2131298527;
    public static final int search_bar = 2131298528;
    public static final int search_button = 2131298529;
    public static final int search_close_btn = 2131298530;
    public static final int search_edit_frame = 2131298531;
    public static final int search_go_btn = 2131298532;
    public static final int search_mag_icon = 2131298533;
    public static final int search_plate = 2131298534;
    public static final int search_src_text = 2131298535;
    public static final int search_voice_btn = 2131298536;
    public static final int select_dialog_listview = 2131298555;
    public static final int shortcut = 2131298609;
    public static final int showCustom = 2131298612;
    public static final int showHome = 2131298613;
    public static final int showTitle = 2131298614;
    public static final int spacer = 2131298712;
    public static final int split_action_bar = 2131298718;
    public static final int src_atop = 2131298731;
    public static final int src_in = 2131298732;
    public static final int src_over = 2131298733;
    public static final int start = 2131298747;
    public static final int status_bar_latest_event_content = 2131298750;
    public static final int submenuarrow = 2131298772;
    public static final int submit_area = 2131298773;
    public static final int tabMode = 2131298797;
    public static final int tag_transition_group = 2131298837;
    public static final int text = 2131298865;
    public static final int text2 = 2131298866;
    public static final int textSpacerNoButtons = 2131298871;
    public static final int textSpacerNoTitle = 2131298872;
    public static final int time = 2131298914;
    public static final int title = 2131298926;
    public static final int titleDividerNoCustom = 2131298927;
    public static final int title_template = 2131298929;
    public static final int top = 2131298942;
    public static final int topPanel = 2131298943;
    public static final int uniform = 2131299018;
    public static final int up = 2131299022;
    public static final int useLogo = 2131299030;
    public static final int withText = 2131299198;
    /**
     * wrap_content holds the largest value; a new entry added at the end keeps the ascending order
     * only if its value is larger still.
     */
    public static final int wrap_content = 2131299203;
}
