package jp.bralevio.android.core

import android.content.Context
import android.content.SharedPreferences
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.enumpref.enumValuePref
import com.google.gson.JsonSyntaxException
import io.reactivex.subjects.BehaviorSubject
import jp.bralevio.android.core.maintenance.Feature
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.utils.gsonForRealm
import jp.bralevio.android.core.utils.toJson
import jp.bralevio.android.utils.view.NightMode
import time.Timestamp

class CorePreferences(context: Context) : KotprefModel(context) {

    /**
     * Same file name as the app's default shared preferences, so these keys share storage with any
     * code that reads that default file.
     */
    override val kotprefName: String
        get() = context.packageName + "_preferences"

    /**
     * Seeded with an empty string so a new subscriber gets a value at once, before any key has
     * changed.
     */
    private val keyChanges: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    /**
     * Emits the key of every change made while the listener is registered (a clear() reports no key on
     * API 30 and later, and RxJava takes no null).
     */
    private val preferenceChangeListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> key?.let(keyChanges::onNext) }

    var currentUserId: Long
            by longPref(0, "current_user_id")

    var accessToken: String
            by stringPref("", "access_token")

    private var lastSearchConditionsGenderValue: Int
            by intPref(Gender.NONE.value, "last_search_conditions_gender")

    /**
     * Stored as the Int from Gender.value and turned back into a Gender through Gender.valueOf on
     * every read.
     */
    var lastSearchConditionsGender: Gender
        get() = Gender.valueOf(lastSearchConditionsGenderValue)
        set(value) {
            lastSearchConditionsGenderValue = value.value
        }
    /**
     * The saved age range defaults to 18 through 80.
     */
    var lastSearchConditionsFromAge: Int
            by intPref(18, "last_search_conditions_from_age")
    var lastSearchConditionsToAge: Int
            by intPref(80, "last_search_conditions_to_age")
    var lastSearchConditionsPlace: String
            by stringPref("", "last_search_conditions_place")
    // The same last search conditions under the view-model generation's names (its search dialog)
    var searchGenderValue: Int
        get() = lastSearchConditionsGenderValue
        set(value) { lastSearchConditionsGenderValue = value }
    fun searchGender(): Gender = lastSearchConditionsGender
    var searchFromAgeValue: Int
        get() = lastSearchConditionsFromAge
        set(value) { lastSearchConditionsFromAge = value }
    fun searchFromAge(): Int = lastSearchConditionsFromAge
    var searchToAgeValue: Int
        get() = lastSearchConditionsToAge
        set(value) { lastSearchConditionsToAge = value }
    fun searchToAge(): Int = lastSearchConditionsToAge
    var searchPlace: String
        get() = lastSearchConditionsPlace
        set(value) { lastSearchConditionsPlace = value }
    var lastSearchConditionsNickname: String
            by stringPref("", "last_search_conditions_nickname")
    var lastSearchConditionsBiography: String
            by stringPref("", "last_search_conditions_biography")
    /**
     * With no key given, Kotpref uses the property name as the key, so renaming such a property
     * drops its stored value.
     */
    var lastSearchConditionsNoRecentPenalty: Boolean
            by booleanPref(false)
    var lastSearchConditionsRecommendEnabled: Boolean
            by booleanPref(true)
    var lastSearchConditionsRecentlyCreated: Boolean
            by booleanPref(false, "last_search_conditions_recently_created")
    private var lastSearchConditionsInterestIds: String
            by stringPref("", "last_search_conditions_interest_ids")
    // The last search conditions under the names of the view-model generation's condition screen
    var nickname: String
        get() = lastSearchConditionsNickname
        set(value) { lastSearchConditionsNickname = value }
    var biography: String
        get() = lastSearchConditionsBiography
        set(value) { lastSearchConditionsBiography = value }
    var gender: Gender
        get() = lastSearchConditionsGender
        set(value) { lastSearchConditionsGender = value }
    var ageFrom: Int
        get() = lastSearchConditionsFromAge
        set(value) { lastSearchConditionsFromAge = value }
    var ageTo: Int
        get() = lastSearchConditionsToAge
        set(value) { lastSearchConditionsToAge = value }
    var place: String
        get() = lastSearchConditionsPlace
        set(value) { lastSearchConditionsPlace = value }
    var recentlyPenalty: Boolean
        get() = lastSearchConditionsNoRecentPenalty
        set(value) { lastSearchConditionsNoRecentPenalty = value }
    var recentlyCreated: Boolean
        get() = lastSearchConditionsRecentlyCreated
        set(value) { lastSearchConditionsRecentlyCreated = value }
    // Conditions the search screen sends that no screen of the app sets: left at their unset defaults
    val height: String get() = ""
    val bodyType: String get() = ""
    val smoking: Boolean? get() = null
    val drinking: Boolean? get() = null
    val tags: String? get() = null
    /** The ids of the interests searched for. */
    var interests: List<Long>
        get() = lastSearchConditionsInterestIds.split(',').mapNotNull { it.toLongOrNull() }
        set(value) { lastSearchConditionsInterestIds = value.joinToString(",") }
    var lastFirstPostPromoteLikeTimeMillis: Long
            by longPref(0)
    var shouldShowTerm
            by booleanPref(true, "should_show_term")
    var lastTimeRoomUpdatedSeconds
            by longPref(0, "last_update_room")
    /** Whether the chat asks for a phone-number check (the server's phone check setting). */
    val phoneNumberCheckForChatEnabled: Boolean get() = phoneNumberCheckRequired

    /** [lastTimeRoomUpdatedSeconds] in microseconds, as the view-model generation's room list writes it. */
    var lastFetchTimeChatRooms: Long
        get() = lastTimeRoomUpdatedSeconds * 1_000_000
        set(value) { lastTimeRoomUpdatedSeconds = value / 1_000_000 }
    var latestAppVersion: Int
            by intPref(0, "latest_app_version")
    var minimumAppVersionRequired
            by stringPref("0.0.0")
    var minimumAndroidVersionSupported
            by intPref(0)
    var hasReviewedApp
            by booleanPref(false, "app_reviewed")
    /** The call settings' volumes, 0..100: how loud the others are, the microphone, the call's sounds. */
    var playbackVolume by intPref(100, "call_playback_volume")

    var recordingVolume by intPref(100, "call_recording_volume")

    var soundVolume by intPref(100, "call_sound_volume")

    var bgmVolume by intPref(100, "call_bgm_volume")

    fun isGivenReview(): Boolean = hasReviewedApp

    /** No rating is asked after a call once the user has reviewed the app. */
    fun isRatingCallDisabled(): Boolean = hasReviewedApp

    fun isCallLockEnabled(): Boolean = callLockEnabled

    fun hasSeenGiftBadge(): Boolean = giftBadgeSeen

    /** The speaker is on when a one-to-one call starts. */
    var callSpeakerOn by booleanPref(false, "call_speaker_on")

    fun isSpeakerEnabled(): Boolean = callSpeakerOn

    /** The partner of a match call that ended while the app was away, to thank on the next resume (JSON). */
    var pendingUserJson: String?
        get() = matchCallOpponent
        set(value) {
            matchCallOpponent = value
        }

    fun setGivenReview(value: Boolean) {
        hasReviewedApp = value
    }

    var isServerMaintenancing
            by booleanPref(false, "is_maintenance")
    var hasUnreadNotifications
            by booleanPref(false, "unread_notifications")
    var chatRoomCreatingCount
            by intPref(0, "chat_room_creating_count")
    /** When "start hima now" last succeeded (epoch milliseconds), and whether its mutual-chat alert is still to show. */
    var himaClickTime by longPref(0, "hima_click_time")
    /** The view-model generation's chat start limit: whether the user is a paying member, and the rooms created so far. */
    var isMember by booleanPref(false, "is_member")
    val chatStartCount: Int get() = chatRoomCreatingCount
    var himaNowAlertShown by booleanPref(true, "hima_now_alert_shown")
    private var matchCallOpponent: String?
            by nullableStringPref(null, "match_call_opponent")
    var latestNewsVersion
            by intPref(0, "news_version")
    var newsTitle
            by nullableStringPref(null, "news_title")
    var newsUrl
            by nullableStringPref(null, "news_url")
    var shouldShowNews
            by booleanPref(false, "news_show")
    var adsRewardUserSearchCount
            by intPref(0, "ads_search_count")
    var adsRewardChatRoomCreateCount
            by intPref(0, "ads_chat_room_create_count")
    var adsInterstitialProfileVisitCount
            by intPref(0, "ads_profile_visiting_count")
    var adsInterstitialChatMessageSendCount
            by intPref(0, "ads_chat_message_send_count")
    var fiveAdsShowingPercent
            by intPref(50, "five_ad_showing_percent")
    var appLanguage: String
            by stringPref("", "app_language")
    var lastIdCardCheckSubmitTime: Long
            by longPref(0, "last_id_card_check_submit_time")
    var idCardCheckStatus: String?
            by nullableStringPref(null, "id_card_check_status")
    var idCardCheckRequired: Boolean
            by booleanPref(false, "id_card_check_required")
    var idCardCheckSubmittedCount: Long
            by longPref(0, "id_card_check_submitted_count")

    /** The view models' names of [lastIdCardCheckSubmitTime] and [idCardCheckSubmittedCount]. */
    var idCardCheckRequestedAt: Long
        get() = lastIdCardCheckSubmitTime
        set(value) { lastIdCardCheckSubmitTime = value }
    var idCardCheckRequestCount: Long
        get() = idCardCheckSubmittedCount
        set(value) { idCardCheckSubmittedCount = value }
    var idCardCheckRequiredBlockerViewEnabled: Boolean
            by booleanPref(true, "id_card_check_required_blocker_view_enabled")
    var idCardCheckRequiredForPostingInTimeline: Boolean
            by booleanPref(false, "id_card_check_required_for_posting_in_timeline")
    var isIdCardCheckForced: Boolean
            by booleanPref(false, "is_id_card_check_forced")
    var lastVipSubscriptionCheckedTime: Long
            by longPref(0, "last_vip_subscription_checked_time")
    // JSON: List<Int>
    private var idCardCheckRequiredAges
            by nullableStringPref(null, "id_card_check_required_ages")
    // JSON: List<Gender>
    private var idCardCheckRequiredGenders
            by nullableStringPref(null, "id_card_check_required_genders")
    private var maintenanceFeatures
            by nullableStringPref(null, "maintenance_features") // JSON: List<Feature>
    var isServerNamePrefixForWebrtcRoomIdEnabled: Boolean
            by booleanPref(false, "is_server_name_prefix_for_webrtc_room_id_enabled")
    var isAgoraEnabled
            by booleanPref(false)
    /** Whether the hosts of group calls may lock them (the config's is_on_group_call_lock). */
    var callLockEnabled
            by booleanPref(false)
    /** Whether the user has seen the "new" badge of the call screens' gift button. */
    var giftBadgeSeen
            by booleanPref(false)
    var phoneNumberCheckRequired
            by booleanPref(false)
    var phoneNumberCheckCompleted
            by booleanPref(false)
    var isPhoneNumberCheckRequiredBlockerViewEnabled
            by booleanPref(false)
    var isFirstPostPromoteBannerEnabled
            by booleanPref(false)
    /** The config's group calls (is_on_group_call) and the timeline's call-users header (is_on_group_call_timeline_header). */
    var isGroupCallEnabled
            by booleanPref(false)
    var isGroupCallTimelineHeaderEnabled
            by booleanPref(false)
    /** Whether the activity list pages through the cursor-paged activity service (the config's is_on_cassandra). */
    var useCursorActivities
            by booleanPref(false)
    /** When the timeline last showed the promote-posting banner, and whether the user has not closed it. */
    var timelinePromoteBannerShownTime
            by longPref(0)
    var showPromotePostingFeatureBanner
            by booleanPref(true)
    var needInterestsViewHeader: Boolean
        get() = showPromotePostingFeatureBanner
        set(value) { showPromotePostingFeatureBanner = value }

    fun isCallPostEnabled(): Boolean = isGroupCallEnabled
    fun isCallUsersHeaderEnabled(): Boolean = isGroupCallTimelineHeaderEnabled
    /** The bulk like of the first-post timeline follows the config's is_on_bulk_likes, as its banner does. */
    fun isBulkLikeEnabled(): Boolean = isFirstPostPromoteBannerEnabled
    fun setBulkLikedAt(time: Timestamp) {
        lastFirstPostPromoteLikeTimeMillis = time.millis
    }
    private var version
            by intPref(0, "current_version")

    var darkThemeMode
            by enumValuePref(NightMode.SYSTEM)

    /** The newer settings screens' names of the dark theme and the app language. */
    fun themeMode(): NightMode = darkThemeMode
    fun saveThemeMode(mode: NightMode) { darkThemeMode = mode }
    fun supportLanguage() = app.logging.LocaleManager.SupportLanguage.fromLanguageString(appLanguage)

    /** The key of the app's detail-information page; none until one is given. */
    var settingDetailKey
            by nullableStringPref(null, "setting_detail_key")

    /**
     * Absent on the very first run; BaseApplication moves it to "true", then "false".
     */
    var firstLaunchFlag: String?
            by nullableStringPref(null, "first_launch_flag")
    var startCount: Int
            by intPref(0, "start_count")
    var lastStopTime: Long
            by longPref(0, "last_stop_time")
    /**
     * App starts since the open-app ad was last shown; the splash resets it when one displays.
     */
    var openAdLaunchCount: Int
            by intPref(0, "open_ad_launch_count")

    /**
     * Saves the number of app starts; each start also counts towards the next open-app ad.
     */
    fun saveStartCount(count: Int) {
        startCount = count
        openAdLaunchCount += 1
    }

    /**
     * An open-app ad is due from the second start since the last one was shown, never on the
     * first.
     */
    fun shouldShowOpenAd(): Boolean = openAdLaunchCount >= 2

    /**
     * Sets every interstitial trigger counter at once (the splash resets them after an ad).
     */
    fun setInterstitialAdCount(count: Int) {
        adsInterstitialProfileVisitCount = count
        adsInterstitialChatMessageSendCount = count
    }

    // Upgrades the stored keys from fromVersion to fromVersion + 1
    private fun applyMigrationStep(editor: SharedPreferences.Editor, fromVersion: Int) {
        when (fromVersion) {
            0 -> {
                editor.remove("last_search_conditions_gender")
            }

            1 -> {
                // This reads the old value from preferences, not the editor, so it still sees the
                // Int stored before this migration changed the key's type.
                val userId = preferences.getInt("current_user_id", 0)
                editor.remove("current_user_id")
                // The key is removed before the Long is written, so the stored type of
                // current_user_id changes from Int to Long.
                editor.putLong("current_user_id", userId.toLong())
            }

            2 -> {
                editor.remove("is_on_webrtc")
                editor.remove("is_match_call_enabled")
            }

            3 -> {
                editor.remove("last_fcm_token")
            }

            4 -> {
                editor.remove("news_version")
                editor.remove("id_card_check_required_ages")
                editor.remove("id_card_check_required_genders")
            }

            5 -> {
                editor.remove("dark_theme_mode")
            }
        }
    }

    /**
     * Runs every step from the stored version up to currentVersion - 1. For example, a stored 3
     * runs steps 3, 4 and 5.
     */
    fun migrateToVersion(currentVersion: Int = 6) {
        val editor = preferences.edit()
        // If the stored version is already at or above currentVersion, no step runs.
        for (i in version until currentVersion) {
            applyMigrationStep(editor, i)
        }
        // This always writes currentVersion, even when the stored version was higher.
        editor.putInt("current_version", currentVersion)
        // apply() writes all staged removals and the new version in one asynchronous commit.
        editor.apply()
    }

    fun initialize() {
        // Migration runs before the listener is registered.
        migrateToVersion()
        preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener)
    }

    /**
     * Keeps only the values backed up below and resets everything else to its default.
     */
    fun restoreAfterMigration() {
        // Backup settings that need to be preserved
        val savedShouldShowTerm = shouldShowTerm
        val savedHasReviewedApp = hasReviewedApp
        val savedAppLanguage = appLanguage
        val savedIdCardCheckSubmittedCount = idCardCheckSubmittedCount
        val savedDarkThemeMode = darkThemeMode
        val savedIsServerNamePrefixForWebrtcRoomIdEnabled = isServerNamePrefixForWebrtcRoomIdEnabled

        // Wipe everything else
        clear()
        beginBulkEdit()
        try {
            // clear() also wipes current_version. Setting it back to 6 stops the next
            // migrateToVersion from running every step again on the restored values.
            version = 6
            // Restore the backup
            shouldShowTerm = savedShouldShowTerm
            hasReviewedApp = savedHasReviewedApp
            appLanguage = savedAppLanguage
            idCardCheckSubmittedCount = savedIdCardCheckSubmittedCount
            darkThemeMode = savedDarkThemeMode
            isServerNamePrefixForWebrtcRoomIdEnabled = savedIsServerNamePrefixForWebrtcRoomIdEnabled
        } catch (e: Exception) {
            cancelBulkEdit()
            throw e
        }
        commitBulkEdit()
    }

    /**
     * Returns an empty list when nothing is stored or the JSON is malformed. Only
     * JsonSyntaxException is caught.
     */
    fun getIdCardCheckRequiredAges(): List<Int> {
        return (idCardCheckRequiredAges?.let {
            try {
                gsonForRealm(false).fromJson(it, Array<Int>::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        } ?: arrayOf()).toList()
    }

    fun getIdCardCheckRequiredGenders(): List<Gender> {
        return (idCardCheckRequiredGenders?.let {
            try {
                gsonForRealm(false).fromJson(it, Array<Gender>::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        } ?: arrayOf()).toList()
    }

    /**
     * Stored as a JSON array string, which getIdCardCheckRequiredAges reads back.
     */
    fun setIdCardCheckRequiredAges(value: List<Int>) {
        idCardCheckRequiredAges = value
            .toJson()
    }

    fun setIdCardCheckRequiredGenders(value: List<Gender>) {
        idCardCheckRequiredGenders = value
            .toJson()
    }

    fun getMaintenanceFeatures(): List<Feature> {
        return (maintenanceFeatures?.let {
            try {
                gsonForRealm(false).fromJson(it, Array<Feature>::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        } ?: arrayOf()).toList()
    }

    fun setMaintenanceFeatures(value: List<Feature>) {
        maintenanceFeatures = value
            .toJson()
    }

    /**
     * Returns null when nothing is stored or the stored JSON cannot be parsed.
     */
    fun getMatchCallOpponentUser(): User? {
        return matchCallOpponent?.let {
            try {
                gsonForRealm(false).fromJson(it, User::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }

    /**
     * Passing null clears the stored opponent.
     */
    fun setMatchCallOpponentUser(user: User?) {
        matchCallOpponent = user
            ?.toJson()
    }
}
