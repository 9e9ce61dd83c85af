package jp.bralevio.android.core.modules

import jp.bralevio.android.core.post.PostManager
import jp.bralevio.android.core.post.PostSubmitter
import jp.bralevio.android.core.profile.FollowController
import jp.bralevio.android.core.user.ChatInteractor
import jp.bralevio.android.core.user.PostRepository
import jp.bralevio.android.core.user.ReportRepository
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.core.user.VipSubscriptionManager
import org.koin.core.module.Module

/**
 * The repositories that talk to the app server for users, posts, chat, reports and the VIP
 * subscription, the two queues of outgoing posts and the follow controller; one shared instance each.
 */
object ContactModule : (Module) -> Unit {
    override fun invoke(receiver: Module) {
        receiver.single { UserRepository(get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        receiver.single { PostRepository(get(), get()) }
        receiver.single { ReportRepository(get(), get()) }
        receiver.single { PostSubmitter(get(), get(), get()) }
        receiver.single { PostManager(get(), get()) }
        receiver.single { ChatInteractor(get(), get(), get(), get()) }
        receiver.single { FollowController(get(), get()) }
        receiver.single { VipSubscriptionManager(get(), get(), get(), get(), get(), get()) }
    }
}
