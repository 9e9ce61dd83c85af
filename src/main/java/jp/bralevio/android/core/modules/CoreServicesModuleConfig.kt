/*
 * Registers application-wide services as Koin singletons, each built once on first request and
 * then shared. DeviceInfo is created from the container's Context and is also given to
 * InquirySender, so both see the same DeviceInfo instance.
 */
package jp.bralevio.android.core.modules

import android.content.Context
import app.logging.DeviceInfo
import jp.bralevio.android.core.AppConfig
import jp.bralevio.android.core.CorePreferences
import jp.bralevio.android.core.SplashLifecycleObserver
import jp.bralevio.android.core.api.interceptor.HeaderInterceptor
import jp.bralevio.android.core.maintenance.FeatureMaintenance
import jp.bralevio.android.core.common.BanWordChecker
import jp.bralevio.android.core.report.InquirySender
import jp.bralevio.android.core.storage.DataStore
import jp.bralevio.android.core.user.UserRepository
import org.koin.core.module.Module

object CoreServicesModuleConfig {
    fun registerDefinitions(receiver: Module) {
        // Needs a Context definition in the same container when first resolved. If none exists,
        // Koin fails at that lookup, not at registration.
        receiver.single<DeviceInfo> {
            DeviceInfo(get<Context>(Context::class, null, null))
        }
        receiver.single<InquirySender> {
            InquirySender(
                get<AppConfig>(AppConfig::class, null, null),
                get<DeviceInfo>(DeviceInfo::class, null, null),
                get<UserRepository>(UserRepository::class, null, null),
                get<HeaderInterceptor>(HeaderInterceptor::class, null, null)
            )
        }
        receiver.single<FeatureMaintenance> {
            FeatureMaintenance(get<CorePreferences>(CorePreferences::class, null, null))
        }
        // The dependency type is inferred from BanWordChecker's constructor parameter, unlike the
        // explicit class arguments used above.
        receiver.single<BanWordChecker> {
            BanWordChecker(get())
        }
        receiver.single<SplashLifecycleObserver> { SplashLifecycleObserver() }
    }
}
