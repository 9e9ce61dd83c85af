package jp.bralevio.android.core.timeline

/**
 * CONVERSATION is the type ConversationActivity passes with the loaded post.
 */
enum class TimelineType {
    ALL, CONVERSATION, FOLLOWING, HASHTAG
}
