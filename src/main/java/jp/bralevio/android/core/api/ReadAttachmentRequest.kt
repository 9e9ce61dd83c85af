/*
 * Carries an optional primitive array of attachment message ids, null by default.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class ReadAttachmentRequest(
    val attachmentMsgIds: LongArray? = null
)
