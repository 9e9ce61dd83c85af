/*
 * Tests SettingsViewModel and AccountSettingsViewModel, each built from Koin with an ID-card-check
 * navigator whose screen is a live SettingsActivity. Every test first signs up a user on the stub
 * backend and asks the view model to build its rows. It then acts on a row and waits with
 * TestApp.idleUntil until the rebuilt state or commonState shows the result, checking the server's
 * copy of the profile where one is saved. One test replaces the access token to check that a
 * failed save is reported as an error.
 */
package jp.bralevio.android.core.setting

import android.content.Intent
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.android.core.newsetting.account.AccountSettingsViewModel
import jp.bralevio.android.core.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import settingitem.SettingItem
import toggle.FlaggedItem

/**
 * The view-model generation's settings lists (jobs 67 and 15), from the app's Koin graph with the
 * settings screen in front, against the stub backend: a switch reaches the server and the rows are
 * built again from the refreshed user.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsViewModelsTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    /**
     * A getter, so every use reads the current global Koin context rather than one captured when
     * the test object was made.
     */
    private val koin get() = GlobalContext.get()

    /** The ID-card check's navigator of the settings screen, which is put in front. */
    private fun idCardCheckNavigator(): IdCardCheckNavigator {
        val intent = Intent(RuntimeEnvironment.getApplication(), SettingsActivity::class.java)
        // setup() takes the activity through its create, start and resume steps before it is
        // handed to Koin as the navigator's parameter.
        val screen = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        return koin.get { parametersOf(screen) }
    }

    @Test fun videoCallSwitchReachesTheServerAndTheRowsAreRebuilt() {
        val users = koin.get<UserRepository>()
        val me = TestApp.await(users.createUser("Nao", 2, 26, null, null, null)).user!!.id
        val vm = koin.get<SettingsViewModel> { parametersOf(idCardCheckNavigator()) }
        vm.createSettings()
        // A lambda, so every call reads the latest state. single fails unless exactly one switch
        // has that title.
        val video = { vm.state.value.settingItems.filterIsInstance<SettingSwitch>().single { it.title == "Video calls" } }
        // Each row is either an item or a label with a title, and any other kind maps to null.
        val titles = vm.state.value.settingItems.map { (it as? SettingItem)?.title ?: (it as? SettingLabel)?.title }
        assertTrue(titles.toString(), titles.containsAll(listOf("Account", "Blocked users", "Delete account")))
        // A newly signed-up user starts with video calls on.
        assertTrue(video().valueSource())

        video().onValueChanged(false)
        TestApp.idleUntil { !video().valueSource() }
        assertFalse(video().valueSource())
        assertFalse(TestApp.await(users.fetchUserProfile(me)).videoOn)
    }

    @Test fun accountSettingsBirthdaySwitchIsSavedWithTheProfile() {
        val users = koin.get<UserRepository>()
        val me = TestApp.await(users.createUser("Yui", 2, 22, null, null, null)).user!!.id
        val vm = koin.get<AccountSettingsViewModel> { parametersOf(idCardCheckNavigator()) }
        vm.loadItems()
        // The first flagged item is the birthday display switch.
        val display = { vm.state.value.items.filterIsInstance<FlaggedItem>().first() }
        assertFalse(display().flag)

        display().onCheckedChanged()
        TestApp.idleUntil { display().flag }
        assertTrue(display().flag)
        assertEquals(true, TestApp.await(users.fetchUserProfile(me)).displayBirthday)
    }

    @Test fun accountSettingsReportABirthdayNoticeSwitchThatCannotBeSaved() {
        val users = koin.get<UserRepository>()
        TestApp.await(users.createUser("Mei", 2, 23, null, null, null))
        val vm = koin.get<AccountSettingsViewModel> { parametersOf(idCardCheckNavigator()) }
        vm.loadItems()
        // The last flagged item is the birthday notice switch, which turns on once the server's
        // value has loaded.
        val notice = { vm.state.value.items.filterIsInstance<FlaggedItem>().last() }
        TestApp.idleUntil { notice().flag } // the server's setting has come
        koin.get<CorePreferences>().accessToken = "expired" // the session has ended, e.g. on another device
        notice().onCheckedChanged()
        // The toggle's save fails with the replaced token, and the failure arrives in commonState
        // as an error.
        TestApp.idleUntil { vm.commonState.value.error != null }
        assertNotNull(vm.commonState.value.error)
    }

    @Test fun accountSettingsShowTheIdCardCheckWithoutThePhoneCheck() {
        val users = koin.get<UserRepository>()
        TestApp.await(users.createUser("Rio", 2, 24, null, null, null))
        val prefs = koin.get<CorePreferences>()
        TestApp.idleUntil { prefs.idCardCheckStatus != null } // the sign-up's own fetch of the check has its answer
        // The check is requested directly through AppApi and then fetched again, so the repository
        // holds the new request before the rows are built.
        koin.get<AppApi>().requestIdCardCheck(true).blockingAwait()
        TestApp.await(users.fetchIdCardCheckRequest())
        val vm = koin.get<AccountSettingsViewModel> { parametersOf(idCardCheckNavigator()) }
        vm.loadItems()
        assertFalse(prefs.phoneNumberCheckRequired)
        // This SettingItem is the setting package's own type, not the settingitem.SettingItem
        // imported above.
        val titles = vm.state.value.items.mapNotNull { (it as? jp.bralevio.android.core.setting.SettingItem)?.title }
        // The expected title is looked up by its numeric resource id.
        assertTrue(titles.toString(), RuntimeEnvironment.getApplication().getString(2131887120) in titles)
    }
}
