/*
 * Base for classes that start screens from an Activity or a Fragment. startIntent drops calls the
 * throttler rejects unless immediately is set, then starts the intent either plainly or for a
 * result. For-result launches go through the Fragment when one was given, so its onActivityResult
 * receives them.
 */
package app.logging

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.util.date.ActionThrottler

/**
 * ここを基底に
 *
 * ・Activityを起動する
 * ・連続起動をスロットリングする
 *
 * 必要に応じて追加していってください。
 * また、「Activityを起動する」の代わりに
 * 「startActivityForResultを呼び出す」ことも可能です。
 * ActivityにもFragmentにも使えます。
 */
open class ActivityLauncher private constructor(
        protected val activity: Activity,
        private val fragment: Fragment?
) {
    constructor(activity: Activity) : this(activity, null)

    /**
     * Fragmentから生成する
     */
    constructor(fragment: Fragment) : this(fragment.requireActivity(), fragment)

    /**
     * Throttle state belongs to this launcher instance; a throttled call is dropped, not queued.
     */
    private val throttle = ActionThrottler()

    /**
     * Activityの取得
     */
    protected fun hostActivity() = activity

    /**
     * Activity起動
     */
    protected fun startIntent(
            intent: Intent,
            requestCode: Enum<*>? = null,
            immediately: Boolean = false
    ) {
        if ((immediately) || (!throttle.isThrottled())) {
            if (requestCode == null) {
                startActivity(intent)
            } else {
                // The enum's ordinal becomes the request code, so the third constant gives 2; the
                // result handler must compare against ordinals of the same enum.
                startActivityForResult(intent, requestCode.ordinal)
            }
        }
    }

    /**
     * Activity起動
     */
    protected fun startActivity(intent: Intent, options: Bundle? = null) {
        activity.startActivity(intent, options)
    }

    /**
     * Activity起動
     */
    protected fun startActivityForResult(
            intent: Intent, requestCode: Int, options: Bundle? = null
    ) {
        // Fragmentが指定されている場合、Fragmentで起動する
        // しないとonActivityResultが呼ばれない
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode, options)
        } else {
            activity.startActivityForResult(intent, requestCode, options)
        }
    }
}
