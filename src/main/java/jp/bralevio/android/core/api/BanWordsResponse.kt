/*
 * Wraps a reply's list of BanWord entries, which defaults to empty.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

import jp.bralevio.android.core.model.realm.BanWord

@Keep
class BanWordsResponse(val banWords: List<BanWord> = emptyList())
