package jp.bralevio.android.core.modules

import androidx.fragment.app.Fragment
import app.card.SubmitUseCase
import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.idcardcheck.IdCardCheckNavigator
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import jp.bralevio.android.core.user.IdCardCheckPolicy
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf

/**
 * The ID-card check: the identity service client, the policy that decides when a check is
 * needed, and a presenter for each screen that asks (its ScreenView is the parameter).
 */
object IdCardCheckModule : (Module) -> Unit {
    override fun invoke(receiver: Module) {
        receiver.single<SubmitUseCase>(definition = IdCardCheckClientFactory)
        receiver.single { IdCardCheckPolicy(get(), get(), get(), get(), get()) }
        receiver.factory<IdCardCheckPresenter>(definition = IdCardCheckFactory)
        // Parameter: the screen that offers the check (a BaseFragment or a BaseActivity; a dialog
        // fragment of the view-model generation, such as CallsDialogFragment, offers it through its activity)
        receiver.factory { (offeredBy: Any) ->
            val screen = offeredBy as? ScreenView ?: (offeredBy as Fragment).requireActivity() as ScreenView
            IdCardCheckNavigator(get { parametersOf(screen) }, screen)
        }
    }
}
