/*
 * Registers one shared MatchCallRepository in the given Koin module, built lazily on first request
 * from the container's AppApi and UserRepository.
 */
package jp.bralevio.android.core.modules

import jp.bralevio.android.core.api.AppApi
import jp.bralevio.android.core.matchcall2.MatchCallRepository
import jp.bralevio.android.core.user.UserRepository
import org.koin.core.module.Module

object ApiModuleConfig {
    fun registerDefinitions(receiver: Module) {
        // Both dependencies resolve without qualifier when first requested, so their definitions
        // must be loaded by then.
        receiver.single<MatchCallRepository> {
            MatchCallRepository(
                get<AppApi>(
                    AppApi::class,
                    null,
                    null
                ),
                get<UserRepository>(UserRepository::class, null, null))
        }
    }
}
