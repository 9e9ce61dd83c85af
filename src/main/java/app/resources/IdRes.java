/*
 * Holds named int constants that other code can use in place of raw numbers; the class has no
 * methods and no state beyond these fields. Every field is static final and set from a literal, so
 * each is a compile-time constant that javac copies into any class reading it, and a changed value
 * reaches those classes only once they are recompiled. From tt_ad_logo to the last field, values
 * rise by exactly one per line in name order. No two fields share a value.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so the compiler adds a
 * public no-argument one, but no instance is needed to read the static fields.
 */
public final class IdRes{
	/**
	 * This value is 319 below tt_ad_logo (2131297232 - 2131296913), so it stands apart from the
	 * unbroken run that starts on the next field, and counting upward from tt_ad_logo never
	 * reaches it.
	 */
	public static final int pangle_banner_root_view=2131296913;
	/**
	 * This is the first of 167 consecutive values, running from 2131297232 here to 2131297398 at
	 * tt_video_traffic_tip_tv. Between any two fields in this run, the gap in value equals their
	 * distance in the listing.
	 */
	public static final int tt_ad_logo=2131297232;
	public static final int tt_ad_website=2131297233;
	public static final int tt_backup_draw_bg=2131297234;
	public static final int tt_battery_time_layout=2131297235;
	public static final int tt_browser_download_btn=2131297236;
	public static final int tt_browser_download_btn_stub=2131297237;
	public static final int tt_browser_progress=2131297238;
	public static final int tt_browser_titlebar_dark_view_stub=2131297239;
	public static final int tt_browser_titlebar_view_stub=2131297240;
	public static final int tt_browser_webview=2131297241;
	public static final int tt_browser_webview_loading=2131297242;
	/**
	 * Because these fields are compile-time constants with distinct values, any of them can serve
	 * together as case labels in one switch. A new field that repeats an existing value would make
	 * such a switch fail to compile.
	 */
	public static final int tt_bu_close=2131297243;
	public static final int tt_bu_desc=2131297244;
	public static final int tt_bu_dislike=2131297245;
	public static final int tt_bu_download=2131297246;
	public static final int tt_bu_icon=2131297247;
	public static final int tt_bu_img=2131297248;
	/**
	 * tt_bu_img_1, tt_bu_img_2 and tt_bu_img_3 hold 2131297249, 2131297250 and 2131297251, so
	 * tt_bu_img_1 + 2 equals tt_bu_img_3.
	 */
	public static final int tt_bu_img_1=2131297249;
	public static final int tt_bu_img_2=2131297250;
	public static final int tt_bu_img_3=2131297251;
	public static final int tt_bu_img_container=2131297252;
	public static final int tt_bu_img_content=2131297253;
	public static final int tt_bu_name=2131297254;
	public static final int tt_bu_score=2131297255;
	public static final int tt_bu_score_bar=2131297256;
	public static final int tt_bu_title=2131297257;
	public static final int tt_bu_video_container=2131297258;
	public static final int tt_bu_video_container_inner=2131297259;
	public static final int tt_bu_video_icon=2131297260;
	/**
	 * tt_bu_video_name1 and tt_bu_video_name2 are adjacent in the run, at 2131297261 and
	 * 2131297262.
	 */
	public static final int tt_bu_video_name1=2131297261;
	public static final int tt_bu_video_name2=2131297262;
	public static final int tt_bu_video_score=2131297263;
	public static final int tt_bu_video_score_bar=2131297264;
	public static final int tt_click_lower_non_content_layout=2131297265;
	public static final int tt_click_upper_non_content_layout=2131297266;
	public static final int tt_column_line=2131297267;
	public static final int tt_comment_backup=2131297268;
	public static final int tt_comment_vertical=2131297269;
	public static final int tt_dislike_header_back=2131297270;
	public static final int tt_dislike_header_tv=2131297271;
	public static final int tt_dislike_line1=2131297272;
	public static final int tt_dislike_title_content=2131297273;
	public static final int tt_filer_words_lv=2131297274;
	public static final int tt_filer_words_lv_second=2131297275;
	/**
	 * tt_group_image1 through tt_group_image3 take 2131297276 through 2131297278, one apart in
	 * listing order.
	 */
	public static final int tt_group_image1=2131297276;
	public static final int tt_group_image2=2131297277;
	public static final int tt_group_image3=2131297278;
	/**
	 * Each value is written out as its own literal, so inserting a field here in name order does
	 * not shift the values below it. Keeping the run gapless and sorted would mean renumbering
	 * every later field by hand.
	 */
	public static final int tt_image=2131297279;
	public static final int tt_insert_ad_img=2131297280;
	public static final int tt_insert_ad_logo=2131297281;
	public static final int tt_insert_ad_text=2131297282;
	public static final int tt_insert_dislike_icon_img=2131297283;
	public static final int tt_insert_express_ad_fl=2131297284;
	public static final int tt_install_btn_no=2131297285;
	public static final int tt_install_btn_yes=2131297286;
	public static final int tt_install_content=2131297287;
	public static final int tt_install_title=2131297288;
	public static final int tt_item_arrow=2131297289;
	public static final int tt_item_tv=2131297290;
	public static final int tt_layout_image_group=2131297291;
	public static final int tt_main_image=2131297292;
	public static final int tt_message=2131297293;
	public static final int tt_native_video_container=2131297294;
	public static final int tt_native_video_frame=2131297295;
	public static final int tt_native_video_img_cover=2131297296;
	/**
	 * Because "cover" is a prefix of "cover_viewStub", this field sorts directly after
	 * tt_native_video_img_cover and sits one higher, at 2131297297 against 2131297296.
	 */
	public static final int tt_native_video_img_cover_viewStub=2131297297;
	public static final int tt_native_video_img_id=2131297298;
	public static final int tt_native_video_layout=2131297299;
	public static final int tt_native_video_play=2131297300;
	public static final int tt_native_video_titlebar=2131297301;
	public static final int tt_negtive=2131297302;
	public static final int tt_pangle_ad_btn=2131297303;
	public static final int tt_pangle_ad_close_layout=2131297304;
	public static final int tt_pangle_ad_content=2131297305;
	public static final int tt_pangle_ad_content_layout=2131297306;
	public static final int tt_pangle_ad_icon=2131297307;
	public static final int tt_pangle_ad_icon_adapter=2131297308;
	public static final int tt_pangle_ad_image_layout=2131297309;
	public static final int tt_pangle_ad_logo=2131297310;
	public static final int tt_pangle_ad_main_img=2131297311;
	public static final int tt_pangle_ad_root=2131297312;
	public static final int tt_pangle_ad_score=2131297313;
	public static final int tt_pangle_ad_score_num=2131297314;
	public static final int tt_pangle_ad_title=2131297315;
	public static final int tt_playable_ad_close=2131297316;
	public static final int tt_playable_ad_close_layout=2131297317;
	public static final int tt_playable_pb_view=2131297318;
	public static final int tt_playable_play=2131297319;
	public static final int tt_playable_progress_tip=2131297320;
	public static final int tt_positive=2131297321;
	public static final int tt_privacy_accept_btn=2131297322;
	public static final int tt_privacy_back=2131297323;
	public static final int tt_privacy_back_layout=2131297324;
	public static final int tt_privacy_introduce_msg=2131297325;
	public static final int tt_privacy_reject_btn=2131297326;
	public static final int tt_privacy_webview=2131297327;
	/**
	 * tt_rb_score and tt_rb_score_backup follow each other at 2131297328 and 2131297329, with the
	 * shorter name first, as with the other name-and-suffix pairs in this list.
	 */
	public static final int tt_rb_score=2131297328;
	public static final int tt_rb_score_backup=2131297329;
	public static final int tt_reward_ad_appname=2131297330;
	public static final int tt_reward_ad_appname_backup=2131297331;
	public static final int tt_reward_ad_download=2131297332;
	public static final int tt_reward_ad_download_backup=2131297333;
	public static final int tt_reward_ad_download_layout=2131297334;
	public static final int tt_reward_ad_icon=2131297335;
	public static final int tt_reward_ad_icon_backup=2131297336;
	public static final int tt_reward_browser_webview=2131297337;
	public static final int tt_reward_full_endcard_backup=2131297338;
	public static final int tt_reward_playable_loading=2131297339;
	public static final int tt_reward_root=2131297340;
	public static final int tt_rl_download=2131297341;
	public static final int tt_root_view=2131297342;
	public static final int tt_score_val=2131297343;
	public static final int tt_splash_ad_gif=2131297344;
	public static final int tt_splash_express_container=2131297345;
	public static final int tt_splash_skip_btn=2131297346;
	public static final int tt_splash_video_ad_mute=2131297347;
	public static final int tt_splash_video_container=2131297348;
	public static final int tt_title=2131297349;
	public static final int tt_titlebar_back=2131297350;
	public static final int tt_titlebar_close=2131297351;
	public static final int tt_titlebar_title=2131297352;
	public static final int tt_top_countdown=2131297353;
	public static final int tt_top_dislike=2131297354;
	public static final int tt_top_layout_proxy=2131297355;
	public static final int tt_top_mute=2131297356;
	public static final int tt_top_skip=2131297357;
	public static final int tt_video_ad_bottom_layout=2131297358;
	public static final int tt_video_ad_button=2131297359;
	public static final int tt_video_ad_button_draw=2131297360;
	public static final int tt_video_ad_close=2131297361;
	public static final int tt_video_ad_close_layout=2131297362;
	public static final int tt_video_ad_cover=2131297363;
	public static final int tt_video_ad_cover_center_layout=2131297364;
	public static final int tt_video_ad_cover_center_layout_draw=2131297365;
	/**
	 * tt_video_ad_covers comes after tt_video_ad_cover_center_layout_draw because '_' sorts before
	 * 's' in character order, so the two take 2131297365 and 2131297366.
	 */
	public static final int tt_video_ad_covers=2131297366;
	public static final int tt_video_ad_finish_cover_image=2131297367;
	public static final int tt_video_ad_full_screen=2131297368;
	public static final int tt_video_ad_logo_image=2131297369;
	public static final int tt_video_ad_name=2131297370;
	public static final int tt_video_ad_replay=2131297371;
	public static final int tt_video_back=2131297372;
	public static final int tt_video_btn_ad_image_tv=2131297373;
	public static final int tt_video_close=2131297374;
	public static final int tt_video_current_time=2131297375;
	public static final int tt_video_draw_layout_viewStub=2131297376;
	public static final int tt_video_fullscreen_back=2131297377;
	public static final int tt_video_loading_cover_image=2131297378;
	public static final int tt_video_loading_progress=2131297379;
	public static final int tt_video_loading_retry=2131297380;
	public static final int tt_video_loading_retry_layout=2131297381;
	public static final int tt_video_play=2131297382;
	public static final int tt_video_progress=2131297383;
	public static final int tt_video_retry=2131297384;
	public static final int tt_video_retry_des=2131297385;
	public static final int tt_video_reward_bar=2131297386;
	public static final int tt_video_reward_container=2131297387;
	public static final int tt_video_seekbar=2131297388;
	public static final int tt_video_time_left_time=2131297389;
	public static final int tt_video_time_play=2131297390;
	public static final int tt_video_title=2131297391;
	public static final int tt_video_top_layout=2131297392;
	public static final int tt_video_top_title=2131297393;
	public static final int tt_video_traffic_continue_play_btn=2131297394;
	public static final int tt_video_traffic_continue_play_tv=2131297395;
	public static final int tt_video_traffic_tip_layout=2131297396;
	public static final int tt_video_traffic_tip_layout_viewStub=2131297397;
	/**
	 * This is the last value of the run: 2131297232 + 166 = 2131297398, matching 167 fields from
	 * tt_ad_logo down to here.
	 */
	public static final int tt_video_traffic_tip_tv=2131297398;
}
