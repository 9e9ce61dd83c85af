/*
 * Holds 60 int compile-time constants and nothing else, each inlined by javac into the classes
 * that read it, so editing a value requires those classes to be rebuilt. Values run without a gap
 * from 2131493117 to 2131493176, one per field in name order, so no two fields are equal. None of
 * them collides with an IdRes or IntegerRes value, since this whole range lies above both.
 */
package app.resources;

/**
 * Being final, the class cannot be subclassed. Its fields are static, so it is used without an
 * instance.
 */
public final class PhotoStep{
	public static final int tt_activity_full_video=2131493117;
	public static final int tt_activity_full_video_new_bar_3_style=2131493118;
	public static final int tt_activity_full_video_newstyle=2131493119;
	public static final int tt_activity_reward_and_full_video_bar=2131493120;
	public static final int tt_activity_reward_and_full_video_new_bar=2131493121;
	public static final int tt_activity_reward_video_newstyle=2131493122;
	public static final int tt_activity_rewardvideo=2131493123;
	public static final int tt_activity_rewardvideo_new_bar_3_style=2131493124;
	public static final int tt_activity_ttlandingpage=2131493125;
	public static final int tt_activity_ttlandingpage_playable=2131493126;
	public static final int tt_activity_videolandingpage=2131493127;
	public static final int tt_activity_website=2131493128;
	public static final int tt_backup_ad=2131493129;
	/**
	 * tt_backup_ad, tt_backup_ad1 and tt_backup_ad2 hold 2131493129, 2131493130 and 2131493131,
	 * with the shortest name first.
	 */
	public static final int tt_backup_ad1=2131493130;
	public static final int tt_backup_ad2=2131493131;
	public static final int tt_backup_banner_layout1=2131493132;
	public static final int tt_backup_banner_layout2=2131493133;
	public static final int tt_backup_banner_layout3=2131493134;
	public static final int tt_backup_draw=2131493135;
	public static final int tt_backup_feed_horizontal=2131493136;
	public static final int tt_backup_feed_img_group=2131493137;
	public static final int tt_backup_feed_img_small=2131493138;
	public static final int tt_backup_feed_vertical=2131493139;
	public static final int tt_backup_feed_video=2131493140;
	public static final int tt_backup_full_reward=2131493141;
	public static final int tt_backup_insert_layout1=2131493142;
	public static final int tt_backup_insert_layout2=2131493143;
	/**
	 * "image_191_1" sorts before "image_1_1" because '9' comes before '_' in character order,
	 * which gives 2131493144 and 2131493145 for this pair.
	 */
	public static final int tt_backup_insert_layout2_image_191_1=2131493144;
	public static final int tt_backup_insert_layout2_image_1_1=2131493145;
	public static final int tt_backup_insert_layout3=2131493146;
	/**
	 * The layout3 pair repeats the layout2 ordering at 2131493147 and 2131493148, each value
	 * written as its own literal.
	 */
	public static final int tt_backup_insert_layout3_image_191_1=2131493147;
	public static final int tt_backup_insert_layout3_image_1_1=2131493148;
	public static final int tt_browser_download_layout=2131493149;
	public static final int tt_browser_titlebar=2131493150;
	public static final int tt_browser_titlebar_for_dark=2131493151;
	public static final int tt_custom_dailog_layout=2131493152;
	public static final int tt_dialog_listview_item=2131493153;
	public static final int tt_dislike_dialog_layout=2131493154;
	public static final int tt_insert_ad_layout=2131493155;
	public static final int tt_install_dialog_layout=2131493156;
	public static final int tt_native_video_ad_view=2131493157;
	public static final int tt_native_video_img_cover_layout=2131493158;
	/**
	 * The 600_150 and 600_300 fields sit one apart, at 2131493159 and 2131493160.
	 */
	public static final int tt_pangle_ad_banner_layout_600_150=2131493159;
	public static final int tt_pangle_ad_banner_layout_600_300=2131493160;
	public static final int tt_pangle_ad_instersitial_layout_2_3=2131493161;
	public static final int tt_pangle_ad_instersitial_layout_3_2=2131493162;
	public static final int tt_pangle_ad_instersitial_layout_3_2_1_1=2131493163;
	public static final int tt_pangle_native_image_video_layout=2131493164;
	public static final int tt_playable_loading_layout=2131493165;
	public static final int tt_privacy_dialog=2131493166;
	public static final int tt_splash_view=2131493167;
	public static final int tt_top_full_1=2131493168;
	public static final int tt_top_reward_1=2131493169;
	public static final int tt_top_reward_dislike_2=2131493170;
	public static final int tt_video_ad_cover_layout=2131493171;
	public static final int tt_video_detail_layout=2131493172;
	public static final int tt_video_draw_btn_layout=2131493173;
	public static final int tt_video_play_layout_for_live=2131493174;
	public static final int tt_video_traffic_tip=2131493175;
	/**
	 * This is the last field: 2131493117 + 59 = 2131493176, matching the 60 fields listed.
	 */
	public static final int tt_video_traffic_tips_layout=2131493176;
}
