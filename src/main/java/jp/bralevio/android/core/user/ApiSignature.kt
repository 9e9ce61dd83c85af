/*
 * Hashes apiKey, uuid, timestamp and sharedKey, concatenated in that order, into the request
 * signature.
 */
package jp.bralevio.android.core.user

import jp.bralevio.android.utils.text.SpannableTextUtils

class ApiSignature(val uuid: String, val apiKey: String, val timestamp: Long, sharedKey: String) {
    val signature: String = SpannableTextUtils.hash(apiKey + uuid + timestamp + sharedKey)
}
