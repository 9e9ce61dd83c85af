package jp.bralevio.android.core.modules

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
        // Parameter: the screen that offers the check (a BaseFragment or a BaseActivity)
        receiver.factory { (screen: ScreenView) -> IdCardCheckNavigator(get { parametersOf(screen) }, screen) }
    }
}
