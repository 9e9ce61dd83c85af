package jp.bralevio.android.core.common

import com.beldaza.flatalk.testing.TestApp
import interactor.UserInteractor
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * Job 55's block chain through the view-model generation's block (its Koin definition): the server blocks the user,
 * the user joins the signed-in user's blocked set, which the lists leave out, and only then the caller hears of it.
 */
@RunWith(RobolectricTestRunner::class)
class BlockUserViewModelTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun confirmingABlockBlocksOnTheServerAndHidesTheUser() {
        val koin = GlobalContext.get()
        val users = koin.get<UserRepository>()
        val troll = TestApp.await(users.createUser("Troll", 1, 30, "Tokyo", null, null)).user!!
        TestApp.await(users.createUser("Viewer", 0, 27, "Tokyo", null, null))
        var blocked = false

        koin.get<BlockUserViewModel>().confirmBlockUser(troll) { blocked = true }

        TestApp.idleUntil { blocked }
        assertTrue(troll.id in koin.get<UserInteractor>().blockedUserIds)
        assertEquals(listOf(troll.id), TestApp.await(koin.get<AppApi>().getBlockedUsers(0)).users.map { it.id })
    }
}
