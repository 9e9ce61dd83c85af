/*
 * Holds named int constants in a flat table of public static final fields, with no methods and no
 * state besides the values. Fields are declared in character-code order of their names, uppercase
 * first, and their values rise strictly in that same order, with no value repeated. Four fields,
 * cameraPreview, imageCamera, imageHint and textHint, are blank finals filled in by the static
 * block. Unlike the rest, they are read at run time and are not inlined into other classes. None
 * of the values overlaps with those in DrawableIds.
 */
package app.card;

/**
 * Every member is static and no two fields share a number, so a lookup by value maps to at most
 * one field here.
 */
public final class ViewIds {
	/**
	 * The four uppercase names sort before every lowercase one, so they head the list. After
	 * 2131296300 the values skip to 2131296312, and after 2131296314 they skip to 2131296338 on
	 * accelerate. Fields with an initializer like these are copied by value into every class that
	 * reads them, so changing one needs those classes recompiled.
	 */
	public static final  int NO_DEBUG = 2131296300;
	public static final  int SHOW_ALL = 2131296312;
	public static final  int SHOW_PATH = 2131296313;
	public static final  int SHOW_PROGRESS = 2131296314;
    public static final int accelerate = 2131296338;
    public static final int accessibility_action_clickable_span = 2131296339;
    /**
     * The 32 custom action fields hold consecutive values 2131296340 through 2131296371, but their
     * suffixes are ordered as text, not as numbers: _1 is 2131296341, _10 is 2131296342 and _2 is
     * 2131296352. Adding an action index to accessibility_custom_action_0 therefore picks the
     * wrong field; _0 plus 2 gives 2131296342, which is _10.
     */
    public static final int accessibility_custom_action_0 = 2131296340;
    public static final int accessibility_custom_action_1 = 2131296341;
    public static final int accessibility_custom_action_10 = 2131296342;
    public static final int accessibility_custom_action_11 = 2131296343;
    public static final int accessibility_custom_action_12 = 2131296344;
    public static final int accessibility_custom_action_13 = 2131296345;
    public static final int accessibility_custom_action_14 = 2131296346;
    public static final int accessibility_custom_action_15 = 2131296347;
    public static final int accessibility_custom_action_16 = 2131296348;
    public static final int accessibility_custom_action_17 = 2131296349;
    public static final int accessibility_custom_action_18 = 2131296350;
    public static final int accessibility_custom_action_19 = 2131296351;
    public static final int accessibility_custom_action_2 = 2131296352;
    public static final int accessibility_custom_action_20 = 2131296353;
    public static final int accessibility_custom_action_21 = 2131296354;
    public static final int accessibility_custom_action_22 = 2131296355;
    public static final int accessibility_custom_action_23 = 2131296356;
    public static final int accessibility_custom_action_24 = 2131296357;
    public static final int accessibility_custom_action_25 = 2131296358;
    public static final int accessibility_custom_action_26 = 2131296359;
    public static final int accessibility_custom_action_27 = 2131296360;
    public static final int accessibility_custom_action_28 = 2131296361;
    public static final int accessibility_custom_action_29 = 2131296362;
    public static final int accessibility_custom_action_3 = 2131296363;
    public static final int accessibility_custom_action_30 = 2131296364;
    public static final int accessibility_custom_action_31 = 2131296365;
    public static final int accessibility_custom_action_4 = 2131296366;
    public static final int accessibility_custom_action_5 = 2131296367;
    public static final int accessibility_custom_action_6 = 2131296368;
    public static final int accessibility_custom_action_7 = 2131296369;
    public static final int accessibility_custom_action_8 = 2131296370;
    public static final int accessibility_custom_action_9 = 2131296371;
    /**
     * Nineteen consecutive values run from 2131296374 here to 2131296392 on
     * activity_chooser_view_content. No field here holds 2131296372 or 2131296373.
     */
    public static final int action_bar = 2131296374;
    public static final int action_bar_activity_content = 2131296375;
    public static final int action_bar_container = 2131296376;
    public static final int action_bar_root = 2131296377;
    public static final int action_bar_spinner = 2131296378;
    public static final int action_bar_subtitle = 2131296379;
    public static final int action_bar_title = 2131296380;
    public static final int action_container = 2131296381;
    public static final int action_context_bar = 2131296382;
    public static final int action_divider = 2131296383;
    public static final int action_image = 2131296384;
    public static final int action_menu_divider = 2131296385;
    public static final int action_menu_presenter = 2131296386;
    public static final int action_mode_bar = 2131296387;
    public static final int action_mode_bar_stub = 2131296388;
    public static final int action_mode_close_button = 2131296389;
    public static final int action_text = 2131296390;
    public static final int actions = 2131296391;
    public static final int activity_chooser_view_content = 2131296392;
    /**
     * add, adjust_height and adjust_width hold 2131296400 to 2131296402, after seven values
     * following 2131296392 that no field here holds.
     */
    public static final int add = 2131296400;
    public static final int adjust_height = 2131296401;
    public static final int adjust_width = 2131296402;
    public static final int alertTitle = 2131296406;
    public static final int aligned = 2131296407;
    public static final int animateToEnd = 2131296410;
    public static final int animateToStart = 2131296411;
    /**
     * Seven consecutive values run from 2131296414 here to 2131296420 on back.
     */
    public static final int asConfigured = 2131296414;
    public static final int async = 2131296415;
    public static final int auto = 2131296416;
    public static final int autoComplete = 2131296417;
    public static final int autoCompleteToEnd = 2131296418;
    public static final int autoCompleteToStart = 2131296419;
    public static final int back = 2131296420;
    public static final int baseline = 2131296425;
    public static final int blocking = 2131296429;
    public static final int bottom = 2131296430;
    public static final int bounce = 2131296434;
    public static final int buttonPanel = 2131296464;
    /**
     * Blank final, assigned 2131296477 in the static block. That places it between buttonPanel at
     * 2131296464 and center at 2131296481, which keeps value order matching name order. Lacking an
     * initializer, it is not a constant expression, so it cannot be a case label in a switch, and
     * each read goes through the field, initializing ViewIds on first use.
     */
    public static final int cameraPreview;
    public static final int center = 2131296481;
    public static final int centerCrop = 2131296482;
    public static final int centerInside = 2131296483;
    public static final int chain = 2131296488;
    public static final int checkbox = 2131296491;
    public static final int checked = 2131296492;
    public static final int chronometer = 2131296498;
    public static final int content = 2131296510;
    public static final int contentPanel = 2131296512;
    public static final int cos = 2131296516;
    public static final int custom = 2131296521;
    public static final int customPanel = 2131296522;
    public static final int dark = 2131296524;
    public static final int decelerate = 2131296526;
    public static final int decelerateAndComplete = 2131296527;
    public static final int decor_content_parent = 2131296528;
    public static final int default_activity_button = 2131296529;
    public static final int deltaRelative = 2131296530;
    public static final int dialog_button = 2131296539;
    /**
     * The six drag fields take consecutive values 2131296547 through 2131296552, and the three
     * ease fields after them take 2131296554 through 2131296556.
     */
    public static final int dragDown = 2131296547;
    public static final int dragEnd = 2131296548;
    public static final int dragLeft = 2131296549;
    public static final int dragRight = 2131296550;
    public static final int dragStart = 2131296551;
    public static final int dragUp = 2131296552;
    public static final int easeIn = 2131296554;
    public static final int easeInOut = 2131296555;
    public static final int easeOut = 2131296556;
    public static final int edit_query = 2131296575;
    public static final int end = 2131296581;
    public static final int expand_activities_button = 2131296611;
    public static final int expanded_menu = 2131296612;
    public static final int flip = 2131296632;
    public static final int forever = 2131296634;
    public static final int front = 2131296636;
    public static final int glide_custom_view_target_tag = 2131296642;
    public static final int gone = 2131296643;
    public static final int group_divider = 2131296654;
    public static final int home = 2131296678;
    public static final int honorRequest = 2131296680;
    public static final int icon = 2131296682;
    public static final int icon_group = 2131296685;
    public static final int icon_only = 2131296686;
    public static final int ignore = 2131296692;
    public static final int ignoreRequest = 2131296693;
    public static final int image = 2131296694;
    /**
     * imageCamera and imageHint are blank finals set to 2131296700 and 2131296708 in the static
     * block. Both fall between image at 2131296694 and info at 2131296748.
     */
    public static final int imageCamera;
    public static final int imageHint;
    public static final int info = 2131296748;
    public static final int invisible = 2131296752;
    public static final int italic = 2131296753;
    public static final int item_touch_helper_previous_elevation = 2131296754;
    public static final int jumpToEnd = 2131296755;
    public static final int jumpToStart = 2131296756;
    public static final int layout = 2131296760;
    public static final int left = 2131296781;
    public static final int light = 2131296782;
    public static final int line1 = 2131296783;
    public static final int line3 = 2131296784;
    public static final int linear = 2131296785;
    public static final int listMode = 2131296788;
    public static final int list_item = 2131296790;
    public static final int message = 2131296810;
    public static final int middle = 2131296812;
    public static final int mixed = 2131296817;
    public static final int motion_base = 2131296824;
    public static final int multiply = 2131296853;
    public static final int none = 2131296898;
    public static final int normal = 2131296901;
    public static final int notification_background = 2131296902;
    public static final int notification_main_column = 2131296903;
    public static final int notification_main_column_container = 2131296904;
    public static final int off = 2131296906;
    public static final int on = 2131296907;
    public static final int packed = 2131296912;
    public static final int parent = 2131296915;
    public static final int parentPanel = 2131296916;
    public static final int parentRelative = 2131296917;
    public static final int path = 2131296922;
    public static final int pathRelative = 2131296923;
    public static final int percent = 2131296926;
    public static final int position = 2131296930;
    public static final int postLayout = 2131296931;
    public static final int progress_circular = 2131296939;
    public static final int progress_horizontal = 2131296940;
    public static final int radio = 2131296943;
    public static final int rectangles = 2131296948;
    public static final int reverseSawtooth = 2131296959;
    public static final int right = 2131296965;
    public static final int right_icon = 2131296966;
    public static final int right_side = 2131296967;
    public static final int sawtooth = 2131296982;
    public static final int screen = 2131296985;
    public static final int scrollIndicatorDown = 2131296987;
    public static final int scrollIndicatorUp = 2131296988;
    public static final int scrollView = 2131296989;
    /**
     * The ten search fields run consecutively from 2131296991 to 2131297000 on search_voice_btn.
     */
    public static final int search_badge = 2131296991;
    public static final int search_bar = 2131296992;
    public static final int search_button = 2131296993;
    public static final int search_close_btn = 2131296994;
    public static final int search_edit_frame = 2131296995;
    public static final int search_go_btn = 2131296996;
    public static final int search_mag_icon = 2131296997;
    public static final int search_plate = 2131296998;
    public static final int search_src_text = 2131296999;
    public static final int search_voice_btn = 2131297000;
    public static final int select_dialog_listview = 2131297003;
    public static final int shortcut = 2131297009;
    public static final int sin = 2131297013;
    public static final int spacer = 2131297025;
    /**
     * From spline at 2131297029 through startVertical at 2131297040, twelve fields hold
     * consecutive values.
     */
    public static final int spline = 2131297029;
    public static final int split_action_bar = 2131297030;
    public static final int spread = 2131297031;
    public static final int spread_inside = 2131297032;
    public static final int square = 2131297033;
    public static final int src_atop = 2131297034;
    public static final int src_in = 2131297035;
    public static final int src_over = 2131297036;
    public static final int standard = 2131297037;
    public static final int start = 2131297038;
    public static final int startHorizontal = 2131297039;
    public static final int startVertical = 2131297040;
    public static final int staticLayout = 2131297044;
    public static final int staticPostLayout = 2131297045;
    public static final int stop = 2131297048;
    public static final int submenuarrow = 2131297055;
    public static final int submit_area = 2131297056;
    /**
     * tabMode at 2131297070 and the eight tag fields after it form nine consecutive values, ending
     * at 2131297078.
     */
    public static final int tabMode = 2131297070;
    public static final int tag_accessibility_actions = 2131297071;
    public static final int tag_accessibility_clickable_spans = 2131297072;
    public static final int tag_accessibility_heading = 2131297073;
    public static final int tag_accessibility_pane_title = 2131297074;
    public static final int tag_screen_reader_focusable = 2131297075;
    public static final int tag_transition_group = 2131297076;
    public static final int tag_unhandled_key_event_manager = 2131297077;
    public static final int tag_unhandled_key_listeners = 2131297078;
    public static final int text = 2131297083;
    public static final int text2 = 2131297084;
    /**
     * Blank final set to 2131297118 in the static block, between text2 at 2131297084 and
     * textSpacerNoButtons at 2131297161.
     */
    public static final int textHint;
    public static final int textSpacerNoButtons = 2131297161;
    public static final int textSpacerNoTitle = 2131297162;
    public static final int time = 2131297207;
    public static final int title = 2131297211;
    public static final int titleDividerNoCustom = 2131297212;
    public static final int title_template = 2131297216;
    public static final int top = 2131297221;
    public static final int topPanel = 2131297222;
    public static final int triangle = 2131297231;
    /**
     * Values jump by 175 here, from 2131297231 on triangle to 2131297406.
     */
    public static final int unchecked = 2131297406;
    public static final int uniform = 2131297407;
    public static final int up = 2131297411;
    public static final int video = 2131297414;
    public static final int viewCoverBottom = 2131297426;
    public static final int viewCoverTop = 2131297427;
    public static final int visible = 2131297461;
    public static final int wide = 2131297465;
    public static final int wrap = 2131297468;
    /**
     * wrap_content holds 2131297469, the largest value in the class.
     */
    public static final int wrap_content = 2131297469;

    static {
        // Runs once during class initialization and is the only place the four blank finals get
        // values. Each must be assigned exactly once, so removing a line, or adding an initializer
        // to one of those declarations, is a compile error. The order here does not matter,
        // because no assignment reads another field.
        cameraPreview = 2131296477;
        imageCamera = 2131296700;
        imageHint = 2131296708;
        textHint = 2131297118;
    }
}
