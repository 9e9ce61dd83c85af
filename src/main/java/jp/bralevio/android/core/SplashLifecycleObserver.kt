package jp.bralevio.android.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Added to the splash activity's lifecycle; tells the application whether a splash screen is up,
 * so that it does not ask for a splash ad on top of it.
 */
class SplashLifecycleObserver : DefaultLifecycleObserver {

    var isShown: Boolean = false
        private set

    override fun onCreate(owner: LifecycleOwner) {
        isShown = true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        isShown = false
    }
}
