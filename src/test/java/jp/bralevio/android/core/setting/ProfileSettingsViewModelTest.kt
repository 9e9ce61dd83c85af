/*
 * Signs up a user on the stub backend, loads that profile into ProfileSettingsViewModel, edits
 * every field and saves, then reads the user back from the server. The view model's state drives
 * the checks: the age and the save flag after opening, the biography count while editing, and the
 * close event in commonState after saving.
 */
package jp.bralevio.android.core.setting

import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.model.Gender
import jp.bralevio.android.core.setting.profile.ProfileSettingsViewModel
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
import org.robolectric.RobolectricTestRunner

/**
 * Job 17 in the view-model generation (ProfileSettingsViewModel from the app's Koin graph): an edit of the signed-in
 * user's profile turns the save action on, and saving stores it on the server and closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileSettingsViewModelTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun editedProfileIsSavedToTheServer() {
        val users = GlobalContext.get().get<UserRepository>()
        val me = TestApp.await(users.createUser("Rin", 1, 25, null, "Hi", null)).user!!
        val vm = GlobalContext.get().get<ProfileSettingsViewModel>()
        vm.initData(4)
        vm.onOpenScreen()
        assertEquals("25", vm.state.value.age)
        // Nothing has been edited yet, so the save action stays off.
        assertFalse(vm.state.value.actionMenuStatus)

        vm.onNicknameTextChange("Rina")
        // The gender is set to the value the user already has, taken from the user's own gender
        // string.
        vm.onGenderChange(Gender.valueOf(me.gender!!))
        vm.onAgeTextChange("26")
        vm.onBioTextChange("  Hello  ")
        // The count includes the surrounding spaces (2 + 5 + 2 = 9), while the biography read back
        // from the server below is just Hello.
        assertEquals(9, vm.state.value.biographyCount)
        assertTrue(vm.state.value.actionMenuStatus)

        vm.onActionMenuClick(null)
        TestApp.idleUntil { vm.commonState.value.closeEvent != null }
        assertNotNull(vm.commonState.value.closeEvent)
        val saved = TestApp.await(users.fetchUserProfile(me.id)).user!!
        assertEquals(listOf("Rina", "26", "Hello"), listOf(saved.nickname, saved.age.toString(), saved.biography))
    }
}
