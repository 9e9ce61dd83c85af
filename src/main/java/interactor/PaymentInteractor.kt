package interactor

/** The older VIP screen's name of the subscription's server check. */
typealias PaymentInteractor = jp.bralevio.android.core.user.VipSubscriptionManager
