package jp.bralevio.android.core.timeline

/**
 * CONVERSATION is the type ConversationActivity passes with the loaded post; the call types are
 * the call timelines' tabs (CallTimelineTabFragment).
 */
enum class TimelineType {
    ALL, CONVERSATION, FOLLOWING, HASHTAG, CALL_ALL, CALL_FOLLOWING, INTEREST
}
