/*
 * Wraps a reply's list of Bgm entries under bgm, which defaults to empty.
 */
package jp.bralevio.android.core.api

import androidx.annotation.Keep

import jp.bralevio.android.core.model.realm.Bgm

@Keep
class BgmsResponse(val bgm: List<Bgm> = emptyList())
