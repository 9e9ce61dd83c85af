package jp.bralevio.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Knows the activity in front, for the app-wide objects of the view-model generation (navigator,
 * dialogs) that hold no activity of their own. Registered with the application once; the front
 * activity is the one resumed last, until it is destroyed.
 */
class ActivityProvider(application: Application) : Application.ActivityLifecycleCallbacks {

    private var front: WeakReference<Activity>? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    val activity: Activity?
        get() = front?.get()?.takeUnless { it.isFinishing }

    val currentActivity: Activity?
        get() = activity

    fun currentActivity(): Activity? = activity

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (front?.get() == null) front = WeakReference(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        front = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (front?.get() === activity) front = null
    }

    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityPaused(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
