package fg

import io.reactivex.Single
import io.reactivex.functions.Function
import jp.bralevio.android.core.model.realm.User
import jp.bralevio.android.core.user.ChatInteractor

/** The step after a block: the chat room with [user], when there is one, is removed. Hands [user] on. */
class BlockChatFunction(
    private val chatInteractor: ChatInteractor,
    private val user: User,
) : Function<User, Single<User>> {

    override fun apply(blocked: User): Single<User> = chatInteractor.removeChatRoomWith(user.id).toSingleDefault(user)
}
