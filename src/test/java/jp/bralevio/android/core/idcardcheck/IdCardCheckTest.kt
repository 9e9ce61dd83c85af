package jp.bralevio.android.core.idcardcheck

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.card.CardType
import jp.bralevio.android.core.R
import jp.bralevio.android.core.common.menu.TextItem
import jp.bralevio.android.utils.view.BindingAdapter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import java.io.File
import com.beldaza.flatalk.testing.TestApp
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.ViewResourceIds
import jp.bralevio.android.core.idcardcheck.submit.IdCardCheckStep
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

/**
 * Job 61: with no check on the server the guide opens, and its apply button starts the submit steps: card type,
 * a gallery photo (the chooser, the crop and the QR check of MediaChooserFragment), birth date (under 18 is refused),
 * submit to the identity service; the check then shows as in progress.
 */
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

    /** Runs the action of the option labelled [label] in the item dialog CommonDialogs showed last (0.5 s apart). */
    private fun choose(label: Int) {
        fun list(v: View): RecyclerView? = v as? RecyclerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        val items = (list(ShadowDialog.getLatestDialog().window!!.decorView)!!.adapter as BindingAdapter).items
        Thread.sleep(600)
        items.filterIsInstance<TextItem>().first { it.styleResId == label }.onClick()
    }

    @Test fun job61SubmitsCardPhotoAndBirthDateThenShowsTheCheckInProgress() {
        TestApp.await(GlobalContext.get().get<UserRepository>().createUser("Mio", 1, 30, "Nara", null, null))
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val guide = Robolectric.buildActivity(IdCardCheckGuideActivity::class.java).setup().get()
        guide.findViewById<View>(ViewResourceIds.buttonApply).performClick()
        val screen = Robolectric.buildActivity(IdCardCheckSubmitActivity::class.java, shadowOf(guide).nextStartedActivityForResult.intent).setup().get()
        val apply = screen.findViewById<TextView>(R.id.buttonApply)
        assertFalse(apply.isEnabled)
        screen.findViewById<View>(R.id.textIdCardCheckCardTypeValue).performClick()
        choose(CardType.DriverLicense.titleRes)
        apply.performClick()
        choose(R.string.id_card_check_photo_from_gallery)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        val photo = File(app.cacheDir, "card.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val chooser = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        val crop = shadowOf(screen).nextStartedActivityForResult
        val cropScreen = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity::class.java, crop.intent).setup().get()
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropScreen).resultCode, shadowOf(cropScreen).resultIntent)
        TestApp.idleUntil { screen.findViewById<View>(R.id.layoutEditPhoto).visibility == View.VISIBLE }
        assertEquals(screen.getString(IdCardCheckStep.CardPhoto.titleResId), screen.title)
        apply.performClick()

        val year = screen.findViewById<EditText>(R.id.editIdCardCheckDateYear)
        screen.findViewById<EditText>(R.id.editIdCardCheckDateMonth).setText("4")
        screen.findViewById<EditText>(R.id.editIdCardCheckDateDay).setText("12")
        year.setText("2020") // a date of the current era is shown in Reiwa (Reiwa 2, not Heisei 32)
        screen.findViewById<TextView>(R.id.textIdCardCheckDateInfo).text.toString().let { assertTrue(it, it.startsWith("(令和2年4月12日)")) }
        year.setText((java.time.LocalDate.now().year - 10).toString())
        val info = screen.findViewById<TextView>(R.id.textIdCardCheckDateInfo).text.toString()
        assertTrue(info, info.contains(screen.getString(R.string.id_card_check_birthdate_error_forbidden_age, screen.getString(R.string.core_app_name), "18")))
        assertFalse(apply.isEnabled)
        year.setText("1990")
        assertTrue(apply.isEnabled)
        apply.performClick()
        apply.performClick()
        TestApp.idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() == screen.getString(R.string.id_card_check_confirm_dialog_message) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)

        val host = Robolectric.buildActivity(BlockingActivity::class.java).setup().get()
        while (shadowOf(host).nextStartedActivity != null) Unit // the record is shared: drop the screens started above
        GlobalContext.get().get<IdCardCheckPresenter> { parametersOf(host) }.loadStatusAndOpen(host)
        TestApp.idleUntil { shadowOf(host).peekNextStartedActivity() != null }
        val status = Robolectric.buildActivity(IdCardCheckStatusActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(status.getString(R.string.id_card_check_status_checking_title), status.findViewById<TextView>(R.id.textStatusTitle).text.toString())
    }
}
