package jp.bralevio.android.core.idcardcheck

import android.view.View
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.idcardcheck.submit.IdCardCheckSubmitActivity
import jp.bralevio.android.core.setting.block.BlockingActivity
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 61, its start: with no check on the server the guide opens, and its apply button starts the submit steps. */
@RunWith(RobolectricTestRunner::class)
class IdCardCheckTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() {
        // the check status the fetch stored outlives the test (later tests' posting reads it)
        GlobalContext.get().get<CorePreferences>().apply { idCardCheckStatus = null; idCardCheckRequired = false }
        stopKoin()
    }

    @Test fun job61NoCheckYetOpensTheGuideThenTheCardTypeChoice() {
        TestApp.await(GlobalContext.get().get<UserRepository>().createUser("Kou", 0, 40, "Kobe", null, null))
        val host = Robolectric.buildActivity(BlockingActivity::class.java).setup().get()
        GlobalContext.get().get<IdCardCheckPresenter> { parametersOf(host) }.loadStatusAndOpen(host)
        TestApp.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val guideIntent = shadowOf(host).nextStartedActivity
        assertEquals(IdCardCheckGuideActivity::class.java.name, guideIntent.component!!.className)
        val guide = Robolectric.buildActivity(IdCardCheckGuideActivity::class.java, guideIntent).setup().get()
        guide.findViewById<View>(ViewResourceIds.buttonApply).performClick()
        assertEquals(IdCardCheckSubmitActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
    }
}
