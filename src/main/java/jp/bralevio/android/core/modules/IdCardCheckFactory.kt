/*
 * Koin definition that builds an IdCardCheckPresenter from three scope-resolved dependencies and a
 * ScreenView supplied by the caller.
 */
package jp.bralevio.android.core.modules

import jp.bralevio.android.core.base.ScreenView
import jp.bralevio.android.core.idcardcheck.IdCardCheckPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object IdCardCheckFactory : (Scope, DefinitionParameters) -> IdCardCheckPresenter {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): IdCardCheckPresenter {
        // Destructuring takes the first definition parameter as the ScreenView.
        val (screenView: ScreenView) = parametersHolder
        return IdCardCheckPresenter(
            scope.get(),
            scope.get(),
            scope.get(),
            screenView
        )
    }
}
