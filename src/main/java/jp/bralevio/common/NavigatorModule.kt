package jp.bralevio.common

import jp.bralevio.android.core.common.AppScreenNavigator
import jp.bralevio.android.core.common.Navigator
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import ui.LoginChecker

/** The view-model generation's navigator and the sign-in gate that opens the sign-in screen with it. */
val navigatorModule = module {
    single<Navigator> { AppScreenNavigator(androidContext(), get(), get(), get(), get(), get()) }
    single { LoginChecker(get(), get(), get()) { get<Navigator>().goLogin() } }
}
