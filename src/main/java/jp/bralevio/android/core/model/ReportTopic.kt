package jp.bralevio.android.core.model

import androidx.annotation.StringRes
import jp.bralevio.android.core.StringResources

/**
 * The topics of a contact-us inquiry. The string id is both the label and the topic's identifier
 * (the "topic_id" extra of ReportInquiryActivity).
 */
enum class ReportTopic(@StringRes val stringId: Int, val analyticsKey: String) {
    HOW_TO_USE_APP(StringResources.core_report_topic_how_to_use_app, "how_to_use_app"),
    BUG_REPORT(StringResources.core_report_topic_bug_report, "bug_report"),
    NOTIFICATIONS_NOT_RECEIVED(StringResources.core_report_topic_notifications_not_received, "notifications_not_received"),
    PROHIBITED_BEHAVIOR(StringResources.core_report_topic_prohibited_behavior, "prohibited_behavior"),
    ID_CARD_CHECK(StringResources.core_report_topic_id_card_check, "id_card_check"),
    ACCOUNT_DELETED(StringResources.core_report_topic_account_deleted, "account_deleted"),
    DELETE_OLD_ACCOUNT(StringResources.core_report_topic_delete_old_account, "delete_old_account"),
    ACCOUNT_TEMPORARY_BANNED(StringResources.core_report_topic_account_temporary_banned, "account_temporary_banned");

    companion object {
        /**
         * The topic whose string id is given; an unknown id gives null.
         */
        fun fromStringId(@StringRes stringId: Int): ReportTopic? = values().firstOrNull { it.stringId == stringId }
    }
}
