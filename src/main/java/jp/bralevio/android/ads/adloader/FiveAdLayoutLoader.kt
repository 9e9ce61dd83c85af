/*
 * Turns a Five custom layout load into an RxJava Single of View. Each subscription builds a fresh
 * FiveAdCustomLayout, attaches a listener bound to that subscription's emitter, then starts the
 * async load. The listener ends the Single with the layout on success or with an error on failure,
 * and ignores every other ad event.
 */
package jp.bralevio.android.ads.adloader

import android.content.Context
import android.util.Log
import android.view.View
import app.logging.Logger
import com.five_corp.ad.FiveAdCustomLayout
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdListener
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

object FiveAdLayoutLoader {

    /**
     * The Single is cold: nothing loads until subscription, and each subscriber triggers its own
     * layout and request.
     */
    fun loadBannerView(context: Context, slotId: String, layoutType: Int) =
        Single.create(FiveAdLayoutSubscriber(context, slotId, layoutType))

    private class FiveAdLayoutSubscriber(
        private val context: Context,
        private val slotId: String,
        private val layoutType: Int
    ) : SingleOnSubscribe<View> {

        // Holds the layout so that the loaded view itself is what onSuccess emits.
        private class FiveAdLoadListener(
            private val layout: FiveAdCustomLayout,
            private val subscriber: SingleEmitter<View>
        ) : FiveAdListener {

            /**
             * The braces build a lambda that the trailing parentheses invoke at once, so the body
             * runs on each call and the override returns Unit.
             */
            override fun onFiveAdLoad(ad: FiveAdInterface) = {
                if (Logger.logLevel() >= 2) Log.d(Logger.tag(FiveAdLayoutLoader), Logger.format("Loaded banner ad"))
                subscriber.onSuccess(layout)
            }()

            override fun onFiveAdError(ad: FiveAdInterface, errorCode: FiveAdListener.ErrorCode) {
                val message = "Failed to load banner ad, error code: $errorCode"
                if (Logger.logLevel() >= 1) Log.e(Logger.tag(FiveAdLayoutLoader), Logger.format(message))
                // The error code survives only inside the message text of a plain Throwable.
                subscriber.onError(Throwable(message))
            }

            /**
             * The remaining listener events are ignored; only onFiveAdLoad and onFiveAdError end the Single.
             */
            override fun onFiveAdClick(ad: FiveAdInterface) = Unit

            override fun onFiveAdClose(ad: FiveAdInterface) = Unit

            override fun onFiveAdStart(ad: FiveAdInterface) = Unit

            override fun onFiveAdPause(ad: FiveAdInterface) = Unit

            override fun onFiveAdResume(ad: FiveAdInterface) = Unit

            override fun onFiveAdViewThrough(ad: FiveAdInterface) = Unit

            override fun onFiveAdReplay(ad: FiveAdInterface) = Unit

            override fun onFiveAdImpressionImage(ad: FiveAdInterface) = Unit

            override fun onFiveAdStall(ad: FiveAdInterface) = Unit

            override fun onFiveAdRecover(ad: FiveAdInterface) = Unit
        }

        override fun subscribe(subscriber: SingleEmitter<View>) {
            val layout = FiveAdCustomLayout(context, slotId, layoutType)
            // The listener is attached before the load starts, so the load's outcome reaches this
            // subscription's emitter.
            layout.setListener(FiveAdLoadListener(layout, subscriber))
            layout.loadAdAsync()
        }
    }
}
