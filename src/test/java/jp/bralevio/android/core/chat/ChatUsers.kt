package jp.bralevio.android.core.chat

import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.user.ChatInteractor
import jp.bralevio.android.core.user.UserRepository
import org.koin.core.context.GlobalContext

/** The chat tests' users: signed up through the app's UserRepository; the app is signed in as the last one. */
internal class ChatUser(val id: Long, private val token: String) {
    fun signIn() = GlobalContext.get().get<CorePreferences>().let { it.currentUserId = id; it.accessToken = token }

    companion object {
        fun signUp(name: String): ChatUser {
            TestApp.await(GlobalContext.get().get<UserRepository>().createUser(name, 2, 30, null, null, null))
            val prefs = GlobalContext.get().get<CorePreferences>()
            prefs.shouldShowTerm = false
            return ChatUser(prefs.currentUserId, prefs.accessToken)
        }

        /** Signs up [name] and [opponent]; the app stays signed in as [name] with a room saved with the opponent. */
        fun withRoom(name: String, opponent: String): Triple<ChatUser, ChatUser, Long> {
            val other = signUp(opponent)
            val me = signUp(name)
            val room = TestApp.await(GlobalContext.get().get<ChatInteractor>().createChatRoom(other.id))
            return Triple(me, other, room.id)
        }

        /** The texts of the room's messages on the backend, oldest first. */
        fun backendTexts(roomId: Long): List<String?> =
            GlobalContext.get().get<AppApi>().getMessages(roomId).blockingGet().messages.map { it.text }.reversed()
    }
}
