/*
 * Returns true only when every combined text has more than two characters; an empty array returns
 * true.
 */
package jp.bralevio.android.core.setting.login

import io.reactivex.functions.Function

internal object LoginInputValidator: Function<Array<Any?>, Boolean> {
    override fun apply(args: Array<Any?>): Boolean {
        var valid = true
        for (arg in args) {
            val text = arg as CharSequence
            valid = valid && text.length > 2
        }
        return valid
    }
}
