package jp.bralevio.android.core.model.realm

import androidx.annotation.Keep
import io.realm.RealmObject

/**
 * A background music track for calls: id, title, the music file's URL (or a local path once
 * downloaded) and its position in the list. Id -1 marks audio picked from another app.
 */
@Keep
open class Bgm(
    var id: Long = 0,
    var title: String = "",
    var musicUrl: String = "",
    var position: Int = 0
) : RealmObject() {

    val fromExternalApp: Boolean
        get() = id == -1L
}
