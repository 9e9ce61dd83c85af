package jp.bralevio.android.core.idcardcheck

import com.beldaza.flatalk.testing.TestApp
import date.BirthDate
import jp.bralevio.android.core.idcardcheck.submit.IdCardCheckStep
import jp.bralevio.android.core.idcardcheck.submit.IdCardCheckSubmitViewModel
import jp.bralevio.android.core.user.UserRepository
import jp.bralevio.android.idcardcheck.IdCardType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import resource.StringSource
import validation.validateBirthDate

/**
 * Job 61 in the view-model generation (IdCardCheckSubmitViewModel from the app's Koin graph): the steps follow the
 * card type and the photo, and the birth date step lets only a real date of someone aged 18 or over go on.
 */
@RunWith(RobolectricTestRunner::class)
class IdCardCheckSubmitViewModelTest {

    companion object {
        @JvmStatic @BeforeClass fun startBackend() = TestApp.startBackend()
    }

    @After fun stopApp() = stopKoin()

    @Test fun birthDateStepLetsOnlyAnAdultGoOn() {
        val koin = GlobalContext.get()
        TestApp.await(koin.get<UserRepository>().createUser("Saki", 2, 19, null, null, null))
        val vm = koin.get<IdCardCheckSubmitViewModel>()
        vm.onImageFilePathGot("/photo.jpg") // ignored: no card type yet
        assertEquals(IdCardCheckStep.CardType, vm.getStep())
        assertNull(vm.state.value.loadOriginalImage)

        vm.selectedIdCardType = IdCardType.DriverLicense
        assertTrue(vm.state.value.applyButton!!.enabled)
        vm.onImageFilePathGot("/photo.jpg")
        assertEquals("/photo.jpg", vm.state.value.loadOriginalImage!!.peekContent())
        vm.onApplyClick()
        assertEquals(IdCardCheckStep.BirthDate, vm.getStep())
        assertFalse(vm.state.value.applyButton!!.enabled)

        val child = BirthDate("2020", "4", "1")
        vm.onBirthDateChange(child)
        assertFalse(vm.state.value.applyButton!!.enabled)
        assertEquals("Flatalk is for people aged 18 and over.", validateBirthDate(koin.get<StringSource>(), child))
        vm.onBirthDateChange(BirthDate("2001", "2", "30")) // no such day
        assertFalse(vm.state.value.applyButton!!.enabled)
        val adult = BirthDate("1990", "4", "1")
        assertNull(validateBirthDate(koin.get<StringSource>(), adult))
        vm.onBirthDateChange(adult)
        assertTrue(vm.state.value.applyButton!!.enabled)

        vm.onApplyClick()
        assertEquals(IdCardCheckStep.Confirm, vm.getStep())
        assertTrue(vm.onBack())
        assertEquals(IdCardCheckStep.BirthDate, vm.getStep())
    }
}
