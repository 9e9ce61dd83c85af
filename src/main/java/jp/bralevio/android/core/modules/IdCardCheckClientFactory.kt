package jp.bralevio.android.core.modules

import app.card.SubmitUseCase
import app.logging.DeviceInfo
import app.verify.client.logging.Logging
import jp.bralevio.android.core.AppConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object IdCardCheckClientFactory : (Scope, DefinitionParameters) -> SubmitUseCase {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SubmitUseCase {
        // The debug flag picks the staging host; any other build uses the production host.
        val baseUrl = if (scope.get<AppConfig>().isDebug) {
            "https://stg.idcardcheck.com/"
        } else {
            "https://idcardcheck.com/"
        }
        return SubmitUseCase(
            baseUrl, scope.get<AppConfig>().isDebug,
            scope.get<AppConfig>().idCheckAppName,
            scope.get<DeviceInfo>().deviceId, Logging.from(scope.get())
        )
    }
}
