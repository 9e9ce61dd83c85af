package jp.bralevio.android.core.modules

import jp.bralevio.android.core.user.PostRepository
import jp.bralevio.android.core.user.ReportRepository
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.user.VipSubscriptionManager
import org.koin.core.module.Module

/**
 * The repositories that talk to the app server for users, posts, reports and the VIP
 * subscription; one shared instance each.
 */
object ContactModule : (Module) -> Unit {
    override fun invoke(receiver: Module) {
        receiver.single { UserRepository(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        receiver.single { PostRepository(get(), get()) }
        receiver.single { ReportRepository(get(), get()) }
        receiver.single { VipSubscriptionManager(get(), get(), get(), get(), get(), get()) }
    }
}
