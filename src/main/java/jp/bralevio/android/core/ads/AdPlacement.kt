package jp.bralevio.android.core.ads

/** Where in the app an ad or an ad gate sits (the view-model generation's name for it). */
enum class AdPlacement {
    CALL_CAROUSEL_VIEW,
    CALL_TIMELINE,
    CHAT_ROOM_CREATE,
    CONVERSATION_TIMELINE,
    DEFAULT_TIMELINE,
    FOOTPRINTS_TIMELINE,
    HIMANOW_CAROUSEL_VIEW,
    MY_FOOTPRINTS_TIMELINE,
    USER_PROFILE,
    USER_SEARCH,
    USER_TIMELINE,
}
