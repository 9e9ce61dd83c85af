/*
 * Signs one user up through UserRepository against the stub backend. It then checks that the
 * session id in the preferences, the returned user, a fresh profile fetch and the cached current
 * user all agree.
 */
package com.beldaza.flatalk.start

import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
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

/** Issue 5's sign-up: the app's UserRepository creates an account on the stub backend and reads it back. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun signUpCreatesTheUserAndStoresTheSession() {
        val users = GlobalContext.get().get<UserRepository>()
        val created = TestApp.await(users.createUser("Mika", 1, 24, "Osaka", null, null))
        val id = GlobalContext.get().get<CorePreferences>().currentUserId
        assertTrue(id > 0)
        // The id stored in the preferences must be the one the backend returned.
        assertEquals(id, created.user!!.id)
        // Fetched again from the backend, not read from the sign-up response.
        assertEquals("Mika", TestApp.await(users.fetchUserProfile(id)).user!!.nickname)
        assertEquals("Mika", users.currentUser!!.nickname)
    }
}
