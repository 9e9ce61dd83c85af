/*
 * Lists the app features, each paired with the path string it maps to.
 */
package jp.bralevio.android.core.maintenance

import androidx.annotation.Keep

@Keep
enum class Feature(val path: String) {
    Post("posts"),
    Chat("chat_rooms"),
    Call("calls"),
    Activity("activities")
}
