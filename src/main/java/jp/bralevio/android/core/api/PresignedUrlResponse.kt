/*
 * Carries one presigned URL string, which must not be null.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

@Keep
class PresignedUrlResponse(val presignedUrl: String)
