/*
 * Decides at startup whether to go straight to the next screen or show an interstitial ad first,
 * closing the splash either way. navigateOrShowOpenAd checks corePreferences; when an ad is shown,
 * its displayed callback resets the ad counters and its hidden callback navigates unless Args asks
 * to skip, then closes the screen.
 */
package jp.bralevio.android.core.base

import android.os.Bundle
import jp.bralevio.android.core.SplashLifecycleObserver
import org.koin.android.ext.android.inject
import android.os.Parcel
import android.os.Parcelable

/**
 * 前面広告を表示できるSplashScreenをもつActivity。
 */
abstract class BaseSplashActivity : BaseActivity() {

    private val splashLifecycleObserver: SplashLifecycleObserver by inject()

    /**
     * Read once from the intent's "args" extra; null when the splash was started without it, which
     * onAdHidden treats as no skip.
     */
    val args: Args? by lazy(LazyThreadSafetyMode.NONE) {
        intent.getParcelableExtra<Args>("args")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(splashLifecycleObserver)
    }

    fun navigateOrShowOpenAd() {
        val shouldNavigateAndCloseScreen = !preferences.shouldShowOpenAd()
        if (shouldNavigateAndCloseScreen) {
            navigateAndCloseScreen()
            return
        }

        loadAndShowInterstitialAdIfNeeded(
            ::onAdDisplayed,
            ::onAdHidden
        )
    }

    /**
     * 遷移させる
     */
    abstract fun navigate()

    private fun navigateAndCloseScreen() {
        navigate()
        finish()
    }

    private fun onAdDisplayed() {
        // Both ad counters return to zero only once an ad has actually displayed.
        preferences.openAdLaunchCount = 0
        preferences.setInterstitialAdCount(0)
    }

    private fun onAdHidden() {
        // Navigation is skipped only when Args is present with skipNavigation true; the screen
        // closes in every case.
        if (args == null || !args!!.skipNavigation) {
            navigate()
        }
        finish()
    }

    /**
     * [BaseSplashActivity]に値を渡す[android.content.Intent]に付ける引数
     *
     * @property skipNavigation 広告を閉じた際に遷移をスキップするか
     */
    class Args(
        val skipNavigation: Boolean
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The Boolean is stored as 1 or 0 and read back as non-zero, so writeToParcel and
            // createFromParcel must stay in step.
            dest.writeInt(if (skipNavigation) 1 else 0)
        }

        class ArgsCreator : Parcelable.Creator<Args> {
            override fun createFromParcel(source: Parcel): Args {
                return Args(source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<Args?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Args> = ArgsCreator()
        }
    }
}
