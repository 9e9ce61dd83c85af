/*
 * Models one analytics event as a name and a map of text parameters, which Analytics.track passes
 * unchanged to each sink. Events without parameters are shared constants in the companion. The
 * factory functions build the rest, mostly through event(), which drops null values and turns the
 * others into text, with booleans first mapped by flag() to "1" or "0". A few functions call the
 * constructor directly and return a new parameterless event on each call.
 */
package tracking

/**
 * One analytics event: its name and its parameters as texts. The events without parameters are
 * named after their constant in snake case; the functions below add what the caller knows.
 */
class AnalyticsEvent(
    val name: String,
    val params: Map<String, String> = emptyMap(),
) {
    /**
     * Each constant is created once, with the companion, so every caller sends the same instance
     * with an empty params map. Some names occur twice: POST_DELETE and postDelete both send
     * post_delete, and PROFILE_BLOCK_CLICK, PROFILE_REPORT_CLICK and REPORT share their names with
     * profileBlockClicked(), profileReportClicked() and report(), the last adding a reason.
     */
    companion object {
        val ACCOUNT_DELETED = AnalyticsEvent("account_deleted")
        val AD_MENU_REMOVE_ADS_TAP = AnalyticsEvent("ad_menu_remove_ads_tap")
        val AD_MENU_TAP = AnalyticsEvent("ad_menu_tap")
        val APP_VERSION = AnalyticsEvent("app_version")
        val BIRTHDAY_SEND_GIFT_CLICK = AnalyticsEvent("birthday_send_gift_click")
        val BLOCK = AnalyticsEvent("block")
        val BLOCK_USER_CANCEL = AnalyticsEvent("block_user_cancel")
        val BLOCK_USER_CONFIRM = AnalyticsEvent("block_user_confirm")
        val BLOCK_USER_REQUEST = AnalyticsEvent("block_user_request")
        val CHAT = AnalyticsEvent("chat")
        val CHAT_BLOCK_USER = AnalyticsEvent("chat_block_user")
        val CHAT_IMAGE_BUTTON = AnalyticsEvent("chat_image_button")
        val CHAT_OTHER_MENU = AnalyticsEvent("chat_other_menu")
        val CHAT_REPORT_USER = AnalyticsEvent("chat_report_user")
        val CHAT_ROOM_DELETE = AnalyticsEvent("chat_room_delete")
        val CHAT_SEND_GIFT = AnalyticsEvent("chat_send_gift")
        val CHAT_SEND_IMAGE = AnalyticsEvent("chat_send_image")
        val CHAT_SEND_TEXT = AnalyticsEvent("chat_send_text")
        val CREATE_GROUP_CALL = AnalyticsEvent("create_group_call")
        val DELETE_ACCOUNT_CLICK = AnalyticsEvent("delete_account_click")
        val EXTERNAL_BGM = AnalyticsEvent("external_bgm")
        val EXTERNAL_BGM_VIP_REQUIRED = AnalyticsEvent("external_bgm_vip_required")
        val FOLLOW_REQUEST_ACCEPT = AnalyticsEvent("follow_request_accept")
        val FOLLOW_REQUEST_REJECT = AnalyticsEvent("follow_request_reject")
        val FOOTPRINT_DELETE_CLICK = AnalyticsEvent("footprint_delete_click")
        val FOOTPRINT_DELETE_VIP_PROMOTION = AnalyticsEvent("footprint_delete_vip_promotion")
        val GIFT_HISTORY_CLICK = AnalyticsEvent("gift_history_click")
        val ID_CARD_CHECK_CLICK = AnalyticsEvent("id_card_check_click")
        val ID_CARD_CHECK_TAPPED = AnalyticsEvent("id_card_check_tapped")
        /**
         * Named in camel case unlike its neighbours; callers refer to it by this exact name, while
         * the event name stays snake case.
         */
        val IdCardCheckImageSourceSelected = AnalyticsEvent("id_card_check_image_source_selected")
        val LANGUAGE_SETTINGS = AnalyticsEvent("language_settings")
        val MATCH_CALL_THANK_YOU_ACTION_CLICK = AnalyticsEvent("match_call_thank_you_action_click")
        val NOTIFICATION_VIP_HEADER_CLICK = AnalyticsEvent("notification_vip_header_click")
        val ONLINEHIMANOW_REPORT = AnalyticsEvent("onlinehimanow_report")
        val OPEN_BIRTHDAY_LIST = AnalyticsEvent("open_birthday_list")
        val OPEN_SOURCE_LICENSES = AnalyticsEvent("open_source_licenses")
        val OPEN_YOUTUBE = AnalyticsEvent("open_youtube")
        val PAGE_CHAT = AnalyticsEvent("page_chat")
        val POST_BUTTON_CLICK = AnalyticsEvent("post_button_click")
        val POST_DELETE = AnalyticsEvent("post_delete")
        val PRIVACY_POLICY = AnalyticsEvent("privacy_policy")
        val PROFILE_BLOCK_CLICK = AnalyticsEvent("profile_block_click")
        val PROFILE_CHAT_CLICK = AnalyticsEvent("profile_chat_click")
        val PROFILE_MENU_CLICK = AnalyticsEvent("profile_menu_click")
        val PROFILE_PHOTO_OPEN = AnalyticsEvent("profile_photo_open")
        val PROFILE_REPORT_CLICK = AnalyticsEvent("profile_report_click")
        val PROFILE_SETTING_CLICK = AnalyticsEvent("profile_setting_click")
        val PrivacyOther = AnalyticsEvent("privacy_other")
        val REPORT = AnalyticsEvent("report")
        val SEARCH_CLICK = AnalyticsEvent("search_click")
        val SEARCH_CONDITION_VIP_PROMOTION_CLICKED = AnalyticsEvent("search_condition_vip_promotion_clicked")
        val SEARCH_CONDITION_VIP_PROMOTION_SHOWN = AnalyticsEvent("search_condition_vip_promotion_shown")
        val SELECT_ADVERTISING_REMOVE = AnalyticsEvent("select_advertising_remove")
        val SELECT_POST_REPORT = AnalyticsEvent("select_post_report")
        val SELECT_PROFILE_BLOCK = AnalyticsEvent("select_profile_block")
        val SEND_MESSAGE = AnalyticsEvent("send_message")
        val SETTING_ABOUT = AnalyticsEvent("setting_about")
        val SETTING_ACCOUNT = AnalyticsEvent("setting_account")
        val SETTING_ACCOUNT_TAKEOVER = AnalyticsEvent("setting_account_takeover")
        val SETTING_DATA = AnalyticsEvent("setting_data")
        val SETTING_DELETE_ACCOUNT = AnalyticsEvent("setting_delete_account")
        val SETTING_GENERAL = AnalyticsEvent("setting_general")
        val SETTING_GUIDELINES = AnalyticsEvent("setting_guidelines")
        val SETTING_HELP = AnalyticsEvent("setting_help")
        val SETTING_ID_CARD_CHECK = AnalyticsEvent("setting_id_card_check")
        val SETTING_PRIVACY_POLICY = AnalyticsEvent("setting_privacy_policy")
        val SETTING_REPORT = AnalyticsEvent("setting_report")
        val SETTING_TERMS = AnalyticsEvent("setting_terms")
        val START_HIMANOW = AnalyticsEvent("start_himanow")
        val TAKE_OVER_ACCOUNT_CLICK = AnalyticsEvent("take_over_account_click")
        val TAP_ADVERTISING_REMOVE = AnalyticsEvent("tap_advertising_remove")
        val TERMS_OF_USE = AnalyticsEvent("terms_of_use")
        val TERMS_OF_USE_SHOWN = AnalyticsEvent("terms_of_use_shown")
        val TWITTER_CONNECT = AnalyticsEvent("twitter_connect")
        val TWITTER_LOGIN = AnalyticsEvent("twitter_login")
        val UNFOLLOW = AnalyticsEvent("unfollow")
        val USER_DETAIL = AnalyticsEvent("user_detail")
        val USER_MENU_BLOCK_TAP = AnalyticsEvent("user_menu_block_tap")
        val USER_MENU_REPORT_TAP = AnalyticsEvent("user_menu_report_tap")
        /**
         * From here on the constants are camel case with snake-case event names; renaming a
         * constant changes its callers, not the name that is sent.
         */
        val blockUser = AnalyticsEvent("block_user")
        val closePromoteFeatureBanner = AnalyticsEvent("close_promote_feature_banner")
        val helpTap = AnalyticsEvent("help_tap")
        val postChat = AnalyticsEvent("post_chat")
        val postDelete = AnalyticsEvent("post_delete")
        val postMenu = AnalyticsEvent("post_menu")
        val postReply = AnalyticsEvent("post_reply")
        val postReplyInfo = AnalyticsEvent("post_reply_info")
        val postReport = AnalyticsEvent("post_report")
        val postUnlike = AnalyticsEvent("post_unlike")
        val profileUpdated = AnalyticsEvent("profile_updated")
        val reportInquiryTap = AnalyticsEvent("report_inquiry_tap")
        val searchUserAgeRangeChange = AnalyticsEvent("search_user_age_range_change")
        val searchUserCancel = AnalyticsEvent("search_user_cancel")
        val searchUserPlaceChange = AnalyticsEvent("search_user_place_change")
        val signUpCompleted = AnalyticsEvent("sign_up_completed")
        val vipBannerTap = AnalyticsEvent("vip_banner_tap")
        val vipSettingTap = AnalyticsEvent("vip_setting_tap")

        /**
         * Booleans travel as "1" for true and "0" for false, so every parameter a sink sees is
         * text; a false flag is still sent, unlike a null.
         */
        private fun flag(value: Boolean) = if (value) "1" else "0"

        /**
         * Keeps the pairs in order, drops every pair whose value is null and turns each remaining
         * value into text with toString(); if two pairs shared a key, associate would keep the
         * later one. Example: event("x", "a" to 3, "b" to null, "c" to 0) gives params a="3" and
         * c="0", since only null is dropped, not zero.
         */
        private fun event(name: String, vararg params: Pair<String, Any?>) = AnalyticsEvent(
            name,
            params.filter { it.second != null }.associate { it.first to it.second.toString() },
        )

        /**
         * source is non-null, so this event always carries exactly one parameter.
         */
        fun callTimelineShowMore(source: String) = event("call_timeline_show_more", "source" to source)

        /**
         * Both parameters are non-null Strings, so call_type and screen are always sent as given.
         */
        fun giftButtonClicked(callType: String, screen: String) =
            event("gift_button_click", "call_type" to callType, "screen" to screen)

        /**
         * These five functions return a new parameterless event on each call rather than a shared
         * constant; the sent name and the empty params are the same every time.
         */
        fun matchCallAccepted() = AnalyticsEvent("match_call_accepted")

        fun matchCallDeleted() = AnalyticsEvent("match_call_deleted")

        fun matchCallRequested() = AnalyticsEvent("match_call_requested")

        fun matchSearchFailed() = AnalyticsEvent("match_search_failed")

        fun startGroupCall() = AnalyticsEvent("start_group_call")

        fun profileBlockClicked() = AnalyticsEvent("profile_block_click")

        fun profileReportClicked() = AnalyticsEvent("profile_report_click")

        /**
         * action is always sent; userType is Any?, so null leaves out user_type and any other
         * value is sent as its toString().
         */
        fun profileAction(action: String, userType: Any?) =
            event("profile_action", "action" to action, "user_type" to userType)

        /** Counts left null are not sent. */
        fun postClick(fromPopup: Boolean, likeCount: Int?, replyCount: Int?, reportCount: Int?, videoViewsCount: Int?) =
            event(
                "post_click",
                "from_popup" to flag(fromPopup),
                "like_count" to likeCount,
                "reply_count" to replyCount,
                "report_count" to reportCount,
                "video_views_count" to videoViewsCount,
            )

        /**
         * Works like postClick with from_horizontal_mode as the flag. Example: postItemClick(true,
         * 5, null, 0, null) sends from_horizontal_mode="1", like_count="5" and report_count="0",
         * leaving out reply_count and video_views_count.
         */
        fun postItemClick(fromHorizontalMode: Boolean, likeCount: Int?, replyCount: Int?, reportCount: Int?, videoViewsCount: Int?) =
            event(
                "post_item_click",
                "from_horizontal_mode" to flag(fromHorizontalMode),
                "like_count" to likeCount,
                "reply_count" to replyCount,
                "report_count" to reportCount,
                "video_views_count" to videoViewsCount,
            )

        /**
         * Sends the name poster_click with the mode flag as its only parameter, which is always
         * present.
         */
        fun postUserClick(fromHorizontalMode: Boolean) =
            event("poster_click", "from_horizontal_mode" to flag(fromHorizontalMode))

        /**
         * All three keys are always sent; the Long count becomes its decimal text, so 120L gives
         * seen_post_count="120".
         */
        fun seenPosts(postType: String, seenPostCount: Long, isUserInterestsEnabled: Boolean) =
            event(
                "seen_posts",
                "post_type" to postType,
                "seen_post_count" to seenPostCount,
                "user_interests_enabled" to flag(isUserInterestsEnabled),
            )

        /**
         * Both keys are always sent: product_id as given and restored as "1" or "0" from flag().
         */
        fun subscriptionSucceeded(productId: String, isRestored: Boolean) =
            event("subscription_success", "product_id" to productId, "restored" to flag(isRestored))

        /**
         * reason is non-null, so its toString() is always sent as the reason parameter.
         */
        fun report(reason: Any) = event("report", "reason" to reason)

        /** What the user searched with; a value left out of the search is not sent. */
        fun userSearch(
            nickname: String,
            biography: String,
            gender: Int?,
            fromAge: Int?,
            toAge: Int?,
            place: String?,
            noRecentPenalty: Boolean,
            recentlyCreated: Boolean,
            sharesInterests: Boolean?,
        ) = event(
            "user_search",
            "nickname" to nickname.ifEmpty { null },
            "biography" to biography.ifEmpty { null },
            "gender" to gender,
            "from_age" to fromAge,
            "to_age" to toAge,
            "place" to place,
            "no_recent_penalty" to flag(noRecentPenalty),
            "recently_created" to flag(recentlyCreated),
            "shares_interests" to sharesInterests?.let(::flag),
        )
    }
}
