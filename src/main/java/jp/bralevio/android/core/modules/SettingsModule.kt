package jp.bralevio.android.core.modules

import jp.bralevio.android.core.AppInitializer
import jp.bralevio.android.core.AppLifecycle
import jp.bralevio.android.core.common.UpdateDialogPresenter
import jp.bralevio.android.core.user.ConfigSyncer
import org.koin.core.module.Module

/**
 * The remote settings and what applies them: ConfigSyncer copies the config server's values into
 * the preferences; AppInitializer, started by the application, registers AppLifecycle, which
 * runs the start-up and resume checks (maintenance, update prompt, ban words, VIP).
 */
object SettingsModule : (Module) -> Unit {
    override fun invoke(receiver: Module) {
        receiver.single { ConfigSyncer(get(), get(), get(), get(), get()) }
        receiver.single { UpdateDialogPresenter(get(), get()) }
        receiver.single { AppLifecycle(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
        receiver.single { AppInitializer(get(), get(), get(), get(), get(), get(), get()) }
    }
}
