/*
 * Maps widget attribute names to int ids through public static final fields, so layouts, styles
 * and widget code can name an attribute instead of a raw number. Entries are listed in name order
 * by character code: uppercase letters sort before '_', and '_' sorts before lowercase. Each value
 * is larger than the one above it. Unlike a run of consecutive numbers, values here often skip, so
 * a new attribute cannot be assumed to take the next integer. One field, multiSliderStyle, is a
 * blank final set in the static initializer; every other field is a compile-time constant that is
 * copied into callers when they compile.
 */
package io.apptik.widget.attrs;

/**
 * Attribute resource ids.
 */
public final class AttrIds {
    /**
     * The smallest value in the table. From here the action fields run one apart up to
     * actionProviderClass at 2130968616, 32 fields in all (2130968616 − 2130968585 + 1 = 32).
     */
    public static final int actionBarDivider = 2130968585;
    public static final int actionBarItemBackground = 2130968586;
    public static final int actionBarPopupTheme = 2130968587;
    public static final int actionBarSize = 2130968588;
    public static final int actionBarSplitStyle = 2130968589;
    public static final int actionBarStyle = 2130968590;
    public static final int actionBarTabBarStyle = 2130968591;
    public static final int actionBarTabStyle = 2130968592;
    public static final int actionBarTabTextStyle = 2130968593;
    public static final int actionBarTheme = 2130968594;
    public static final int actionBarWidgetTheme = 2130968595;
    public static final int actionButtonStyle = 2130968596;
    public static final int actionDropDownStyle = 2130968597;
    public static final int actionLayout = 2130968598;
    public static final int actionMenuTextAppearance = 2130968599;
    public static final int actionMenuTextColor = 2130968600;
    public static final int actionModeBackground = 2130968601;
    public static final int actionModeCloseButtonStyle = 2130968602;
    public static final int actionModeCloseDrawable = 2130968603;
    public static final int actionModeCopyDrawable = 2130968604;
    public static final int actionModeCutDrawable = 2130968605;
    public static final int actionModeFindDrawable = 2130968606;
    public static final int actionModePasteDrawable = 2130968607;
    public static final int actionModePopupWindowStyle = 2130968608;
    public static final int actionModeSelectAllDrawable = 2130968609;
    public static final int actionModeShareDrawable = 2130968610;
    public static final int actionModeSplitBackground = 2130968611;
    public static final int actionModeStyle = 2130968612;
    public static final int actionModeWebSearchDrawable = 2130968613;
    public static final int actionOverflowButtonStyle = 2130968614;
    public static final int actionOverflowMenuStyle = 2130968615;
    public static final int actionProviderClass = 2130968616;
    /**
     * No field here holds 2130968617, so actionViewClass takes 2130968618, one step past the end
     * of the run above.
     */
    public static final int actionViewClass = 2130968618;
    /**
     * After activityChooserViewStyle at 2130968619, the alertDialog fields start at 2130968626, so
     * values can jump between name groups.
     */
    public static final int activityChooserViewStyle = 2130968619;
    public static final int alertDialogButtonGroupStyle = 2130968626;
    public static final int alertDialogCenterButtons = 2130968627;
    public static final int alertDialogStyle = 2130968628;
    public static final int alertDialogTheme = 2130968629;
    public static final int allowStacking = 2130968635;
    public static final int alpha = 2130968636;
    public static final int arrowHeadLength = 2130968644;
    public static final int arrowShaftLength = 2130968645;
    public static final int autoCompleteTextViewStyle = 2130968647;
    /**
     * background, backgroundSplit and backgroundStacked are not adjacent (2130968655, 2130968662,
     * 2130968663), while backgroundTint and backgroundTintMode follow one apart.
     */
    public static final int background = 2130968655;
    public static final int backgroundSplit = 2130968662;
    public static final int backgroundStacked = 2130968663;
    public static final int backgroundTint = 2130968664;
    public static final int backgroundTintMode = 2130968665;
    public static final int barLength = 2130968669;
    /**
     * The behavior_ names share a prefix but not a run of values: 2130968674, then 2130968680 to
     * 2130968682, then 2130968684. Neither shared prefix nor list order implies consecutive
     * numbers.
     */
    public static final int behavior_autoHide = 2130968674;
    public static final int behavior_hideable = 2130968680;
    public static final int behavior_overlapTop = 2130968681;
    public static final int behavior_peekHeight = 2130968682;
    public static final int behavior_skipCollapsed = 2130968684;
    public static final int borderWidth = 2130968686;
    public static final int borderlessButtonStyle = 2130968687;
    public static final int bottomSheetDialogTheme = 2130968691;
    public static final int bottomSheetStyle = 2130968692;
    /**
     * The five buttonBar fields are consecutive, 2130968706 to 2130968710; buttonGravity then
     * skips one value to reach 2130968712.
     */
    public static final int buttonBarButtonStyle = 2130968706;
    public static final int buttonBarNegativeButtonStyle = 2130968707;
    public static final int buttonBarNeutralButtonStyle = 2130968708;
    public static final int buttonBarPositiveButtonStyle = 2130968709;
    public static final int buttonBarStyle = 2130968710;
    public static final int buttonGravity = 2130968712;
    public static final int buttonPanelSideLayout = 2130968714;
    public static final int buttonStyle = 2130968716;
    public static final int buttonStyleSmall = 2130968717;
    public static final int buttonTint = 2130968718;
    public static final int buttonTintMode = 2130968719;
    /**
     * From buttonTintMode at 2130968719 to checkboxStyle at 2130968778 is a step of 59, the widest
     * between neighbors anywhere in this table.
     */
    public static final int checkboxStyle = 2130968778;
    public static final int checkedTextViewStyle = 2130968785;
    public static final int closeIcon = 2130968810;
    public static final int closeItemLayout = 2130968817;
    public static final int collapseContentDescription = 2130968818;
    public static final int collapseIcon = 2130968819;
    public static final int collapsedTitleGravity = 2130968820;
    public static final int collapsedTitleTextAppearance = 2130968821;
    /**
     * color and colorAccent through colorControlNormal are seven fields running one apart, from
     * 2130968822 to 2130968828; colorPrimary then moves on to 2130968836.
     */
    public static final int color = 2130968822;
    public static final int colorAccent = 2130968823;
    public static final int colorBackgroundFloating = 2130968824;
    public static final int colorButtonNormal = 2130968825;
    public static final int colorControlActivated = 2130968826;
    public static final int colorControlHighlight = 2130968827;
    public static final int colorControlNormal = 2130968828;
    public static final int colorPrimary = 2130968836;
    public static final int colorPrimaryDark = 2130968837;
    public static final int colorSwitchThumbNormal = 2130968844;
    public static final int commitIcon = 2130968845;
    /**
     * The six contentInset fields are consecutive, 2130968853 to 2130968858, in the name order
     * End, EndWithActions, Left, Right, Start, StartWithNavigation.
     */
    public static final int contentInsetEnd = 2130968853;
    public static final int contentInsetEndWithActions = 2130968854;
    public static final int contentInsetLeft = 2130968855;
    public static final int contentInsetRight = 2130968856;
    public static final int contentInsetStart = 2130968857;
    public static final int contentInsetStartWithNavigation = 2130968858;
    public static final int contentScrim = 2130968864;
    public static final int controlBackground = 2130968866;
    /**
     * counterEnabled through counterOverflowTextAppearance are consecutive, but
     * counterTextAppearance skips 2130968883 and takes 2130968884.
     */
    public static final int counterEnabled = 2130968880;
    public static final int counterMaxLength = 2130968881;
    public static final int counterOverflowTextAppearance = 2130968882;
    public static final int counterTextAppearance = 2130968884;
    public static final int customNavigationLayout = 2130968895;
    public static final int defaultQueryHint = 2130968903;
    public static final int dialogPreferredPadding = 2130968916;
    public static final int dialogTheme = 2130968917;
    public static final int displayOptions = 2130968920;
    public static final int divider = 2130968921;
    public static final int dividerHorizontal = 2130968925;
    public static final int dividerPadding = 2130968926;
    public static final int dividerVertical = 2130968927;
    /**
     * drawThumbsApart sorts before drawableSize because 'T' has a lower character code than 'a',
     * and the values follow that order: 2130968933, then 2130968938.
     */
    public static final int drawThumbsApart = 2130968933;
    public static final int drawableSize = 2130968938;
    public static final int drawerArrowStyle = 2130968943;
    public static final int dropDownListViewStyle = 2130968944;
    public static final int dropdownListPreferredItemHeight = 2130968945;
    public static final int editTextBackground = 2130968948;
    public static final int editTextColor = 2130968949;
    public static final int editTextStyle = 2130968951;
    public static final int elevation = 2130968952;
    public static final int errorEnabled = 2130968970;
    public static final int errorTextAppearance = 2130968974;
    public static final int expandActivityOverflowButtonDrawable = 2130968976;
    /**
     * expanded and the seven expandedTitle fields are eight fields running one apart, from
     * 2130968977 to 2130968984.
     */
    public static final int expanded = 2130968977;
    public static final int expandedTitleGravity = 2130968978;
    public static final int expandedTitleMargin = 2130968979;
    public static final int expandedTitleMarginBottom = 2130968980;
    public static final int expandedTitleMarginEnd = 2130968981;
    public static final int expandedTitleMarginStart = 2130968982;
    public static final int expandedTitleMarginTop = 2130968983;
    public static final int expandedTitleTextAppearance = 2130968984;
    /**
     * fabSize at 2130968993 is followed by foregroundInsidePadding at 2130969039, a step of 46.
     */
    public static final int fabSize = 2130968993;
    public static final int foregroundInsidePadding = 2130969039;
    public static final int gapBetweenBars = 2130969042;
    public static final int goIcon = 2130969044;
    public static final int headerLayout = 2130969047;
    public static final int height = 2130969048;
    public static final int hideOnContentScroll = 2130969054;
    public static final int hintAnimationEnabled = 2130969058;
    public static final int hintEnabled = 2130969059;
    public static final int hintTextAppearance = 2130969060;
    public static final int homeAsUpIndicator = 2130969062;
    public static final int homeLayout = 2130969063;
    public static final int icon = 2130969066;
    public static final int iconifiedByDefault = 2130969075;
    public static final int imageButtonStyle = 2130969078;
    public static final int indeterminateProgressStyle = 2130969079;
    public static final int initialActivityCount = 2130969080;
    public static final int insetForeground = 2130969082;
    public static final int isLightTheme = 2130969083;
    public static final int itemBackground = 2130969086;
    public static final int itemIconTint = 2130969092;
    public static final int itemPadding = 2130969094;
    public static final int itemTextAppearance = 2130969106;
    public static final int itemTextColor = 2130969109;
    public static final int keylines = 2130969114;
    /**
     * These fields show the character-code order: layoutManager (2130969122) comes before
     * layout_anchor (2130969124) because 'M' sorts before '_'.
     */
    public static final int layout = 2130969119;
    public static final int layoutManager = 2130969122;
    /**
     * layout_anchor through layout_collapseParallaxMultiplier are consecutive, from 2130969124 to
     * 2130969128; layout_dodgeInsetEdges then jumps by 43 to 2130969171.
     */
    public static final int layout_anchor = 2130969124;
    public static final int layout_anchorGravity = 2130969125;
    public static final int layout_behavior = 2130969126;
    public static final int layout_collapseMode = 2130969127;
    public static final int layout_collapseParallaxMultiplier = 2130969128;
    public static final int layout_dodgeInsetEdges = 2130969171;
    public static final int layout_insetEdge = 2130969183;
    public static final int layout_keyline = 2130969184;
    public static final int layout_scrollFlags = 2130969191;
    public static final int layout_scrollInterpolator = 2130969192;
    /**
     * listChoiceBackgroundIndicator is 2130969201 and listDividerAlertDialog is 2130969204. From
     * there the list fields run one apart up to listPreferredItemHeightSmall at 2130969211, then
     * skip one value to reach listPreferredItemPaddingLeft.
     */
    public static final int listChoiceBackgroundIndicator = 2130969201;
    public static final int listDividerAlertDialog = 2130969204;
    public static final int listItemLayout = 2130969205;
    public static final int listLayout = 2130969206;
    public static final int listMenuViewStyle = 2130969207;
    public static final int listPopupWindowStyle = 2130969208;
    public static final int listPreferredItemHeight = 2130969209;
    public static final int listPreferredItemHeightLarge = 2130969210;
    public static final int listPreferredItemHeightSmall = 2130969211;
    public static final int listPreferredItemPaddingLeft = 2130969213;
    public static final int listPreferredItemPaddingRight = 2130969214;
    public static final int logo = 2130969216;
    public static final int logoDescription = 2130969217;
    public static final int maxActionInlineWidth = 2130969239;
    public static final int maxButtonHeight = 2130969240;
    public static final int measureWithLargestChild = 2130969248;
    public static final int menu = 2130969249;
    public static final int mirrorForRTL = 2130969254;
    public static final int multiChoiceItemLayout = 2130969271;
    /**
     * Declared without a value, so the static initializer must assign it exactly once. It is not a
     * compile-time constant, so another class reading it goes through the field at run time, which
     * first initializes this class, and it cannot be a switch case label. Its value, 2130969272,
     * is the one between multiChoiceItemLayout (2130969271) and navigationContentDescription
     * (2130969273).
     */
    public static final int multiSliderStyle;
    public static final int navigationContentDescription = 2130969273;
    public static final int navigationIcon = 2130969274;
    public static final int navigationMode = 2130969275;
    public static final int overlapAnchor = 2130969289;
    public static final int paddingEnd = 2130969293;
    public static final int paddingStart = 2130969296;
    public static final int panelBackground = 2130969298;
    public static final int panelMenuListTheme = 2130969299;
    public static final int panelMenuListWidth = 2130969300;
    public static final int passwordToggleContentDescription = 2130969301;
    public static final int passwordToggleDrawable = 2130969302;
    public static final int passwordToggleEnabled = 2130969303;
    public static final int passwordToggleTint = 2130969304;
    public static final int passwordToggleTintMode = 2130969305;
    public static final int popupMenuStyle = 2130969324;
    public static final int popupTheme = 2130969325;
    public static final int popupWindowStyle = 2130969326;
    public static final int preserveIconSpacing = 2130969340;
    public static final int pressedTranslationZ = 2130969341;
    public static final int progressBarPadding = 2130969342;
    public static final int progressBarStyle = 2130969343;
    public static final int queryBackground = 2130969344;
    public static final int queryHint = 2130969345;
    public static final int radioButtonStyle = 2130969346;
    /**
     * range, range1, range1Color, range2, range2Color and rangeColor run one apart from 2130969347
     * to 2130969352. They sort this way because digits come before uppercase letters.
     */
    public static final int range = 2130969347;
    public static final int range1 = 2130969348;
    public static final int range1Color = 2130969349;
    public static final int range2 = 2130969350;
    public static final int range2Color = 2130969351;
    public static final int rangeColor = 2130969352;
    public static final int ratingBarStyle = 2130969354;
    public static final int ratingBarStyleIndicator = 2130969355;
    public static final int ratingBarStyleSmall = 2130969356;
    public static final int reverseLayout = 2130969364;
    public static final int rippleColor = 2130969367;
    /**
     * scaleMax, scaleMin and scaleStep are consecutive, 2130969375 to 2130969377.
     */
    public static final int scaleMax = 2130969375;
    public static final int scaleMin = 2130969376;
    public static final int scaleStep = 2130969377;
    public static final int scrimAnimationDuration = 2130969380;
    public static final int scrimVisibleHeightTrigger = 2130969382;
    public static final int searchHintIcon = 2130969388;
    public static final int searchIcon = 2130969389;
    public static final int searchViewStyle = 2130969390;
    public static final int seekBarStyle = 2130969393;
    public static final int selectableItemBackground = 2130969395;
    public static final int selectableItemBackgroundBorderless = 2130969396;
    public static final int showAsAction = 2130969404;
    public static final int showDividers = 2130969408;
    public static final int showText = 2130969412;
    public static final int singleChoiceItemLayout = 2130969420;
    public static final int spanCount = 2130969432;
    public static final int spinBars = 2130969433;
    public static final int spinnerDropDownItemStyle = 2130969434;
    public static final int spinnerStyle = 2130969435;
    public static final int splitTrack = 2130969436;
    public static final int srcCompat = 2130969437;
    public static final int stackFromEnd = 2130969438;
    /**
     * The three state_ fields are consecutive, 2130969445 to 2130969447. They sort before
     * statusBarBackground because 'e' comes before 'u'.
     */
    public static final int state_above_anchor = 2130969445;
    public static final int state_collapsed = 2130969446;
    public static final int state_collapsible = 2130969447;
    public static final int statusBarBackground = 2130969451;
    public static final int statusBarScrim = 2130969453;
    public static final int stepsThumbsApart = 2130969454;
    public static final int subMenuArrow = 2130969457;
    public static final int submitBackground = 2130969458;
    public static final int subtitle = 2130969459;
    public static final int subtitleTextAppearance = 2130969460;
    public static final int subtitleTextColor = 2130969461;
    public static final int subtitleTextStyle = 2130969462;
    public static final int suggestionRowLayout = 2130969466;
    public static final int switchMinWidth = 2130969471;
    public static final int switchPadding = 2130969472;
    public static final int switchStyle = 2130969475;
    public static final int switchTextAppearance = 2130969476;
    /**
     * tabBackground, tabContentStart and tabGravity are consecutive; the tab fields then skip
     * values. tabMaxWidth through tabPaddingTop run one apart again, from 2130969491 to
     * 2130969498.
     */
    public static final int tabBackground = 2130969479;
    public static final int tabContentStart = 2130969480;
    public static final int tabGravity = 2130969481;
    public static final int tabIndicatorColor = 2130969486;
    public static final int tabIndicatorHeight = 2130969489;
    public static final int tabMaxWidth = 2130969491;
    public static final int tabMinWidth = 2130969492;
    public static final int tabMode = 2130969493;
    public static final int tabPadding = 2130969494;
    public static final int tabPaddingBottom = 2130969495;
    public static final int tabPaddingEnd = 2130969496;
    public static final int tabPaddingStart = 2130969497;
    public static final int tabPaddingTop = 2130969498;
    public static final int tabSelectedTextColor = 2130969500;
    public static final int tabTextAppearance = 2130969502;
    public static final int tabTextColor = 2130969503;
    /**
     * textAllCaps at 2130969509 sorts before the textAppearance fields because 'l' comes before
     * 'p'. textAppearanceLargePopupMenu follows at 2130969520.
     */
    public static final int textAllCaps = 2130969509;
    public static final int textAppearanceLargePopupMenu = 2130969520;
    public static final int textAppearanceListItem = 2130969522;
    public static final int textAppearanceListItemSmall = 2130969524;
    public static final int textAppearancePopupMenuHeader = 2130969526;
    public static final int textAppearanceSearchResultSubtitle = 2130969527;
    public static final int textAppearanceSearchResultTitle = 2130969528;
    public static final int textAppearanceSmallPopupMenu = 2130969529;
    public static final int textColorAlertDialogListItem = 2130969532;
    public static final int textColorSearchUrl = 2130969533;
    public static final int theme = 2130969539;
    /**
     * thickness through thumbValue2 are listed together but are not consecutive: 2130969541,
     * 2130969542, 2130969544, 2130969546, then 2130969547 to 2130969550.
     */
    public static final int thickness = 2130969541;
    public static final int thumbColor = 2130969542;
    public static final int thumbNumber = 2130969544;
    public static final int thumbTextPadding = 2130969546;
    public static final int thumbTint = 2130969547;
    public static final int thumbTintMode = 2130969548;
    public static final int thumbValue1 = 2130969549;
    public static final int thumbValue2 = 2130969550;
    public static final int tickMark = 2130969554;
    public static final int tickMarkTint = 2130969555;
    public static final int tickMarkTintMode = 2130969556;
    /**
     * title, the titleMargin and titleText fields and the three toolbar fields are 14 fields
     * running one apart, from 2130969560 to 2130969573.
     */
    public static final int title = 2130969560;
    public static final int titleEnabled = 2130969561;
    public static final int titleMargin = 2130969562;
    public static final int titleMarginBottom = 2130969563;
    public static final int titleMarginEnd = 2130969564;
    public static final int titleMarginStart = 2130969565;
    public static final int titleMarginTop = 2130969566;
    public static final int titleMargins = 2130969567;
    public static final int titleTextAppearance = 2130969568;
    public static final int titleTextColor = 2130969569;
    public static final int titleTextStyle = 2130969570;
    public static final int toolbarId = 2130969571;
    public static final int toolbarNavigationButtonStyle = 2130969572;
    public static final int toolbarStyle = 2130969573;
    public static final int track = 2130969583;
    public static final int trackColor = 2130969584;
    public static final int trackTint = 2130969588;
    public static final int trackTintMode = 2130969589;
    /**
     * useCompatPadding at 2130969617 is a step of 28 from trackTintMode at 2130969589.
     */
    public static final int useCompatPadding = 2130969617;
    public static final int voiceIcon = 2130969629;
    /**
     * The ten window fields are consecutive, 2130969637 to 2130969646, and windowNoTitle holds the
     * largest value in the table.
     */
    public static final int windowActionBar = 2130969637;
    public static final int windowActionBarOverlay = 2130969638;
    public static final int windowActionModeOverlay = 2130969639;
    public static final int windowFixedHeightMajor = 2130969640;
    public static final int windowFixedHeightMinor = 2130969641;
    public static final int windowFixedWidthMajor = 2130969642;
    public static final int windowFixedWidthMinor = 2130969643;
    public static final int windowMinWidthMajor = 2130969644;
    public static final int windowMinWidthMinor = 2130969645;
    public static final int windowNoTitle = 2130969646;

    static {
        // Runs once, when the class initializes, and is the only place multiSliderStyle gets its
        // value. Deleting this line, or assigning the field a second time, stops the class from
        // compiling. Because this field is not copied into callers, a new number here reaches them
        // without recompiling them, unlike every other field in the class.
        multiSliderStyle = 2130969272;
    }
}
