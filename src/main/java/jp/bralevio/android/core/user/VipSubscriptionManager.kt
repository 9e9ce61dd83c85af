/*
 * Handles VIP purchases and ban-penalty removal through the app API. Before each signed call it
 * fetches a server timestamp. It then hashes the receipt, product id, shared store key and that
 * timestamp into signedInfo, which is sent with the request. subscribeVip and refreshVip fetch the
 * user profile again after the API call completes, while removePenalty does not. currentSkuId
 * picks a gift product id sized to the ban time still left.
 */
package jp.bralevio.android.core.user

import android.util.Log
import app.logging.Logger
import app.util.date.DateHelper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.api.response.GetUserResponse
import jp.bralevio.android.core.ban.BanTimer
import jp.bralevio.android.utils.text.SpannableTextUtils

class VipSubscriptionManager(private val config: AppConfig, private val api: AppApi, private val userInteractor: UserRepository, private val corePreferences: CorePreferences, private val ban: BanTimer, private val appConfig: AppConfig) {

    val currentSkuId: String
        get() {
            // Rounds the remaining ban up to the next tier. For example, 2 days left gives 3, 10
            // days gives 15, and 15 days or more gives 30. A ban that has already ended leaves a
            // negative timeLeft and gives 1.
            val timeLeft = ban.banEndTime - DateHelper.currentTimeMillis()
            val days: Int
            if (timeLeft < TimeUnit.DAYS.toMillis(1)) {
                days = 1
            } else if (timeLeft < TimeUnit.DAYS.toMillis(3)) {
                days = 3
            } else if (timeLeft < TimeUnit.DAYS.toMillis(7)) {
                days = 7
            } else if (timeLeft < TimeUnit.DAYS.toMillis(15)) {
                days = 15
            } else {
                days = 30
            }
            return buildSkuId(days)
        }

    fun hasAppPrefix(productId: String) = productId.startsWith(appConfig.iapGiftPrefix)

    /**
     * True when the user is not VIP but vipUntil is at or after the last time VIP was checked.
     */
    fun hasExpiredVip() = userInteractor.requireCurrentUser.let { !it.vip && it.vipUntil >= corePreferences.lastVipSubscriptionCheckedTime }

    /**
     * Subscribes on the io scheduler. The profile Single is subscribed only after the refresh
     * completes, and its value is discarded, so callers get a Completable.
     */
    fun refreshVip() = api.refreshVipSubscription()
        .subscribeOn(Schedulers.io())
        .andThen(userInteractor.fetchUserProfile(corePreferences.currentUserId))
        .ignoreElement()

    fun removePenalty(receiptData: String, productId: String) = api.getTimestamp().flatMapCompletable { timestampResponse ->
        val timestamp = timestampResponse.time
        // The order of concatenation matters, because the same inputs in another order give a
        // different hash.
        val signedInfo = SpannableTextUtils.hash(receiptData + productId + config.sharedStoreKey + timestamp)
        // Each value is logged only when Logger.level() is at least Log.VERBOSE.
        if (Logger.level() >= Log.VERBOSE) {
            Log.d(Logger.tag(this), Logger.message("receiptData: $receiptData"))
        }
        if (Logger.level() >= Log.VERBOSE) {
            Log.d(Logger.tag(this), Logger.message("productId: $productId"))
        }
        if (Logger.level() >= Log.VERBOSE) {
            Log.d(Logger.tag(this), Logger.message("timestamp: $timestamp"))
        }
        if (Logger.level() >= Log.VERBOSE) {
            Log.d(Logger.tag(this), Logger.message("signedInfo: $signedInfo"))
        }
        api.removePenalty(receiptData, productId, signedInfo, timestamp)
    }

    /** The older VIP screen's name of [subscribeVip]. */
    fun validate(receiptData: String, productId: String, signature: String, orderId: String) =
        subscribeVip(receiptData, productId, signature, orderId)

    /**
     * Unlike removePenalty, the result is the profile fetched again after the subscribe call
     * completes. A timestamp or subscribe error fails the Single before any profile fetch.
     */
    fun subscribeVip(receiptData: String, productId: String, signature: String, orderId: String): Single<GetUserResponse> {
        return api.getTimestamp().flatMapCompletable { timestampResponse ->
            val timestamp = timestampResponse.time
            val signedInfo = SpannableTextUtils.hash(receiptData + productId + config.sharedStoreKey + timestamp)
            if (Logger.level() >= Log.VERBOSE) {
                Log.d(Logger.tag(this), Logger.message("receiptData: $receiptData"))
            }
            if (Logger.level() >= Log.VERBOSE) {
                Log.d(Logger.tag(this), Logger.message("signature: $signature"))
            }
            if (Logger.level() >= Log.VERBOSE) {
                Log.d(Logger.tag(this), Logger.message("orderId: $orderId"))
            }
            if (Logger.level() >= Log.VERBOSE) {
                Log.d(Logger.tag(this), Logger.message("productId: $productId"))
            }
            if (Logger.level() >= Log.VERBOSE) {
                Log.d(Logger.tag(this), Logger.message("timestamp: $timestamp"))
            }
            if (Logger.level() >= Log.VERBOSE) {
                Log.d(Logger.tag(this), Logger.message("signedInfo: $signedInfo"))
            }
            api.subscribeVip(receiptData, orderId, productId, timestamp, signedInfo)
        }.andThen(userInteractor.fetchUserProfile(corePreferences.currentUserId))
    }

    /**
     * For example, the prefix "gift" with 7 days gives "gift_7".
     */
    private fun buildSkuId(days: Int) = appConfig.iapGiftPrefix + "_" + days
}
