/*
 * Carries presigned URLs, and each one pairs a filename with its URL.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class PresignedUrlsResponse(val presignedUrls: List<PresignedUrl>) {

    @Keep
    class PresignedUrl(val filename: String, val url: String)
}
