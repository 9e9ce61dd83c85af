package jp.bralevio.android.core.modules

import app.card.SubmitUseCase
import app.logging.DeviceInfo
import app.logging.AdvertisingIdProvider
import jp.bralevio.android.core.AppConfig
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object IdCardCheckClientFactory : (Scope, DefinitionParameters) -> SubmitUseCase {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SubmitUseCase {
        // The setting flatalk.identity.url points the client elsewhere (a local server); without
        // it the debug flag picks the staging host and any other build the production host.
        val baseUrl = System.getProperty("flatalk.identity.url") ?: if (scope.get<AppConfig>().isDebug) {
            "https://stg.idcardcheck.com/"
        } else {
            "https://idcardcheck.com/"
        }
        return SubmitUseCase(
            baseUrl, scope.get<AppConfig>().isDebug,
            scope.get<AppConfig>().idCheckAppName,
            scope.get<DeviceInfo>().deviceId, AdvertisingIdProvider.fetchAdvertisingId(scope.get())
        )
    }
}
